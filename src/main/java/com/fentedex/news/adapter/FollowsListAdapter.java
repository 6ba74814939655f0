/*
 * Shows the labels the user follows as a list, each row with an avatar, a name and a follow button
 * set from the label's followed flag. Rows come straight from the public follows list, which
 * callers fill or replace themselves. Each bind gives the button a new FollowUnfollowClickListener
 * for that holder and label. toggleFollow reports a follow or unfollow event and then passes the
 * change to FollowManager, with a LabelFollowButtonCallback for the same row.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import app.feed.LabelFollowButtonCallback;
import app.feed.FollowUnfollowClickListener;
import app.news.main.image.AvatarLoader;
import app.follow2.FollowManager;
import app.support.StringConcat;

public class FollowsListAdapter extends RecyclerView.Adapter {

    /**
     * Position n in the RecyclerView is element n of this list, so after changing it callers must
     * notify the adapter.
     */
    public List<FollowLabelData> follows = new ArrayList<>();

    public String source;

    public Activity activity;

    public FollowsListAdapter(Activity activity, String source) {
        AvatarLoader avatarLoader = NewsUtils.getService(AvatarLoader.class);
        this.source = source;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is bound until a list is set.
        return follows == null ? 0 : follows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder viewHolder = (FollowViewHolder) holder;
        FollowLabelData label = follows.get(position);


        FollowManager.getInstance().bindAvatar(viewHolder.icon, label);

        String name = label.getName();
        viewHolder.nameView.setText(name);

        // Holders are recycled, so the button state is set again on every bind. Otherwise a reused
        // row would keep the previous label's state.
        viewHolder.followButton.setFollowed(label.isFollowed());

        // A new listener is made on each bind, so a click always acts on the label this holder
        // shows now.
        viewHolder.followButton.setFollowListener(new FollowUnfollowClickListener(viewHolder, label));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(StringConcat.inflate(parent, R.layout.item_follow, parent, false));
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Gives code that only holds the view holder a way to reach the adapter that created it.
         */
        public final FollowsListAdapter adapter = FollowsListAdapter.this;


        public ConstraintLayout rootView;

        public CircleImageView icon;

        public TextView nameView;

        public FollowButton followButton;

        public FollowViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_follow_name);
            followButton = itemView.findViewById(R.id.btn_follow_btn);

        }

        /**
         * The event name comes from the state before the change. A label already followed reports
         * unfollow_topic_following_topics, and any other reports follow_topic_following_topics.
         * FollowManager then makes the change and reports back through a callback bound to this
         * row and label.
         */
        public void toggleFollow(FollowViewHolder viewHolder, final FollowLabelData labelData) {
            if (labelData.isFollowed()) {//取消关注
                NewsUtils.reportEvent(null, "2", "unfollow_topic_following_topics", null);
            } else {
                NewsUtils.reportEvent(null, "2", "follow_topic_following_topics", null);
            }
            FollowManager.getInstance().follow(labelData, new LabelFollowButtonCallback(viewHolder, labelData));

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }

}
