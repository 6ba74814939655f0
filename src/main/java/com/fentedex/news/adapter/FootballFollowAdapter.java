/*
 * Lays out a strip of football entry icons, one per FollowLabelData, and each icon opens a screen
 * and sends analytics when tapped. The adapter only holds the data and inflates rows.
 * FootballFollowViewHolder2.bindData decides whether an entry is the fixed match-list shortcut,
 * known by the id match_list_0_1, or a league, and wires the matching click handler.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.BaseSimpleViewHolder;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import app.follow2.FollowManager;
import app.support.StringConcat;

public class FootballFollowAdapter extends RecyclerView.Adapter {

    public List<FollowLabelData> items = new ArrayList<>();

    public Activity activity;
    public Fragment fragment;

    public FootballFollowAdapter(Fragment fragment, Activity activity, String source) {
        this.activity = activity;

        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so items must never be null.
        return items.size();
    }

    /**
     * Binding is handed to the holder's bindData, which gets the position and the raw list
     * element.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseSimpleViewHolder) holder).bindData(position, items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringConcat.inflate(parent, R.layout.layout_item_football_follow, parent, false);
        return new FootballFollowViewHolder2(activity, fragment, view);
    }

    public class FootballFollowViewHolder2 extends BaseSimpleViewHolder {

        public AppCompatImageView icon;


        public FootballFollowViewHolder2(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
            super(activity, fragment, itemView);
        }

        @Override
        public void bindData(int position, Object data) {
            FollowLabelData labelData = (FollowLabelData) data;
            if ("match_list_0_1".equals(labelData.id)) {
                // The match-list entry always uses the fixed schedule icon and never loads a
                // remote logo.
                icon.setImageResource(R.drawable.ico_schedule);
                // The listener is replaced on every bind, so a recycled icon never keeps the
                // action of the other branch or of an earlier row.
                icon.setOnClickListener(v -> {
                    MatchListActivity.start(activity);

                    NewsUtils.logEvent("ff_new_", new Object[]{"match_list"});

                    NewsUtils.reportEvent(null, "3", "first_match_icon", "refer_first_accent");
                });
            } else {
                // The placeholder is set first, so a recycled icon starts from the default image
                // rather than the previous row's logo. loadLogo is then given the same drawable
                // id.
                icon.setImageResource(R.drawable.ic_follow_default);
                FollowManager.getInstance().loadLogo(icon, labelData, R.drawable.ic_follow_default);
                // The name is captured for the click's event name, with spaces turned into
                // underscores. For example, Premier League logs ff_new_Premier_League.
                String name = labelData.getDisplayName();
                icon.setOnClickListener(v -> {
                    String id = labelData.getId();

                    LeagueFollowLableActivity.start(activity, id);

                    NewsUtils.logEvent("ff_new_" + name.replace(" ", "_"), new Object[0]);

                    NewsUtils.reportEvent(null, "3", "first_leagues", "refer_first_accent");

                });
            }
        }

        @Override
        public void initView(@NonNull View itemView) {
            // This is the only place icon is set, and bindData needs it to be non-null.
            icon = itemView.findViewById(R.id.iv_icon);


        }

    }

}
