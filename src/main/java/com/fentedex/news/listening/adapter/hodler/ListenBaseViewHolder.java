/*
 * Base for the listening list's view holders. The constructor stores the activity and fragment,
 * then calls initViews, so subclasses look up their views once at creation and fill them for each
 * item in bindData.
 */
package com.fentedex.news.listening.adapter.hodler;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.BaseData;

/**
 * ViewHolder 基类
 */
public abstract class ListenBaseViewHolder extends RecyclerView.ViewHolder {

    public Fragment fragment;
    public Activity activity;

    public ListenBaseViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.activity = activity;
        // This call runs inside the superclass constructor. A subclass field given an initializer
        // would therefore be reassigned after initViews returns.
        initViews(itemView);
    }


    /**
     * init views, called from the constructor
     */
    abstract public void initViews(View itemView);

    /**
     * bind data
     */
    abstract public void bindData(BaseData data);

}
