/*
 * A LinearLayout that inflates a panel holding a RecyclerView and lists related tribes in it. The
 * panel starts hidden and becomes visible only once bindData supplies a non-empty list. At most
 * six tribes are handed to TribeRelatedAdapter.
 */
package com.fentedex.news.tribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.tribe.adapter.TribeRelatedAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

public class RelatedTribesPanel extends LinearLayout {
    public RecyclerView recyclerView;

    public RelatedTribesPanel(Context context) {
        this(context, null);
    }

    public RelatedTribesPanel(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RelatedTribesPanel(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(getContext()).inflate(R.layout.panel_related_tribes, this);
        this.recyclerView = findViewById(R.id.recycler_view);
        // Hidden until data arrives, so a panel with nothing to show takes no space.
        setVisibility(GONE);
    }

    public static void bindData(RelatedTribesPanel relatedTribesPanel, List<TribeInfo> list) {
        relatedTribesPanel.setData(list);
    }

    /**
     * A null or empty list changes nothing: the panel stays hidden if never filled, and an earlier
     * adapter stays in place. A list of 10 tribes is cut to its first 6. subList gives a view over
     * the caller's list, not a copy.
     */
    private void setData(List<TribeInfo> list) {
        if (list != null && list.size() > 0) {
            if (list.size() > 6) {
                list = list.subList(0, 6);
            }
            this.recyclerView.setAdapter(new TribeRelatedAdapter(list));
            setVisibility(VISIBLE);
        }
    }
}
