package com.fentedex.common.widget.decoration.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;

import app.dialog.section.listener.SectionProvider;

/**
 * The outer level of a two-level header list: its header sits above the header of the inner
 * level ({@link SubPowerfulStickyDecoration}, which keeps the room for it), at most
 * subGroupHeight above the item.
 */
public class FirstPowerfulStickyDecoration extends PowerfulStickyDecoration {

    public int subGroupHeight;

    public FirstPowerfulStickyDecoration(SectionProvider provider, Object unused) {
        super(provider, unused);
    }

    @Override
    public int spaceBelowHeader(RecyclerView parent, View child) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int inner = manager != null ? manager.getTopDecorationHeight(child) - groupHeight : subGroupHeight;
        return Math.max(0, Math.min(subGroupHeight, inner));
    }
}
