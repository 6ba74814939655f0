/*
 * Slides the child view off the bottom edge while nested content scrolls forward, and back into
 * place when it scrolls the other way, driven by the CoordinatorLayout's nested-scroll callbacks.
 * Only vertical scrolls are accepted, and the shared isHidden flag makes each change of direction
 * start at most one 200 ms linear animation.
 */
package com.fentedex.news.microblog.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class FabScrollBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Holds the state the last animation was heading to, so repeated scroll events in one
     * direction do not restart it.
     */
    public boolean isHidden = false;

    public FabScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child, @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        return axes == View.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                               @NonNull View child, @NonNull View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type,
                               @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);

        if (dyConsumed > 0) {
            if (!isHidden) {
                isHidden = true;
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                // Translating by height plus bottom margin moves the child fully past the parent's
                // bottom edge; a 56px view with a 16px margin moves 72px.
                int margin = params.bottomMargin;
                child.animate().translationY(child.getHeight() + margin)
                        .setDuration(200).setInterpolator(new LinearInterpolator()).start();
            }
        } else if (dyConsumed < 0) {
            if (isHidden) {
                isHidden = false;
                child.animate().translationY(0)
                        .setDuration(200).setInterpolator(new LinearInterpolator()).start();
            }
        }
    }
}
