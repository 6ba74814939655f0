/*
 * Binds a list of FollowLabelData entries to rows that show an avatar, a name, a description and a
 * follow button. onCreateViewHolder inflates a row and ViewHolder looks up its four child views
 * once. A full bind fills them all and attaches click and follow listeners built from the holder
 * and the item, while a bind with payloads refreshes only the follow button. Both kinds of bind
 * choose the button captions by followType: "Audio" items get subscribe and subscribed texts, and
 * any other type gets follow and following.
 */
package com.fentedex.news.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.resource.id.ResourceIds;
import app.follow2.FollowManager;
import app.news.pager.FollowButtonListener;
import app.news.pager.FollowTopicClickListener;

public final class MyFollowTopicsRecyclerViewAdapter extends RecyclerView.Adapter {
    public final String channelId;
    public final FragmentActivity activity;
    /**
     * The caller's list, stored without copying; the row count and every bound item come from it,
     * so changes to it need the matching notify calls.
     */
    public final List<FollowLabelData> mValues;

    @Override
    public int getItemCount() {
        return this.mValues.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The adapter position indexes mValues directly.
            FollowLabelData item = mValues.get(position);

            FollowManager followManager = FollowManager.getInstance();
            CircleImageView avatar = viewHolder.avatar;
            followManager.bindAvatar(avatar, item);
            // Tags get a leading '#': a Tag named news shows as #news, while other types show the
            // name as it is. areEqual is null-safe, so a null followType takes the else branch.
            if (Intrinsics.areEqual(item.followType, "Tag")) {
                TextView nameView = viewHolder.nameView;
                StringBuilder builder = (new StringBuilder()).append('#');
                String name = item.name;
                StringBuilder nameBuilder = builder.append(name);
                String text = nameBuilder.toString();
                nameView.setText(text);
            } else {
                TextView nameView = viewHolder.nameView;
                String name = item.name;
                nameView.setText(name);
            }

            viewHolder.descView.setText(item.desc);
            // Listeners are replaced on each bind, so a recycled row acts on the item it currently
            // shows.
            viewHolder.itemView.setOnClickListener(new FollowTopicClickListener(viewHolder, item));
            FollowButton followButton = viewHolder.followButton;
            String followType = item.followType;
            // TextUtils.equals is null-safe as well; only an exact "Audio" gets the subscription
            // captions.
            if (TextUtils.equals("Audio", followType)) {
                FollowButton button = viewHolder.followButton;
                String subscribedText = AppContext.AppContext.getString(R.string.btn_subscribed);
                String subscribeText = AppContext.AppContext.getString(R.string.btn_subscribe);
                button.followingText = subscribedText;
                button.followText = subscribeText;
            } else {
                FollowButton button = viewHolder.followButton;
                String followingText = AppContext.AppContext.getString(R.string.following);
                String followText = AppContext.AppContext.getString(R.string.follow);
                button.followingText = followingText;
                button.followText = followText;
            }

            // Captions are set on every bind because a holder can be reused between Audio and
            // non-Audio items.
            followButton.setFollowed(item.isFollowed);
            followButton.setFollowListener(new FollowButtonListener(viewHolder, item));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_followtopics, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        } else if (payloads == null) {
            Intrinsics.checkParameterIsNotNull(null, "payloads");
            throw null;
        } else if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // partial update: refresh only the follow button
            FollowLabelData item = mValues.get(position);
            String followType = item.followType;
            FollowButton button;
            String text;
            if (TextUtils.equals("Audio", followType)) {
                button = ((ViewHolder) holder).followButton;
                text = AppContext.AppContext.getString(R.string.btn_subscribed);
                String subscribeText = AppContext.AppContext.getString(R.string.btn_subscribe);
                button.followingText = text;
                button.followText = subscribeText;
            } else {
                button = ((ViewHolder) holder).followButton;
                text = AppContext.AppContext.getString(R.string.following);
                String followText = AppContext.AppContext.getString(R.string.follow);
                button.followingText = text;
                button.followText = followText;
            }

            ((ViewHolder) holder).followButton.setFollowed(item.isFollowed);
        }
    }

    /**
     * The list is cast from List<? extends FollowLabelData> so it can be stored; the adapter only
     * reads from it.
     */
    public MyFollowTopicsRecyclerViewAdapter(String channelId, FragmentActivity activity, List<? extends FollowLabelData> mValues) {
        if (channelId == null) {
            Intrinsics.checkParameterIsNotNull(null, "channelId");
            throw null;
        } else if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (mValues == null) {
            Intrinsics.checkParameterIsNotNull(null, "mValues");
            throw null;
        } else {
            this.channelId = channelId;
            this.activity = activity;
            this.mValues = (List<FollowLabelData>) mValues;
        }
    }

    /**
     * Inner class tied to its adapter instance, which it keeps in adapter. The constructor
     * resolves the avatar, name, description and follow button views once, so binds do not search
     * the row again.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final CircleImageView avatar;
        public final TextView nameView;
        public final TextView descView;
        public final FollowButton followButton;
        public final MyFollowTopicsRecyclerViewAdapter adapter = MyFollowTopicsRecyclerViewAdapter.this;

        public ViewHolder(View mView) {
            super(mView);
            if (mView == null) {
                Intrinsics.checkParameterIsNotNull(null, "mView");
                throw null;
            } else {
                this.view = mView;
                CircleImageView imageView = (CircleImageView) this.view.findViewById(ResourceIds.circleImageView);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "mView.circleImageView");
                this.avatar = imageView;
                TextView textView = (TextView) this.view.findViewById(ResourceIds.name);
                Intrinsics.checkExpressionValueIsNotNull(textView, "mView.name");
                this.nameView = textView;
                textView = (TextView) this.view.findViewById(ResourceIds.desc);
                Intrinsics.checkExpressionValueIsNotNull(textView, "mView.desc");
                this.descView = textView;
                FollowButton button = (FollowButton) this.view.findViewById(ResourceIds.btn_follow);
                Intrinsics.checkExpressionValueIsNotNull(button, "mView.btn_follow");
                this.followButton = button;
            }
        }
    }
}
