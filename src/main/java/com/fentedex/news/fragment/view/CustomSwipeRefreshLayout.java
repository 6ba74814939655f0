/*
 * Keeps the pull-to-refresh gesture from taking touch streams that move mostly sideways. On each
 * down it records where the finger started. On each move it compares horizontal and vertical
 * travel against the system touch slop. Once a gesture is judged horizontal, it stops intercepting
 * for the rest of that gesture so a child can handle it; up or cancel clears that judgement.
 */
package com.fentedex.news.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

// 重写 SwipeRefreshLayout  主要处理了 当左右滑动的时候，不响应刷新
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Distance in pixels a finger may travel before movement counts as a drag, scaled for the
     * device's screen density.
     */
    public final int touchSlop;

    /**
     * Latched per gesture: set by the first qualifying move, cleared on down, up or cancel.
     */
    public boolean isHorizontalScroll;

    public float downX;

    public float downY;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isHorizontalScroll = false;
                break;

            case MotionEvent.ACTION_MOVE:

                if (isHorizontalScroll) {
                    // Once latched, later moves skip the distance check and never reach the
                    // refresh logic.
                    return false;
                }

                float moveX = ev.getX();
                float moveY = ev.getY();

                float offsetX = Math.abs(moveX - downX);
                float offsetY = Math.abs(moveY - downY);

                // Example with slop 16: moving 20px across and 10px down latches horizontal; 12px
                // across and 2px down is under the slop, so the event still goes to super.
                if (offsetX > touchSlop && offsetX > offsetY) {
                    isHorizontalScroll = true;
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalScroll = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
