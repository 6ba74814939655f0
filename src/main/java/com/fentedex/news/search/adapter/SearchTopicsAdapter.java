/*
 * Shows topic search results in a loading-aware list. The adapter passes SearchTopic's diff
 * callback and a retry callback to AbstractLoadingAdapter, inflates one ViewHolder per row and
 * hands each the same item-click function. A ViewHolder keeps the topic it last bound in its topic
 * field, and both the row click and the follow button read that field, so they do nothing before
 * the first bind. Pressing follow sends the topic's state to the shared FollowManager and, on
 * error, puts the button back to the topic's isFollowed value. bind accepts payloads so that a
 * follow-only change can skip redrawing the logo and name.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.follow2.FollowManager;
import app.util2.TextFormatter;

public final class SearchTopicsAdapter extends AbstractLoadingAdapter {

    public final Function1<SearchTopic, Unit> itemClickedListener;

    public SearchTopicsAdapter(Function1<? super SearchTopic, Unit> itemClickedListener,
                               Function0<Unit> retryCallback) {
        super(SearchTopic.Companion.getDiffCallback(), retryCallback);
        // The cast only narrows the declared type of a function that already accepts any
        // SearchTopic, and it is only ever called with one.
        this.itemClickedListener = (Function1<SearchTopic, Unit>) itemClickedListener;
    }

    @Override
    public com.fentedex.news.search.repository.reddit.ui.BaseViewHolder<SearchTopic> createDataViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result_topic, parent, false);
        // Every holder receives the adapter's single click function, so one listener serves all
        // rows.
        return new ViewHolder(view, this.itemClickedListener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        com.fentedex.news.search.repository.reddit.ui.BaseViewHolder viewHolder =
                (com.fentedex.news.search.repository.reddit.ui.BaseViewHolder) holder;
        // The base class handles the recycle first, and only then does the holder's own hook run;
        // that hook is empty in this ViewHolder.
        super.onViewRecycled(viewHolder);
        viewHolder.onRecycled();
    }

    public final class ViewHolder extends com.fentedex.news.search.repository.reddit.ui.BaseViewHolder {
        public final View rootView;
        public final ImageView logoView;
        public final TextView nameView;
        public final TextView followersView;
        public final FollowButton followButton;
        /**
         * This stays null until bind runs, and both listeners check it so that taps on an unbound
         * row are ignored.
         */
        public SearchTopic topic;

        public ViewHolder(View view, final Function1<? super SearchTopic, Unit> itemClickedListener) {
            super(view);
            this.rootView = view;
            this.logoView = this.itemView.findViewById(R.id.logo);

            this.nameView = this.itemView.findViewById(R.id.tv_name);

            this.followButton = this.itemView.findViewById(R.id.follow_button);

            this.followersView = this.itemView.findViewById(R.id.followers);

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SearchTopic searchTopic = ViewHolder.this.topic;
                    if (searchTopic != null) {
                        itemClickedListener.invoke(searchTopic);
                    }
                }
            });
            this.followButton.setFollowListener(new FollowButton.FollowListener() {
                @Override
                public final void onFollowClick(FollowButton followButton) {
                    SearchTopic searchTopic = ViewHolder.this.topic;
                    if (searchTopic != null) {
                        // The tag records which topic this request was made for, so onError can
                        // compare it with the current topic to tell whether the row has since been
                        // rebound.
                        ViewHolder.this.followButton.setTag(searchTopic);

                        FollowManager followManager = FollowManager.getInstance();
                        FollowLabelData followLabelData = new FollowLabelData();
                        followLabelData.id = searchTopic.getId();
                        followLabelData.name = searchTopic.getName();
                        Boolean isFollowed = searchTopic.isFollowed();
                        // A null isFollowed is sent as false, the same default that bind uses for
                        // the button.
                        followLabelData.isFollowed = isFollowed != null ? isFollowed.booleanValue() : false;
                        followLabelData.followType = searchTopic.getType();
                        FollowManager.FollowCallback callback = new FollowManager.FollowCallback() {
                            @Override
                            public void onFollowChanged(boolean z) {
                            }

                            @Override
                            public void onError(Throwable th) {
                                // restore the button state if it still shows the same topic
                                if (Objects.equals(ViewHolder.this.followButton.getTag(), ViewHolder.this.topic)) {
                                    FollowButton followButton = ViewHolder.this.followButton;
                                    SearchTopic searchTopic = ViewHolder.this.topic;
                                    Boolean isFollowed = searchTopic != null ? searchTopic.isFollowed() : null;
                                    boolean z = false;
                                    if (isFollowed != null) {
                                        z = isFollowed.booleanValue();
                                    }
                                    followButton.setFollowed(z);
                                }
                            }
                        };
                        followManager.follow(followLabelData, callback);
                    }
                }
            });
        }

        @Override
        public void bind(Object o, List payloads) {
            SearchTopic data = (SearchTopic) o;

            // With no payloads the whole row is drawn; the loop below can switch this on but never
            // off.
            boolean shouldUpdateAll = payloads.isEmpty();
            this.topic = data;
            if (!payloads.isEmpty()) {
                // a "follow" payload refreshes only the follow state; any other payload rebinds everything
                Iterator<Object> it = payloads.iterator();
                while (it.hasNext()) {
                    // With payloads ["follow"], only the button and follower count are updated.
                    // With ["follow", other], shouldUpdateAll is also set, so the button and count
                    // are written twice, once here and once in the full pass.
                    if (Objects.equals(it.next(), "follow")) {
                        FollowButton followButton = this.followButton;
                        Boolean isFollowed = data.isFollowed();
                        followButton.setFollowed(isFollowed != null ? isFollowed.booleanValue() : false);
                        // A follower count of zero or less clears the text instead of showing a
                        // count.
                        if (data.getFollower() > 0) {
                            this.followersView.setText(followersView.getResources().
                                    getString(R.string.s_followers, TextFormatter.formatThousandsInt(data.getFollower())));
                        } else {
                            this.followersView.setText(null);
                        }
                    } else {
                        shouldUpdateAll = true;
                    }
                }
            }

            if (shouldUpdateAll) {
                // The logo is the same fixed drawable for every topic, and the name is shown with
                // a leading '#'.
                this.logoView.setImageResource(R.drawable.my_topic_logo);
                StringBuilder sb = new StringBuilder();
                sb.append('#');
                sb.append(data.getName());
                this.nameView.setText(sb.toString());
                if (data.getFollower() > 0) {
                    this.followersView.setText(followersView.getResources().
                            getString(R.string.s_followers, TextFormatter.formatThousandsInt(data.getFollower())));
                } else {
                    this.followersView.setText(null);
                }
                Boolean isFollowed = data.isFollowed();
                this.followButton.setFollowed(isFollowed != null ? isFollowed.booleanValue() : false);
            }
        }

        /**
         * This is left empty, though the adapter still calls it after the base class on every
         * recycle.
         */
        @Override
        public void onRecycled() {
        }
    }
}
