/*
 * Keeps the view positioned under the app bar through ScrollingViewBehavior, and toggles nested
 * scrolling on the NestedScrollView tagged "tab" as other views scroll vertically. The coordinator
 * must contain that tagged view, or the lookup yields null and the call on it fails.
 */
package com.fentedex.news.microblog.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

public class TabLayoutBehavior extends AppBarLayout.ScrollingViewBehavior {
    public TabLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        NestedScrollView tab = (NestedScrollView) coordinatorLayout.findViewWithTag("tab");
        if (target != tab) {
            // Scrolling from another target turns the tab's nested scrolling off; it is turned
            // back on only when that target consumed no vertical distance and left no positive
            // unconsumed distance.
            if (dyConsumed == 0 && dyUnconsumed <= 0) {
                tab.setNestedScrollingEnabled(true);
            } else {
                tab.setNestedScrollingEnabled(false);
            }
        }
    }
}
