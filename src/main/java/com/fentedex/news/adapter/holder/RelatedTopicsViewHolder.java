/*
 * Shows up to three related topics as tappable items in a flow layout, plus a "more" entry that
 * opens the explore screen. bindExtraViews rebuilds the adapter from item.relatedTopics on each
 * bind. It then wires click listeners that open a topic's homepage with the refer tag
 * "related_topics_hot".
 */
package com.fentedex.news.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.activity.FollowExploreActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.RelatedTopicsBean;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.offline.FlowLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import app.feed.RelatedTopicsAdapter;

public class RelatedTopicsViewHolder  extends BaseViewHolder<ListArticle> {

    public FlowLayout flowLayout;
    public TextView titleView;
    public LinearLayout moreLayout;

    public RelatedTopicsViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View v) {
        titleView = v.findViewById(R.id.title);
        flowLayout = v.findViewById(com.transsnet.news.more.ngblog.R.id.flow_layout);
        moreLayout = v.findViewById(com.transsnet.news.more.ngblog.R.id.more);
    }

    @Override
    public void bindPayload(int position, ArticleListView view, List<Object> payloads) {

    }

    @Override
    public void bindExtraViews(){

        // A holder bound before any data is left unchanged.
        if(null == item){
            return;
        }

        // relatedTopics must be non-null. An empty list clears the flow layout's adapter and item
        // listener before returning.
        if(item.relatedTopics.isEmpty()){
            flowLayout.setAdapter(new RelatedTopicsAdapter(item.relatedTopics));
            flowLayout.setOnItemClickListener(null);
            return;
        }
        // show at most three topics
        List<RelatedTopicsBean> topics = null;
        // subList(0, 3) is a view over relatedTopics rather than a copy; with five topics only the
        // first three are shown and clickable.
        if(item.relatedTopics.size() > 3){
            topics = item.relatedTopics.subList(0,3);
        }else{
            topics = item.relatedTopics;
        }
        RelatedTopicsAdapter adapter = new RelatedTopicsAdapter(topics);
        flowLayout.setAdapter(adapter);
        if(null == topics){
            return;
        }

        // A separate local is needed because the anonymous listener can only capture effectively
        // final variables, and topics is assigned more than once above.
        List<RelatedTopicsBean> finalTopics = topics;
        flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FlowLayout flowLayout) {
                // position indexes the same list the adapter was built from, so tapping the n-th
                // displayed item opens the n-th of the at most three topics.
                NewsTopicHomepageActivity.launchWithRefer(activity, finalTopics.get(position).getTopicId(),"related_topics_hot");
            }
        });
        moreLayout.setOnClickListener(v-> FollowExploreActivity.start(activity));

    }
}
