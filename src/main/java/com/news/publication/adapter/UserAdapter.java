/*
 * Shows user search results, each row loading the user's avatar into a CircleImage and setting the
 * nickname. Selection calls change nothing.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.news.publication.data.UserSearch;
import com.news.publication.widget.CircleImage;

import java.util.List;

import app.util.ImageUtil;
import app.res.drawable.Drawable2;
import app.post.module.LayoutIds;
import app.res.drawable.ViewIds;

public class UserAdapter extends BaseSimpleAdapter<UserSearch> {


    public UserAdapter(Activity activity, @Nullable Fragment fragment, List<UserSearch> items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(UserSearch item, int position) {

    }

    @Override
    public BaseViewHolder<UserSearch> createItemViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.post_item_search_user, parent, false));
    }

    /**
     * The holder looks up the avatar and name views at creation, so binding only sets content.
     */
    public static class UserViewHolder extends BaseViewHolder<UserSearch> {

        public CircleImage avatar;
        public TextView nameView;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ViewIds.post_icon);
            nameView = itemView.findViewById(ViewIds.name);
        }

        @Override
        public void bind(UserSearch item) {
            // Avatar and nickname are both rewritten on every bind, so a recycled row never keeps
            // an earlier user's data.
            ImageUtil.loadViewImage(avatar, item.getLogo(), null, Drawable2.post_ic_follow_default, Drawable2.post_ic_follow_default);
            nameView.setText(item.getNickname());
        }
    }
}
