/*
 * Base for the explore holders: subclasses find their views in initViews, fill them in bindData
 * and free resources in recycle.
 */
package com.fentedex.news.explore.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.BaseData;

public abstract class ExploreBaseViewHolder extends RecyclerView.ViewHolder {

    public ExploreBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        // Runs before any subclass constructor body or field initializer.
        initViews(itemView);
    }

    public abstract void initViews(View itemView);

    public abstract void bindData(BaseData item);

    public abstract void recycle();
}
