/*
 * Shows recommended authors in a nested list. Binding a RecommendAuthors builds an adapter over
 * its followLabelDataList and shows the row; any other data hides the row.
 */
package com.fentedex.news.listening.adapter.hodler;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.listening.adapter.ListenHomeYouMayLikeAdapter;
import com.fentedex.news.listening.data.RecommendAuthors;
import com.transsnet.news.more.ngblog.R;

/**
 * You may like
 */
public class YouMayLikeViewHolder extends ListenBaseViewHolder {
    public RecyclerView recyclerView;

    public YouMayLikeViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initViews(View itemView) {
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    @Override
    public void bindData(BaseData data) {
        if (data instanceof RecommendAuthors) {
            // Each bind creates a new adapter, so the nested list shows the bound item's authors
            // rather than those of the item bound before it.
            ListenHomeYouMayLikeAdapter adapter = new ListenHomeYouMayLikeAdapter(activity, ((RecommendAuthors)data).followLabelDataList);
            recyclerView.setAdapter(adapter);
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }
}
