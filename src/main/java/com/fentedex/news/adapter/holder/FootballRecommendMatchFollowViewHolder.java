/*
 * Binds a row of recommended football matches with a "view more" link to the full match list.
 * initView sets up the nested RecyclerView once: it is not focusable, nested scrolling is off so
 * the outer feed does the scrolling, and a divider decoration is sized in dp. Each bind creates a
 * FeedMatchesAdapter over item.matches and sets the link; the link logs an event and then starts
 * MatchListActivity.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.adapter.FeedMatchesAdapter;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.football.data.Match;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.identity.NewsUtils;
import app.feed.ArticleListView;
import app.feed.item.MatchListData;
import app.offline.select.AppUtils;

public class FootballRecommendMatchFollowViewHolder extends BaseViewHolder<MatchListData> {


    public RecyclerView matchList;

    public LinearLayout viewMoreContainer;

    public FootballRecommendMatchFollowViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        matchList = itemView.findViewById(R.id.rv_recommend_matches);
        viewMoreContainer = itemView.findViewById(R.id.tv_view_more);
        // Not focusable, so focus moving into the inner list does not make the outer feed jump to
        // this row.
        matchList.setFocusable(false);
        matchList.setNestedScrollingEnabled(false);
        // Added in initView rather than on bind, because every addItemDecoration call adds one
        // more decoration and repeated binds would stack dividers.
        matchList.addItemDecoration(new Decoration(matchList.getContext(), AppUtils.dpToPxInt(activity, 1),
                AppUtils.dpToPxInt(activity, 16), AppUtils.dpToPxInt(activity, 16)));


    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {

    }

    @Override
    public void bindExtraViews() {
        List<Match> matches = item.matches;
        // The matches list is passed directly rather than copied, together with the source label
        // second_match.
        FeedMatchesAdapter adapter = new FeedMatchesAdapter(activity, fragment, matches, "second_match");
        matchList.setAdapter(adapter);
        viewMoreContainer.setOnClickListener((view) -> {
            // The event is logged before navigation, so it is recorded even if starting the
            // activity fails.
            NewsUtils.reportEvent(null, "3", "football_view_more", null);
            MatchListActivity.start(activity);
        });
    }

}
