/*
 * Hosts a nested RecyclerView of related articles inside one feed row and slides the row in the
 * first time its data is shown. bindExtraViews builds a fresh RelatedNewsAdapter from this
 * holder's fragment, activity and channelId on every bind and hands it item.articles.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.RelatedNewsAdapter;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import app.feed.item.ArticleListData;
import app.offline.select.AppUtils;

public class RelatedNewsViewHolder extends BaseViewHolder<ArticleListData> {

    public View rootView;
    public RecyclerView newsRecyclerView;


    public RelatedNewsViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View v) {
        rootView = v;
        newsRecyclerView = v.findViewById(R.id.ry_news);
    }

    @Override
    public void bindPayload(int position, ArticleListView view, List payloads) {

    }

    @Override
    public void bindExtraViews() {
        RelatedNewsAdapter relatedNewsAdapter = new RelatedNewsAdapter(fragment, activity, channelId);
        newsRecyclerView.setAdapter(relatedNewsAdapter);
        relatedNewsAdapter.setData(item.articles);

        // play the slide-in animation only once per item
        if (!item.hasMore) {
            item.hasMore = true;
            // Right-to-left layouts slide in from the left and others from the right, so the
            // direction mirrors with the layout direction.
            if (AppUtils.isRtlLayout(rootView.getContext())) {
                Animation animation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.slide_in_left);
                rootView.startAnimation(animation);
            } else {
                Animation animation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.slide_in_right);
                rootView.startAnimation(animation);
            }
        }
    }
}
