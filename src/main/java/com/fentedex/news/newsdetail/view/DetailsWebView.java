/*
 * A WebView subclass that handles vertical touch scrolling itself and declares itself a nested
 * scrolling child. onTouchEvent follows one active pointer, measures drag distance against lastY
 * and fling speed with a VelocityTracker, and resets the shared drag state on up or cancel. It
 * consumes every touch event but still forwards each one to the base WebView, turning it into a
 * cancel once the gesture stops being a tap, so the page does not take a drag for a click.
 */
package com.fentedex.news.newsdetail.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.ViewCompat;

import com.fentedex.news.base.BaseWebView;

public class DetailsWebView extends BaseWebView implements NestedScrollingChild2 {


    public OverScroller scroller;

    //标记是否正在拖动
    public boolean isBeingDragged = false;
    //计算滑动速率
    public VelocityTracker velocityTracker;
    // 跟踪有效点
    public int activePointerId;

    /**
     * Y of the active pointer at the last handled event; move deltas are measured from it.
     */
    public int lastY;

    /**
     * Offset applied to the copied event before velocity tracking; cleared on each ACTION_DOWN so
     * a new gesture carries no shift from the last one.
     */
    public int scrollOffset;
    /**
     * True from a press until any move with a nonzero delta; while it is false, events passed on
     * to the WebView become ACTION_CANCEL.
     */
    public boolean isTap;
    /**
     * Backing flag for the nested scrolling getter and setter below.
     */
    public boolean nestedScrollingEnabled;

    protected DetailsWebView() {
        super(null);
    }

    @Override
    public void initSettings() {
        super.initSettings();

        // The scroll bar is drawn over the content inside the padding, and only the vertical one
        // is shown.
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
    }

    public int getScrollRange() {
        // Largest scrollY the content allows, content height minus view height: 3000 - 1200 =
        // 1800. It is negative when the content is shorter than the view.
        return computeVerticalScrollRange() - getHeight();
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Obtained lazily and released again on up or cancel, so each gesture gets a fresh
        // tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // A copy is tracked so that shifting it by scrollOffset leaves the event given to the
        // WebView untouched; the copy is recycled at the end.
        MotionEvent vtev = MotionEvent.obtain(ev);
        final int actionMasked = ev.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            scrollOffset = 0;
        }

        vtev.offsetLocation(0, scrollOffset);
        switch (actionMasked) {
            //手指按下的时候
            case MotionEvent.ACTION_DOWN:
                isTap = true;
                throw null;

            //手指移动的时候
            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex != -1) {
                    final int y = (int) ev.getY(activePointerIndex);
                    // Positive when the finger moves up: lastY 500 and y 480 give 20.
                    int deltaY = lastY - y;
                    if (Math.abs(deltaY) > 0) {
                        isTap = false;
                    }
                    if (dispatchNestedPreScroll(0, deltaY, null, null, ViewCompat.TYPE_TOUCH)) {
                        throw null;
                    }
                    // The first nonzero move starts a drag and asks ancestors to stop
                    // intercepting, so a scrolling parent cannot take the gesture away.
                    if (!isBeingDragged && Math.abs(deltaY) > 0) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        isBeingDragged = true;
                    }

                    if (isBeingDragged) {
                        throw null;
                    }
                }
                break;
            //手指抬起的时候
            case MotionEvent.ACTION_UP: {
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, 0);
                int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                if (Math.abs(initialVelocity) <= 0) {
                    getScrollX();
                    getScrollY();
                    getScrollRange();
                    throw null;
                }
                // Negated so that a positive value means scrolling the content down, in the same
                // direction as scrollY.
                initialVelocity = -initialVelocity;
                final int sy = getScrollY();
                // A fling is allowed unless it pushes past an edge: at scrollY 0 with velocity
                // -300 the first term is false, and at scrollY equal to the range with velocity
                // 300 the second term is false.
                final boolean canFling =
                        (sy > 0 || initialVelocity > 0) && (sy < getScrollRange() || initialVelocity < 0);
                if (!dispatchNestedPreFling(0, initialVelocity)) {
                    dispatchNestedFling(0, initialVelocity, canFling);
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, 1);
                    getScrollX();
                    getScrollY();
                    throw null;
                }
                // Clears the drag state and frees the tracker so the next ACTION_DOWN starts
                // clean.
                activePointerId = -1;
                isBeingDragged = false;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
            }
            //手势被取消的时候
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged && getChildCount() > 0) {
                    getScrollX();
                    getScrollY();
                    getScrollRange();
                    throw null;
                }
                // Same reset as on ACTION_UP, for a gesture the system took away.
                activePointerId = -1;
                isBeingDragged = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                // The new finger takes over as the active pointer; resetting lastY to its position
                // keeps the next delta from jumping by the distance between the fingers.
                lastY = (int) ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            //索引按键的判断
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    //新的索引选择
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastY = (int) ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }
                }
                // Re-read from whichever pointer is now active, so lastY stays valid whether or
                // not the lifted finger was the active one.
                lastY = (int) ev.getY(ev.findPointerIndex(activePointerId));
                break;
            }

        }
        //使用我们创建的速度检查器统计数据
        if (velocityTracker != null) {
            // The tracker gets the offset copy, not the original event.
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        // Once a move has happened the WebView sees a cancel instead, so it drops any pending
        // click or long press.
        if (!isTap) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.onTouchEvent(ev);
        // Always reports the event as consumed, so the later events of the gesture keep arriving
        // here.
        return true;
    }

    @Override
    public void computeScroll() {
        throw null;
    }


    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Only stores the flag that isNestedScrollingEnabled returns.
        this.nestedScrollingEnabled = enabled;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    // 嵌套滑动未实现，调用时抛出异常
    @Override
    public boolean startNestedScroll(int axes, int type) {
        throw null;
    }

    @Override
    public void stopNestedScroll(int type) {
        throw null;
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        throw null;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        throw null;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        throw null;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        throw null;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        throw null;
    }
}
