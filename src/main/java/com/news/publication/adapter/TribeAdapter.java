/*
 * Shows tribe search results, one row per tribe. Each row loads the tribe's logo, sets its name,
 * and shows a member-count line built from a string resource with the count in compact form.
 * Selection calls change nothing.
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

import com.news.publication.data.TribesBean;

import java.util.List;

import app.util.ImageUtil;
import app.util2.TextFormatter;
import app.res.drawable.Drawable2;
import app.post.module.LayoutIds;
import app.post.module.StringIds;
import app.res.drawable.ViewIds;

public class TribeAdapter extends BaseSimpleAdapter<TribesBean> {


    public TribeAdapter(Activity activity, @Nullable Fragment fragment, List<TribesBean> items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(TribesBean item, int position) {

    }

    @Override
    public BaseViewHolder<TribesBean> createItemViewHolder(ViewGroup parent, int viewType) {
        return new TribeViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.post_item_search_tribe1, parent, false));
    }

    /**
     * The holder is static; everything it needs comes from the bound item.
     */
    public static class TribeViewHolder extends BaseViewHolder<TribesBean> {

        public ImageView logoView;
        public TextView nameView;
        public TextView membersView;

        public TribeViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(ViewIds.post_icon);
            nameView = itemView.findViewById(ViewIds.tribe_name);
            membersView = itemView.findViewById(ViewIds.members);
        }

        @Override
        public void bind(TribesBean it) {
            // The logo is reloaded through ImageUtil on every bind, with one default drawable
            // passed in two places, so recycled rows get the current tribe's logo.
            ImageUtil.loadViewImage(logoView, it.getLogo(), null, Drawable2.post_ic_follow_default, Drawable2.post_ic_follow_default);
            // The name is set on every bind so a recycled row never shows the previous tribe.
            nameView.setText(it.getName());
            // Large member counts are shortened to one decimal with a k / m suffix, e.g. 1250 -> "1.3k".
            membersView.setText(membersView.getResources().getString(StringIds.post_num_members, TextFormatter.formatCompactCount(it.getMembers())));
        }
    }

}
