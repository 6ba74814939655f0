/*
 * Paged list adapter for people search results, built on AbstractLoadingAdapter, which receives
 * the SearchPeople diff callback and a retry callback. Each result row is an inner ViewHolder
 * showing logo, name, follower count, description and a follow button. A row click goes to
 * itemClickedListener, and a follow tap goes to FollowManager. Binding supports a partial follow
 * payload that refreshes only the follow state and the follower count. BaseViewHolder here is the
 * one imported from the reddit.ui package, with bind and onRecycled, not the search adapter's base
 * class.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.follow2.FollowManager;
import app.util2.TextFormatter;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.repository.reddit.ui.AbstractLoadingAdapter;
import com.fentedex.news.search.repository.reddit.ui.BaseViewHolder;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SearchPeopleAdapter extends AbstractLoadingAdapter<SearchPeople> {

    public final Function1<SearchPeople, Unit> itemClickedListener;

    public SearchPeopleAdapter(@NonNull Function1<? super SearchPeople, Unit> itemClickedListener, @NonNull Function0<Unit> retryCallback) {
        // checkCallbacks runs as an argument to super, so both callbacks are null-checked before
        // the superclass constructor sees them; a statement placed before super could not do this.
        super(SearchPeople.Companion.getDiffCallback(), checkCallbacks(itemClickedListener, retryCallback));
        // The wildcard type is narrowed with an unchecked cast so the listener can be stored and
        // handed to each ViewHolder.
        this.itemClickedListener = (Function1<SearchPeople, Unit>) itemClickedListener;
    }

    private static Function0<Unit> checkCallbacks(
        @NonNull Function1<? super SearchPeople, Unit> itemClickedListener,
        @NonNull Function0<Unit> retryCallback) {
        Objects.requireNonNull(itemClickedListener, "itemClickedListener");
        Objects.requireNonNull(retryCallback, "retryCallback");
        return retryCallback;
    }

    @Override
    public BaseViewHolder<SearchPeople> createDataViewHolder(@NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_search_result_people, parent, false);
        return new ViewHolder(view, itemClickedListener);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The holder is cast to the reddit.ui BaseViewHolder so that its onRecycled hook runs
        // after the superclass's own recycling work.
        BaseViewHolder baseViewHolder = (BaseViewHolder) Objects.requireNonNull(holder, "holder");
        super.onViewRecycled(baseViewHolder);

        baseViewHolder.onRecycled();
    }

    /**
     * Called from the ViewHolder constructor's super call, so both arguments are null-checked
     * before the base constructor runs. It returns the view unchanged.
     */
    private static View checkViewHolderArgs(View view, Function1<? super SearchPeople, Unit> itemClickedListener) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(itemClickedListener, "itemClickedListener");
        return view;
    }

    public final class ViewHolder extends BaseViewHolder<SearchPeople> {

        /**
         * The person currently bound. It stays null until the first bind, and the click and follow
         * handlers do nothing while it is null.
         */
        public SearchPeople data;
        public final View rootView;
        public final ImageView logoView;
        public final TextView nameView;
        public final FollowButton followButton;
        public final TextView followersView;
        public final TextView descView;

        public ViewHolder(View view, Function1<? super SearchPeople, Unit> itemClickedListener) {
            super(checkViewHolderArgs(view, itemClickedListener));
            this.rootView = view;
            logoView = itemView.findViewById(R.id.logo);
            nameView = itemView.findViewById(R.id.tv_name);
            followersView = itemView.findViewById(R.id.followers);
            followButton = itemView.findViewById(R.id.follow_button);
            descView = itemView.findViewById(R.id.desc);

            // One listener is installed per holder and reads data at click time, so it always
            // reports the person currently bound, not the one present at construction.
            itemView.setOnClickListener(v -> {
                if (null != data) {
                    itemClickedListener.invoke(data);
                }
            });

            followButton.setFollowListener(new FollowButton.FollowListener() {
                @Override
                public void onFollowClick(FollowButton followButton) {
                    if (null != data) {
                        // The button is tagged with the person being followed. The error callback
                        // may arrive after the holder has been rebound, and the tag lets it tell
                        // whether the button still belongs to that person.
                        SearchPeople followingData = data;
                        ViewHolder.this.followButton.setTag(followingData);
                        FollowManager followManager = FollowManager.getInstance();
                        FollowLabelData labelData = new FollowLabelData();
                        labelData.id = followingData.getId();
                        labelData.name = followingData.getName();
                        Boolean isFollowed = followingData.isFollowed();
                        // A null follow state is sent as not followed.
                        labelData.isFollowed = isFollowed != null ? isFollowed : false;
                        labelData.followType = followingData.getType();
                        followManager.follow(labelData, new FollowManager.FollowCallback() {
                            @Override
                            public void onFollowChanged(boolean followed) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // restore the button state if it still shows the same person
                                if (Objects.equals(ViewHolder.this.followButton.getTag(), data)) {
                                    // On error, the button is reset to the bound person's stored
                                    // follow state, with null counted as not followed.
                                    // onFollowChanged leaves the button as it is.
                                    ViewHolder.this.followButton.setFollowed(data != null && data.isFollowed() != null && data.isFollowed());
                                }

                            }
                        });

                    }
                }
            });
        }

        @Override
        public void bind(SearchPeople dataTag, List payloads) {
            SearchPeople followingData = Objects.requireNonNull(dataTag, "data");

            List<Object> payloadsNonNull = Objects.requireNonNull(payloads, "payloads");
            // An empty payload list means a full bind. A non-empty list is handled one payload at
            // a time, and any payload other than follow upgrades it to a full bind. For example,
            // [follow] refreshes just the button and the follower text, while [follow, x] also
            // rebinds everything.
            boolean needBindAll = payloadsNonNull.isEmpty();
            data = followingData;
            if (!payloadsNonNull.isEmpty()) {
                for (Object payload : payloadsNonNull) {
                    if (Objects.equals(payload, "follow")) {
                        followButton.setFollowed(followingData.isFollowed() != null && followingData.isFollowed());
                        // A count of zero or below clears the text instead of showing zero
                        // followers.
                        if (followingData.getFollower() > 0) {
                            followersView.setText(
                                followersView.getResources().getString(
                                    R.string.s_followers,
                                    TextFormatter.formatThousandsInt(followingData.getFollower())));
                        } else {
                            followersView.setText(null);
                        }
                    } else {
                        needBindAll = true;
                    }
                }
            }

            if (needBindAll) {
                // A fresh FollowLabelData carries name, logo and type into loadLogo, with
                // ic_follow_default as the fallback image.
                FollowManager followManager = FollowManager.getInstance();
                FollowLabelData followLabelData = new FollowLabelData();
                followLabelData.name = followingData.getName();
                followLabelData.logo = followingData.getLogo();
                followLabelData.followType = followingData.getType();
                followManager.loadLogo(logoView, followLabelData, R.drawable.ic_follow_default);
                nameView.setText(followingData.getName());
                if (followingData.getFollower() > 0) {
                    followersView.setText(
                        followersView.getResources().getString(
                            R.string.s_followers,
                            TextFormatter.formatThousandsInt(followingData.getFollower())));
                } else {
                    followersView.setText(null);
                }

                descView.setText(followingData.getDescription());
                CharSequence description = followingData.getDescription();
                // The description view is hidden when the description is null or empty, so an
                // empty description takes no space.
                if (description == null || description.length() == 0) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                }

                followButton.setFollowed(followingData.isFollowed() != null && followingData.isFollowed());
                // The follow button shows only when getCanFollowed is exactly true; false or null
                // hides it.
                if (Objects.equals(followingData.getCanFollowed(), true)) {
                    followButton.setVisibility(View.VISIBLE);
                } else {
                    followButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onRecycled() {
        }
    }
}
