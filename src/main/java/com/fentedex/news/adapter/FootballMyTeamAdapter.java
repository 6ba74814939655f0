/*
 * Shows the user's teams as avatars with names, plus an add entry. The entry whose id is add_icon
 * is a marker: it is drawn with a plus icon and the localized add label, and tapping it opens
 * SelectTeamActivity for a result. Every other entry shows the team avatar through FollowManager
 * and opens the team's follow page through AppHelper. Both kinds of tap first send a Report with
 * action button_click, refer my_team and sourceType 3, and only itemId tells them apart.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.activity.SelectTeamActivity;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.report.Report;
import app.identity.NewsUtils;
import app.follow2.FollowManager;
import app.support.StringConcat;
import app.chat.helper.AppHelper;

public class FootballMyTeamAdapter extends RecyclerView.Adapter {

    public List<FollowLabelData> teams = new ArrayList<>();

    public Fragment fragment;

    public Activity activity;

    public FootballMyTeamAdapter(Activity activity, Fragment fragment) {
        this.fragment = fragment;

        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Called without a null check, so teams must stay non-null.
        return teams.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FootballMyTeamViewHolder viewHolder = (FootballMyTeamViewHolder) holder;
        FollowLabelData team = teams.get(position);
        // The constant is on the left, so an entry with a null id goes to the team branch instead
        // of throwing.
        if ("add_icon".equals(team.id)) {
            viewHolder.nameView.setText(viewHolder.nameView.getContext().getString(R.string.add));
            viewHolder.icon.setImageResource(R.drawable.ic_follow_add);
            viewHolder.itemView.setOnClickListener((View.OnClickListener) v -> viewHolder.onAddClick(v));
        } else {
            // The default image is set before bindAvatar, so a recycled holder starts from it
            // rather than from another team's avatar.
            viewHolder.icon.setImageResource(R.drawable.ic_follow_default);
            FollowManager.getInstance().bindAvatar(viewHolder.icon, team);
            final String name = team.getName();
            viewHolder.nameView.setText(name);

            // The lambda captures this bind's team and the listener is replaced on each bind, so
            // the click reports and opens the team shown now.
            viewHolder.itemView.setOnClickListener((View.OnClickListener) v -> {
                viewHolder.onItemClick(team, v);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringConcat.inflate(parent, R.layout.list_item_my_team, parent, false);
        return new FootballMyTeamViewHolder(view);
    }

    public class FootballMyTeamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView icon;

        public TextView nameView;

        /**
         * Holds the same view that was passed to the base constructor.
         */
        public View itemView;

        public FootballMyTeamViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);

            this.itemView = itemView;
        }

        public void onAddClick(View v) {
            Report.Builder builder = new Report.Builder();
            // The fixed itemId add marks the add tap, while team taps send the team's own id.
            builder.itemId = "add";
            builder.action = "button_click";
            builder.refer = "my_team";
            builder.sourceType = "3";
            NewsUtils.reportNewsEvent(builder.build());

            // The activity is started through the fragment, so its result goes to that fragment
            // rather than to the hosting activity.
            SelectTeamActivity.startForResult(fragment);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }

        public void onItemClick(FollowLabelData labelData, View v) {
            Report.Builder builder = new Report.Builder();
            builder.itemId = labelData.id;
            builder.action = "button_click";
            builder.refer = "my_team";
            builder.sourceType = "3";
            NewsUtils.reportNewsEvent(builder.build());

            AppHelper.openFollowPage(activity, labelData);
        }
    }

}
