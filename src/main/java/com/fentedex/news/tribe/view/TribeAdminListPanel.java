/*
 * A LinearLayout that inflates the admin list panel and shows FollowLabelData entries in its
 * RecyclerView. Each setData call builds a new TribeAdminListAdapter, keeps it in the adapter
 * field and sets it on the RecyclerView, replacing the previous one. Unlike the related-tribes
 * panel, this one is visible from construction.
 */
package com.fentedex.news.tribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.tribe.adapter.TribeAdminListAdapter;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

public class TribeAdminListPanel extends LinearLayout {
    /**
     * Null until the first setData call.
     */
    public TribeAdminListAdapter adapter;
    public RecyclerView recyclerView;

    public TribeAdminListPanel(Context context) {
        this(context, null);
    }

    public TribeAdminListPanel(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TribeAdminListPanel(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The layout is inflated with this panel as root, so its views become the panel's
        // children; recyclerView can only be found after this.
        LayoutInflater.from(getContext()).inflate(R.layout.panel_tribe_admin_list, this);
        this.recyclerView = findViewById(R.id.recycler_view);
    }

    public void setData(List<FollowLabelData> list) {
        TribeAdminListAdapter tribeAdminListAdapter = new TribeAdminListAdapter(list);
        this.adapter = tribeAdminListAdapter;
        this.recyclerView.setAdapter(tribeAdminListAdapter);
    }
}
