/*
 * Base for RecyclerView holders that keep their activity and fragment and receive typed data by
 * position through bindData.
 */
package com.fentedex.news.adapter.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseSimpleViewHolder<T> extends RecyclerView.ViewHolder {

    public Activity activity;
    public Fragment fragment;

    public BaseSimpleViewHolder(Activity activity, Fragment fragment, @NonNull View itemView) {
        super(itemView);
        this.activity = activity;
        this.fragment = fragment;
        // Runs from the constructor, before any subclass field initialisers or constructor body,
        // so an initView implementation must not rely on its own fields being set yet.
        initView(itemView);
    }

    public abstract void initView(@NonNull View itemView);

    public abstract void bindData(int position, T payload);
}
