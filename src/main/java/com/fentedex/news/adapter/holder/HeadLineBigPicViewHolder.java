/*
 * Binds a headline carousel: a horizontal RecyclerView of big-picture headlines that snaps pages
 * with a start-gravity helper, plus a "more" text and icon that open HeadlineActivity for the
 * current channel. The nested adapter, layout manager and snap helper are created only on the
 * first bind of a holder. Later binds reuse them and just swap in the new channel id and headline
 * list. A tap on either "more" view logs a headline_read_more event, under a fixed football_tab
 * channel when the host is FootballTabFragment.
 */
package com.fentedex.news.adapter.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.HeadlineActivity;
import com.fentedex.news.adapter.HeadlineHorizontalAdapter;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.football.widget.StartPagerSnapHelper;
import com.fentedex.news.fragment.FootballTabFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.identity.NewsUtils;
import app.ads.ChannelManager;
import app.feed.ArticleListView;

public class HeadLineBigPicViewHolder extends BaseViewHolder<HeadlineBean> implements View.OnClickListener {

    public HeadlineHorizontalAdapter headlineAdapter;

    public TextView moreTextView;

    public ImageView moreImageView;

    public RecyclerView recyclerView;

    public View rootView;

    public HeadLineBigPicViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        rootView = itemView;
        moreTextView = itemView.findViewById(R.id.tv_more);
        moreImageView = itemView.findViewById(R.id.iv_more);
        recyclerView = itemView.findViewById(R.id.recyclerView);
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {

    }

    @Override
    public void bindExtraViews() {
        // These run on every bind, but setOnClickListener replaces the previous listener, so
        // listeners do not pile up.
        moreTextView.setOnClickListener(this);
        moreImageView.setOnClickListener(this);


        // Because everything is built only while headlineAdapter is null, a recycled holder does
        // not make a new adapter, layout manager and snap helper on each bind.
        if (headlineAdapter == null) {
            headlineAdapter = new HeadlineHorizontalAdapter(activity, fragment);
            headlineAdapter.channelId = channelId;
            // articles refers to item.headlines itself, not a copy.
            headlineAdapter.articles = item.headlines;
            headlineAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(headlineAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            //设置snap
            final StartPagerSnapHelper snapHelper = new StartPagerSnapHelper(Gravity.START);
            // Attached once, after the RecyclerView already has its adapter and its horizontal
            // layout manager.
            snapHelper.attachToRecyclerView(recyclerView);
        } else {
            // On reuse, only the channel id and the list change, and notifyDataSetChanged redraws
            // every cell.
            headlineAdapter.channelId = channelId;
            headlineAdapter.articles = item.headlines;
            headlineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_more || id == R.id.tv_more) {
            // Takes both the channel id and the name lookup from dataSource, while the analytics
            // call below uses the holder's channelId field.
            HeadlineActivity.start(activity, dataSource.getChannelId(), ChannelManager.getChannelName(dataSource.getChannelId()));
            // Inside FootballTabFragment, the event is reported under the fixed channel
            // football_tab instead of the holder's channelId.
            if (fragment instanceof FootballTabFragment) {
                NewsUtils.reportEvent("football_tab", null, "0", "headline_read_more", "headline");
            }else {
                NewsUtils.reportEvent(channelId, null, "0", "headline_read_more", "headline");
            }
        }
    }

}
