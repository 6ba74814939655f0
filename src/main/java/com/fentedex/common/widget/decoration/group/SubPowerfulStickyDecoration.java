package com.fentedex.common.widget.decoration.group;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;

import app.dialog.section.listener.SectionProvider;

/**
 * The inner level of a two-level header list: its headers stick below the outer level's header,
 * which is parentGroupHeight high.
 */
public class SubPowerfulStickyDecoration extends PowerfulStickyDecoration {

    public int parentGroupHeight;

    public SubPowerfulStickyDecoration(SectionProvider provider, Object unused) {
        super(provider, unused);
    }

    @Override
    public int stickyBottom(RecyclerView parent) {
        return parent.getPaddingTop() + parentGroupHeight + groupHeight;
    }
}
