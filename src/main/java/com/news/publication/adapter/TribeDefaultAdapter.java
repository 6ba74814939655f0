/*
 * Shows the default tribe list from pairs whose second value is the tribe, loading the tribe's
 * logo and name into each row. No member count is shown, and selection calls change nothing.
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

import com.news.publication.data.TribesBean;

import java.util.List;

import app.util.ImageUtil;
import app.res.drawable.Drawable2;
import app.post.module.LayoutIds;
import app.res.drawable.ViewIds;

public class TribeDefaultAdapter extends BaseSimpleAdapter<Pair<String, TribesBean>> {


    public TribeDefaultAdapter(Activity activity, @Nullable Fragment fragment, List<Pair<String, TribesBean>> items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Pair<String, TribesBean> item, int position) {

    }

    @Override
    public BaseViewHolder<Pair<String, TribesBean>> createItemViewHolder(ViewGroup parent, int viewType) {
        return new TribeDefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.post_item_search_tribe, parent, false));
    }


    /**
     * The holder is static and looks up the logo and name views once at creation.
     */
    public static class TribeDefaultViewHolder extends BaseViewHolder<Pair<String, TribesBean>> {

        public ImageView logoView;
        public TextView nameView;

        public TribeDefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(ViewIds.post_icon);
            nameView = itemView.findViewById(ViewIds.tribe_name);
        }

        @Override
        public void bind(Pair<String, TribesBean> item) {
            // getSecond() must be non-null; a pair without a tribe throws a NullPointerException
            // on this line, before the name is set, so the row is left half-bound.
            ImageUtil.loadViewImage(logoView, item.getSecond().getLogo(), null, Drawable2.post_ic_follow_default, Drawable2.post_ic_follow_default);
            nameView.setText(item.getSecond().getName());
        }

    }


}
