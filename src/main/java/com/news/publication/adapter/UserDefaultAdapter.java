/*
 * Shows the default user list from pairs whose second value is the user, loading the user's avatar
 * into a plain ImageView and setting the nickname. Selection calls change nothing.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kotlin.Pair;

import com.news.publication.data.UserSearch;

import java.util.List;

import app.util.ImageUtil;
import app.res.drawable.Drawable2;
import app.post.module.LayoutIds;
import app.res.drawable.ViewIds;

public class UserDefaultAdapter extends BaseSimpleAdapter<Pair<String, UserSearch>> {


    public UserDefaultAdapter(Activity activity, @Nullable Fragment fragment, List<Pair<String, UserSearch>> items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Pair<String, UserSearch> item, int position) {

    }

    @Override
    public BaseViewHolder<Pair<String, UserSearch>> createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as the user search results, so both lists share view ids.
        return new UserDefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.post_item_search_user, parent, false));
    }

    /**
     * The holder is static and reads its views once at creation.
     */
    public static class UserDefaultViewHolder extends BaseViewHolder<Pair<String, UserSearch>> {

        public ImageView logoView;
        public TextView nameView;

        public UserDefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(ViewIds.post_icon);
            nameView = itemView.findViewById(ViewIds.name);
        }

        @Override
        public void bind(Pair<String, UserSearch> item) {
            // A pair whose second value is null throws here, before the name is set.
            ImageUtil.loadViewImage(logoView, item.getSecond().getLogo(), null, Drawable2.post_ic_follow_default, Drawable2.post_ic_follow_default);
            nameView.setText(item.getSecond().getNickname());
        }
    }

}
