// Stand-in for the SmartRefreshLayout 1.x pull-to-refresh library (com.scwang.smartrefresh), not served by
// the registry, with the refresh tip the app's copy of it showed. Only the members the app calls: a layout
// that holds one content view, a header above it and a footer below it; pulling down past the header
// refreshes, pulling up past the footer loads more, and each calls its listener and waits to be finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    protected RefreshHeader refreshHeader;
    protected RefreshFooter refreshFooter;
    protected OnRefreshListener refreshListener;
    protected OnLoadMoreListener loadMoreListener;
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = false;
    protected boolean manualLoadMore = false;
    protected boolean enableAutoLoadMore = true;
    protected boolean noMoreData = false;
    protected boolean footerFollowWhenNoMoreData = false;
    protected boolean pureScrollMode = false;
    protected RefreshState state = RefreshState.None;
    protected TextView tipView;

    protected final int touchSlop;
    protected float downY;
    protected boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Children written in the layout that are a header or footer take that part, as in the library. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                setRefreshHeader((RefreshHeader) child);
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                setRefreshFooter((RefreshFooter) child);
            }
        }
    }

    protected View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((refreshHeader == null || child != refreshHeader.getView())
                    && (refreshFooter == null || child != refreshFooter.getView()) && child != tipView) {
                return child;
            }
        }
        return null;
    }

    protected int extent(RefreshInternal internal) {
        return internal == null ? 0 : internal.getView().getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean edge = child != content();
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    edge ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                            : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            header.layout(0, -header.getMeasuredHeight(), width, 0);
        }
        if (refreshFooter != null) {
            View footer = refreshFooter.getView();
            footer.layout(0, height, width, height + footer.getMeasuredHeight());
        }
        if (tipView != null) {
            tipView.layout(0, 0, width, tipView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None) {
            float dy = ev.getY() - downY;
            View content = content();
            if (dy > touchSlop && enableRefresh && refreshHeader != null
                    && (content == null || !content.canScrollVertically(-1))) {
                dragging = true;
            } else if (dy < -touchSlop && enableLoadMore && !noMoreData && refreshFooter != null
                    && (content == null || !content.canScrollVertically(1))) {
                dragging = true;
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo((int) -dy / 2, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int offset = (int) -dy / 2;
                    if (pureScrollMode) {
                        moveTo(0, false);
                    } else if (offset < 0 && -offset >= extent(refreshHeader)) {
                        RefreshState old = state;
                        notifyState(old, RefreshState.RefreshReleased);
                        refreshHeader.onReleased(this, extent(refreshHeader), extent(refreshHeader) * 2);
                        startRefresh();
                    } else if (offset > 0 && offset >= extent(refreshFooter)) {
                        refreshFooter.onReleased(this, extent(refreshFooter), extent(refreshFooter) * 2);
                        startLoadMore();
                    } else {
                        moveTo(0, false);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    protected void moveTo(int scroll, boolean isDragging) {
        scrollTo(0, scroll);
        if (scroll < 0 && refreshHeader != null) {
            int h = Math.max(1, extent(refreshHeader));
            refreshHeader.onMoving(isDragging, -scroll / (float) h, -scroll, h, h * 2);
        } else if (scroll > 0 && refreshFooter != null) {
            int h = Math.max(1, extent(refreshFooter));
            refreshFooter.onMoving(isDragging, scroll / (float) h, scroll, h, h * 2);
        }
    }

    protected void notifyState(RefreshState oldState, RefreshState newState) {
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    protected void startRefresh() {
        notifyState(state, RefreshState.Refreshing);
        if (refreshHeader != null) {
            moveTo(-extent(refreshHeader), false);
            refreshHeader.onStartAnimator(this, extent(refreshHeader), extent(refreshHeader) * 2);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    protected void startLoadMore() {
        notifyState(state, RefreshState.Loading);
        if (refreshFooter != null) {
            moveTo(extent(refreshFooter), false);
            refreshFooter.onStartAnimator(this, extent(refreshFooter), extent(refreshFooter) * 2);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    protected void attach(RefreshInternal internal, RefreshInternal old) {
        if (old != null) {
            removeView(old.getView());
        }
        View view = internal.getView();
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        internal.onInitialized(this, 0, 0);
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        attach(header, refreshHeader);
        refreshHeader = header;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        attach(footer, refreshFooter);
        refreshFooter = footer;
        footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Kept as set; the footer here always sits right under the content, with or without more data. */
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
        return this;
    }

    /** In pure scroll mode a pull only bounces back: neither refresh nor load-more starts. */
    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        pureScrollMode = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing || state == RefreshState.RefreshReleased) {
            notifyState(state, RefreshState.RefreshFinish);
            if (refreshHeader != null) {
                refreshHeader.onFinish(this, success);
            }
            moveTo(0, false);
            notifyState(state, RefreshState.None);
            if (success) { // a refreshed list starts over: load-more may run again
                setNoMoreData(false);
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            notifyState(state, RefreshState.LoadFinish);
            if (refreshFooter != null) {
                refreshFooter.onFinish(this, success);
            }
            moveTo(0, false);
            notifyState(state, RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    /** Starts a refresh as if pulled; false when one is running or refresh is off. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) {
            return false;
        }
        startLoadMore();
        return true;
    }

    /**
     * Finishes a running refresh and shows text over the top of the content for two seconds, on the
     * given background, with the icon at its start when there is one.
     */
    public void showRefreshTip(boolean success, Drawable icon, CharSequence text, Drawable background) {
        finishRefresh(success);
        if (tipView == null) {
            tipView = new TextView(getContext());
            tipView.setGravity(Gravity.CENTER);
            addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        tipView.setText(text);
        tipView.setBackground(background);
        tipView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        tipView.setVisibility(VISIBLE);
        tipView.bringToFront();
        removeCallbacks(hideTip);
        postDelayed(hideTip, 2000);
    }

    protected final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            if (tipView != null) {
                tipView.setVisibility(GONE);
            }
        }
    };

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }

    @NonNull
    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }
}
