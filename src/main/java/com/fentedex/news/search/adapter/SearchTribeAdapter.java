/*
 * Shows tribe search results the same way as topics. The adapter passes SearchTribe's diff
 * callback and a retry callback to AbstractLoadingAdapter and gives every inflated ViewHolder one
 * shared click function. Each ViewHolder keeps the last bound tribe in its tribe field, which the
 * row click and the join button read, so both do nothing before the first bind. The join button
 * reuses FollowButton: a full bind relabels it with the join and joined strings and shows
 * isJoined, and a tap sends a TribeInfo to the shared TribeJoinManager's toggleJoin, restoring the
 * button from isJoined on error. bind takes payloads so a follow-only change refreshes just the
 * button and member count.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.tribe.TribeJoinManager;

public final class SearchTribeAdapter extends AbstractLoadingAdapter {

    public final Function1<SearchTribe, Unit> itemClickedListener;

    public SearchTribeAdapter(Function1<? super SearchTribe, Unit> itemClickedListener, Function0<Unit> retryCallback) {
        super(SearchTribe.Companion.getDiffCallback(), retryCallback);
        // The cast only narrows the declared type of a function that already accepts any
        // SearchTribe, and it is only ever called with one.
        this.itemClickedListener = (Function1<SearchTribe, Unit>) itemClickedListener;
    }

    @Override
    public com.fentedex.news.search.repository.reddit.ui.BaseViewHolder<SearchTribe> createDataViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result_tribe, parent, false);
        // Every holder receives the adapter's single click function, so one listener serves all
        // rows.
        return new ViewHolder(view, this.itemClickedListener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        com.fentedex.news.search.repository.reddit.ui.BaseViewHolder viewHolder =
                (com.fentedex.news.search.repository.reddit.ui.BaseViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // The base class handles the recycle first, and then the holder's own hook runs; that hook
        // is empty in this ViewHolder.
        viewHolder.onRecycled();
    }

    public final class ViewHolder extends com.fentedex.news.search.repository.reddit.ui.BaseViewHolder {
        public final View rootView;
        public final TextView descView;
        public final ImageView logoView;
        public final TextView nameView;
        public final TextView membersView;
        public final FollowButton followButton;
        /**
         * This stays null until bind runs, and the row click and join button check it so that taps
         * on an unbound row are ignored.
         */
        public SearchTribe tribe;

        public ViewHolder(View view, final Function1<? super SearchTribe, Unit> itemClickedListener) {
            super(view);
            this.rootView = view;
            this.logoView = this.itemView.findViewById(R.id.logo);

            this.nameView = this.itemView.findViewById(R.id.tv_name);

            this.followButton = this.itemView.findViewById(R.id.follow_button);

            this.membersView = this.itemView.findViewById(R.id.followers);

            this.descView = this.itemView.findViewById(R.id.desc);

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SearchTribe searchTribe = ViewHolder.this.tribe;
                    if (searchTribe != null) {
                        itemClickedListener.invoke(searchTribe);
                    }
                }
            });
            this.followButton.setFollowListener(new FollowButton.FollowListener() {
                @Override
                public final void onFollowClick(FollowButton followButton) {
                    SearchTribe searchTribe = ViewHolder.this.tribe;
                    if (searchTribe != null) {
                        // The tag records which tribe this request was made for, so onError can
                        // tell whether the row has since been rebound to another tribe.
                        ViewHolder.this.followButton.setTag(searchTribe);

                        TribeJoinManager joinManager = TribeJoinManager.getInstance();
                        // Only the id, the current joined flag and the name are filled in, and a
                        // null isJoined is sent as false, matching the default bind uses.
                        TribeInfo tribeInfo = new TribeInfo(searchTribe.getId(), 0L);
                        Boolean isJoined = searchTribe.isJoined();
                        tribeInfo.isJoined = isJoined != null ? isJoined.booleanValue() : false;
                        tribeInfo.name = searchTribe.getName();
                        joinManager.toggleJoin(tribeInfo, new TribeJoinManager.JoinCallback() {
                            @Override
                            public void onJoinChanged(boolean z) {
                            }

                            @Override
                            public void onError(Throwable th) {
                                // restore the button state if it still shows the same tribe
                                if (Objects.equals(ViewHolder.this.followButton.getTag(), ViewHolder.this.tribe)) {
                                    FollowButton followButton = ViewHolder.this.followButton;
                                    SearchTribe searchTribe = ViewHolder.this.tribe;
                                    Boolean isJoined = searchTribe != null ? searchTribe.isJoined() : null;
                                    boolean z = false;
                                    if (isJoined != null) {
                                        z = isJoined.booleanValue();
                                    }
                                    followButton.setFollowed(z);
                                }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void bind(Object o, List payloads) {
            SearchTribe data = (SearchTribe) o;

            // With no payloads the whole row is drawn; the loop below can switch this on but never
            // off.
            boolean shouldUpdateAll = payloads.isEmpty();
            this.tribe = data;
            if (!payloads.isEmpty()) {
                // a "follow" payload refreshes only the join state; any other payload rebinds everything
                Iterator<Object> it = payloads.iterator();
                while (it.hasNext()) {
                    // With payloads ["follow"], only the join state and member count change. Any
                    // other payload, alone or mixed in, sets shouldUpdateAll, so the full pass
                    // below also runs.
                    if (Objects.equals(it.next(), "follow")) {
                        FollowButton followButton = this.followButton;
                        Boolean isJoined = data.isJoined();
                        followButton.setFollowed(isJoined != null ? isJoined.booleanValue() : false);
                        // A member count of zero or less clears the text instead of showing a
                        // count.
                        if (data.getMembers() > 0) {
                            this.membersView.setText(membersView.getResources().
                                    getString(R.string.s_members, TextFormatter.formatThousandsInt(data.getMembers())));
                        } else {
                            this.membersView.setText(null);
                        }
                    } else {
                        shouldUpdateAll = true;
                    }
                }
            }

            if (shouldUpdateAll) {
                String logo = data.getLogo();
                // A null or empty logo URL shows the default drawable directly. Otherwise
                // ImageUtil loads the URL, with that same drawable passed in both drawable
                // arguments.
                if (logo == null || logo.length() == 0) {
                    this.logoView.setImageResource(R.drawable.ic_follow_default);
                } else {
                    ImageUtil.loadViewImage(this.logoView, logo, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                }

                this.nameView.setText(data.getName());
                if (data.getMembers() > 0) {
                    this.membersView.setText(membersView.getResources().
                            getString(R.string.s_members, TextFormatter.formatThousandsInt(data.getMembers())));
                } else {
                    this.membersView.setText(null);
                }
                // The description is set even when it is null or empty, and the view is then
                // hidden so the empty line takes no space.
                this.descView.setText(data.getDescription());
                CharSequence description = data.getDescription();
                if (description == null || description.length() == 0) {
                    this.descView.setVisibility(View.GONE);
                } else {
                    this.descView.setVisibility(View.VISIBLE);
                }

                FollowButton followButton = this.followButton;
                // The labels are written only in the full pass, so a follow-only payload relies on
                // an earlier full bind of this holder having set them.
                String joinedText = followButton.getResources().getString(R.string.joined);
                String joinText = this.followButton.getResources().getString(R.string.join);
                followButton.followingText = joinedText;
                followButton.followText = joinText;
                Boolean isJoined = data.isJoined();
                this.followButton.setFollowed(isJoined != null ? isJoined.booleanValue() : false);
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
