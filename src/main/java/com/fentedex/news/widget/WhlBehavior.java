/*
 * Extends the app bar's scrolling behavior so that a leftover fling can be stopped. It reaches the
 * superclass's private fling runnable and scroller by reflection and cancels them when a finger
 * goes down or a nested scroll starts. A non-touch pre-scroll sets isTouchScrolling. If a touch is
 * intercepted while that flag is set, isStopBlocked makes both nested-scroll callbacks skip the
 * superclass, and onStopNestedScroll clears both flags. Reflection failures are printed and
 * otherwise ignored.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

import app.ui.views.WhlAppBarDragCallback;

public class WhlBehavior extends AppBarLayout.Behavior {
    /**
     * True from the first TYPE_NON_TOUCH pre-scroll until onStopNestedScroll.
     */
    public boolean isTouchScrolling;
    /**
     * Recomputed on every intercepted touch event as a copy of isTouchScrolling, and cleared along
     * with it in onStopNestedScroll.
     */
    public boolean isStopBlocked;

    public WhlBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setDragCallback(new WhlAppBarDragCallback(this));
    }

    /**
     * First looks two classes above this object's runtime class for mFlingRunnable. If that is
     * absent, it looks three classes above WhlBehavior for flingRunnable. NoSuchFieldException
     * reaches the caller only if both lookups fail.
     */
    public final Field getFlingRunnableField() throws NoSuchFieldException {
        try {
            return this.getClass().getSuperclass().getSuperclass().getDeclaredField("mFlingRunnable");
        } catch (NoSuchFieldException e) {
            return WhlBehavior.class.getSuperclass().getSuperclass().getSuperclass().getDeclaredField("flingRunnable");
        }
    }

    /**
     * Same two-step lookup as getFlingRunnableField, first for mScroller and then for scroller.
     */
    public final Field getScrollerField() throws NoSuchFieldException {
        try {
            return this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
        } catch (NoSuchFieldException e) {
            return WhlBehavior.class.getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {

        isStopBlocked = false;
        if (isTouchScrolling) {
            isStopBlocked = true;
        }
        // A finger going down cancels any running fling before the superclass sees the event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!isStopBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            isTouchScrolling = true;
        }
        if (!isStopBlocked) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        }

        // After the superclass has taken its share, a non-touch pass checks whether the app bar's
        // offset has reached 0. If it has, the scrolling child's own fling is stopped as well.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            try {
                // getDeclaredField looks only at the runtime class itself, so an AppBarLayout
                // subclass ends in the catch block and the check is skipped.
                Field field = abl.getClass().getDeclaredField("currentOffset");
                field.setAccessible(true);
                int currentOffset = (int) field.get(abl);
                if (currentOffset == 0) {
                    if (target instanceof RecyclerView) {
                        ((RecyclerView) target).stopScroll();
                    }
                    if (target instanceof NestedScrollView) {
                        try {
                            // The scroller is read from the view's private mScroller field and
                            // aborted; a failure is printed and nothing else changes.
                            Field scrollerField = target.getClass().getDeclaredField("mScroller");
                            scrollerField.setAccessible(true);
                            OverScroller scroller = (OverScroller) scrollerField.get(target);
                            scroller.abortAnimation();
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Stops any fling before the superclass decides whether to accept the new nested scroll.
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        isTouchScrolling = false;
        isStopBlocked = false;
    }

    public final void stopFling(AppBarLayout appBarLayout) {
        try {
            Field flingRunnableField = getFlingRunnableField();
            Field scrollerField = getScrollerField();
            flingRunnableField.setAccessible(true);
            scrollerField.setAccessible(true);
            // Both fields are instance fields of the superclass, so their values are read from
            // this behavior.
            Runnable mFlingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller mScroller = (OverScroller) scrollerField.get(this);
            if (mFlingRunnable != null) {
                appBarLayout.removeCallbacks(mFlingRunnable);
                flingRunnableField.set(this, null);
            }
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
