/*
 * Fills a row of football shortcut tiles from FollowLabelData items. The adapter passes each item
 * to FootballDiamondViewHolder.bindData. It treats the id match_list_0_1 as the match schedule
 * shortcut and every other item as a league whose logo FollowManager loads. A tap opens
 * MatchListActivity or LeagueFollowLableActivity, then logs an ff_new_ event and sends a Report
 * with sourceType 3 and refer refer_first_accent. Only the action differs between the two kinds of
 * tap.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.BaseSimpleViewHolder;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.report.Report;
import app.identity.NewsUtils;
import app.follow2.FollowManager;
import app.support.StringConcat;

/**
 * Same entry logic as FootballFollowAdapter, but each entry also shows its name, and reports go
 * through Report.Builder.
 */
public class FootballTabDiamondAdapter extends RecyclerView.Adapter {

    public List<FollowLabelData> items = new ArrayList<>();

    public Activity activity;

    public Fragment fragment;

    public FootballTabDiamondAdapter(Fragment fragment, Activity activity) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so items must never be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseSimpleViewHolder) holder).bindData(position, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain views with the ids logo and name, which initView looks up.
        View view = StringConcat.inflate(parent, R.layout.item_football_follow_tab_diamond, parent, false);
        return new FootballDiamondViewHolder(activity, fragment, view);
    }

    /**
     * Declared static, so it cannot reach the adapter's fields. The activity its click handlers
     * use is the one passed to BaseSimpleViewHolder and held there.
     */
    public static class FootballDiamondViewHolder extends BaseSimpleViewHolder {

        public ImageView logo;

        public TextView nameView;

        public FootballDiamondViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
            super(activity, fragment, itemView);
        }

        @Override
        public void bindData(int position, Object data) {
            FollowLabelData label = (FollowLabelData) data;
            if ("match_list_0_1".equals(label.id)) {
                logo.setImageResource(R.drawable.ico_schedule);
                // The name is set in both branches, so a recycled tile never keeps the text of an
                // earlier item.
                nameView.setText(label.getDisplayName());
                logo.setOnClickListener(v -> {
                    MatchListActivity.start(activity);

                    // The schedule tap logs the fixed event ff_new_ with match_list as its
                    // argument, while league taps put the name into the event name itself.
                    NewsUtils.logEvent("ff_new_", new Object[]{"match_list"});

                    Report.Builder builder = new Report.Builder();
                    builder.sourceType = "3";
                    builder.action = "first_match_icon";
                    builder.refer = "refer_first_accent";
                    NewsUtils.reportNewsEvent(builder.build());
                });
            } else {
                // The placeholder is set before loadLogo, so a recycled tile starts from the
                // default image rather than an earlier league's logo.
                logo.setImageResource(R.drawable.ic_follow_default);
                FollowManager.getInstance().loadLogo(logo, label, R.drawable.ic_follow_default);
                // Captured once per bind for the event name, with spaces turned into underscores.
                // For example, Serie A logs ff_new_Serie_A.
                final String name = label.getDisplayName();
                nameView.setText(name);
                logo.setOnClickListener(v -> {
                    String id = label.getId();
                    LeagueFollowLableActivity.start(activity, id);

                    NewsUtils.logEvent("ff_new_" + name.replace(" ", "_"), new Object[0]);

                    Report.Builder builder = new Report.Builder();
                    builder.sourceType = "3";
                    // This action tells a league tap apart from the schedule entry's
                    // first_match_icon.
                    builder.action = "first_leagues";
                    builder.refer = "refer_first_accent";
                    NewsUtils.reportNewsEvent(builder.build());
                });
            }
        }

        @Override
        public void initView(@NonNull View itemView) {
            // These are the only assignments of logo and nameView, and bindData needs both to be
            // non-null.
            logo = itemView.findViewById(R.id.logo);

            nameView = itemView.findViewById(R.id.name);
        }
    }

}
