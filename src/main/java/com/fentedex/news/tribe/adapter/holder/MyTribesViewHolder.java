/*
 * Binds a feed row that shows the user's tribes in a nested horizontal list, plus a "more" link to
 * the tribes channel of MainActivity. initView looks up the views once. A bind with no payloads
 * wires the link and builds a fresh adapter from the current item.
 */
package com.fentedex.news.tribe.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.tribe.adapter.MyTribesHorizontalAdapter;
import com.fentedex.news.tribe.data.MyTribesInfo;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import com.google.android.gms.common.util.CollectionUtils;
import app.feed.ArticleListView;

public class MyTribesViewHolder extends BaseViewHolder<MyTribesInfo> {

    public RecyclerView recyclerView;
    public MyTribesHorizontalAdapter adapter;
    public ViewGroup moreContainer;
    public MyTribesViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment mFragment, @NonNull View itemView) {
        super(activity, mFragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        moreContainer = itemView.findViewById(R.id.more_container);
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }

    @Override
    public void bindPayload(int position, ArticleListView decorView, List<Object> payloads) {
        // When payloads are present, nothing is rebound and the existing adapter stays.
        if (CollectionUtils.isEmpty(payloads)) {
            bindExtraViews();
        }
    }

    @Override
    public void bindExtraViews() {
        moreContainer.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "tribes");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });
        // Each full bind replaces the previous adapter with a new one built from the item bound
        // now.
        adapter = new MyTribesHorizontalAdapter(item);
        recyclerView.setAdapter(adapter);
    }
}
