/*
 * Shows one feed item's football match inside a nested RecyclerView. Each full bind builds a new
 * FeedMatchesAdapter over a one-element list holding item.footballMatch, with refer feed_match and
 * the holder's channelId. A payload bind only redraws the adapter already attached.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.adapter.FeedMatchesAdapter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.Match;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.offline.select.AppUtils;
import app.feed.ArticleListView;

public class MatchesRecommendViewHolder extends BaseViewHolder<ListArticle> {

    public RecyclerView matchesRecyclerView;

    public MatchesRecommendViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        matchesRecyclerView = view.findViewById(R.id.rv_recommend_matches);
    }

    @Override
    public void bindPayload(int position, ArticleListView dataSource, List<Object> payloads) {
        RecyclerView.Adapter adapter = matchesRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindExtraViews() {
        ArrayList<Match> matchList = new ArrayList<>();
        matchList.add(item.footballMatch);
        FeedMatchesAdapter feedMatchesAdapter = new FeedMatchesAdapter(activity, fragment, matchList, "feed_match", channelId);
        // Focus and nested scrolling are turned off so the inner list neither takes focus nor
        // scrolls separately from the outer feed.
        matchesRecyclerView.setFocusable(false);
        matchesRecyclerView.setNestedScrollingEnabled(false);
        // The holder is reused and each addItemDecoration call would add another divider, so the
        // decoration is added only while none exists.
        if (matchesRecyclerView.getItemDecorationCount() == 0) {
            matchesRecyclerView.addItemDecoration(new Decoration(matchesRecyclerView.getContext(), AppUtils.dpToPxInt(activity, 1), AppUtils.dpToPxInt(activity, 16), AppUtils.dpToPxInt(activity, 16)));
        }
        matchesRecyclerView.setAdapter(feedMatchesAdapter);
    }
}
