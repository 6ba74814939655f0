/*
 * A web view that works with the nearest scrolling ancestor. On each touch down it walks up the
 * parent chain to the first ViewPager, list, grid or scroll view and asks it not to intercept, so
 * the page receives the gesture. When the web content hits a horizontal scroll limit, it lets that
 * ancestor intercept again, so the ancestor can take the sideways swipe. If no such ancestor
 * exists, both requests go to the last parent reached at the top of the chain.
 */
package com.fentedex.news.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.base.BaseWebView;

public final class PushWebView extends BaseWebView {

    public PushWebView(Context context) {
        super(context);
    }

    public PushWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recurses one parent at a time. Returns null only when the view has no parent at all;
     * otherwise it returns either the first matching scroll container or the first parent that is
     * not a View.
     */
    public final ViewParent findOuterScrollParent(View view) {
        ViewParent parent = view.getParent();
        if (parent == null) {
            return parent;
        }

        if ((parent instanceof ViewPager) || // 过滤一些特殊的parent
                (parent instanceof AbsListView) ||  // even if is ListView, GridView, etc.
                (parent instanceof ScrollView) ||
                (parent instanceof HorizontalScrollView) ||
                (parent instanceof GridView)) {
            return parent;
        }

        if (parent instanceof View) {
            return findOuterScrollParent((View) parent);
        }

        return parent;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedX is true when a horizontal scroll was stopped at the content's edge, which is
        // the point where the outer container should be allowed to take over.
        if (clampedX) {
            ViewParent parent = findOuterScrollParent(this);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the start of a gesture blocks the ancestor; later events in the gesture leave the
        // request as it is until onOverScrolled releases it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = findOuterScrollParent(this);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
