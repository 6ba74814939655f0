package com.fentedex.news.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a list's bottom refresh button once the list comes to rest away from its top, and hides it
 * while the list is dragged or back at the top. The show is posted as message 0 on
 * {@link #handler}, one second after the list stops.
 */
public class RefreshButtonShowScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The button of a news list.
     */
    public interface ScrollCallback {
        void showBottomRefresh();

        void hideBottomRefresh();
    }

    /**
     * The button of a video list.
     */
    public interface Callback {
        void showBottomButton();

        void hideBottomButton();
    }

    public static final int MSG_SHOW = 0;
    public static final long SHOW_DELAY_MS = 1000;

    public final ScrollCallback callback;
    public final Handler handler;

    public RefreshButtonShowScrollListener(ScrollCallback callback) {
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == MSG_SHOW) {
                this.callback.showBottomRefresh();
                return true;
            }
            return false;
        });
    }

    public RefreshButtonShowScrollListener(final Callback callback) {
        this(new ScrollCallback() {
            @Override
            public void showBottomRefresh() {
                callback.showBottomButton();
            }

            @Override
            public void hideBottomRefresh() {
                callback.hideBottomButton();
            }
        });
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            handler.removeMessages(MSG_SHOW);
            callback.hideBottomRefresh();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.removeMessages(MSG_SHOW);
            if (firstVisiblePosition(recyclerView) > 0) {
                Message message = handler.obtainMessage(MSG_SHOW);
                handler.sendMessageDelayed(message, SHOW_DELAY_MS);
            } else {
                callback.hideBottomRefresh();
            }
        }
    }

    public static int firstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager != null && manager.getChildCount() > 0) {
            return manager.getPosition(manager.getChildAt(0));
        }
        return 0;
    }
}
