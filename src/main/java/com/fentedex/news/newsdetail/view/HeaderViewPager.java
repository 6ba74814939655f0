package com.fentedex.news.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import news.detail.view.ScrollTopChecker;

/**
 * A vertical container whose first child is a header that scrolls away before its last child (the
 * list, as tall as this view) takes over; pulling down brings the header back once the list is at
 * its top. Reports scroll state 0 (header fully shown), 1 (between) and 2 (header scrolled away).
 */
public class HeaderViewPager extends LinearLayout {

    public interface ScrollStatusListener {
        void onScrollStatusChanged(int state);
    }

    public ScrollTopChecker scrollTopChecker = new ScrollTopChecker();
    public ScrollStatusListener scrollStatusListener;
    public OverScroller scroller;
    public VelocityTracker velocityTracker;
    public int touchSlop;
    public int minimumVelocity;
    public int maximumVelocity;
    public int maxY;
    public int scrollState = -1;
    public float downY;
    public float lastY;
    public boolean dragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setScrollStatusListener(ScrollStatusListener listener) {
        this.scrollStatusListener = listener;
    }

    public void setCurrentScrollableContainer(ScrollTopChecker.ScrollHost host) {
        scrollTopChecker.host = host;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header == null || getChildCount() < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The list below the header gets this view's whole height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    public boolean isHeaderGone() {
        return getScrollY() >= maxY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // Finger up: take the move while the header is still showing. Finger down:
                    // take it once the list is at its top and the header is not fully back.
                    if ((dy < 0 && !isHeaderGone()) || (dy > 0 && getScrollY() > 0 && scrollTopChecker.isAtTop())) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                scrollBy(0, (int) (lastY - y));
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minimumVelocity) {
                    scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, maxY);
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y > maxY) {
            y = maxY;
        }
        if (y < 0) {
            y = 0;
        }
        super.scrollTo(x, y);
        int state = y <= 0 ? 0 : (y >= maxY ? 2 : 1);
        if (state != scrollState) {
            scrollState = state;
            if (scrollStatusListener != null) {
                scrollStatusListener.onScrollStatusChanged(state);
            }
        }
    }
}
