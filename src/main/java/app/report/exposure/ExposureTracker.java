/*
 * Tracks which RecyclerView items are on screen during scrolling and tells each ExposableView when
 * it becomes visible or hidden. A scroll listener drives it: on the first scroll callback and
 * whenever scrolling stops, reportVisible writes each visible item's top and bottom positions into
 * its report builder, as fractions of the visible list height, and then the items are told they
 * are visible. Dragging tells them they are hidden. location and viewportHeight hold the last
 * measured viewport.
 */
package app.report.exposure;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;

import app.offline.select.AppUtils;
import app.report.Report;
import app.report.exposure.task.view.ExposableView;

public class ExposureTracker {

    public int[] location = new int[2];

    public int viewportHeight;

    public boolean needsReport = true;

    public long lastScrollTime;

    public void notifyVisibility(final RecyclerView recyclerView, boolean visible) {
        if (recyclerView == null) return;
        int[] range = AppUtils.getVisibleItemRange(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (range != null && range.length == 2 && layoutManager != null) {
            // AppUtils gives an inclusive first and last position; a position with no laid-out
            // view yields null and fails the instanceof check.
            for (int i = range[0]; i <= range[1]; i++) {
                View child = layoutManager.findViewByPosition(i);

                if (child instanceof ExposableView) {
                    ((ExposableView) child).onExposureVisibleChanged(visible);
                }
            }
        }
    }

    public void attachScrollListener(final RecyclerView recyclerView) {
        // The listener is added only if the list is visible at this moment; a hidden list never
        // gets one.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Positions are written into the builders before the views are notified,
                        // and lastScrollTime records when scrolling came to rest.
                        reportVisible(recyclerView);
                        notifyVisibility(recyclerView, true);
                        lastScrollTime = System.currentTimeMillis();
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        notifyVisibility(recyclerView, false);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // needsReport makes the first onScrolled callback do one full pass; after that
                    // only scroll stops trigger it.
                    if (needsReport) {
                        reportVisible(recyclerView);
                        notifyVisibility(recyclerView, true);
                        needsReport = false;
                    }
                }
            });
        }
    }

    /**
     * 计算recyclerView中可见Item相对于可见区域的位置比例，写入其埋点数据
     *
     * @param recyclerView 要处理的recyclerView
     */
    public void reportVisible(RecyclerView recyclerView) {
        if (recyclerView == null
                || recyclerView.getVisibility() != View.VISIBLE
                || !recyclerView.isShown()
                || !recyclerView.getGlobalVisibleRect(new Rect())) {
            // recyclerView不可见则无需处理
            return;
        }

        /* 找出recyclerView在窗口中的坐标（location）和可见区域（visibleRect） */
        recyclerView.getLocationInWindow(location);
        Rect visibleRect = new Rect();
        recyclerView.getGlobalVisibleRect(visibleRect);
        int viewHeight = visibleRect.bottom - visibleRect.top;
        viewportHeight = viewHeight;
        // Offsets are measured from the top of the clipped visible area, not from the list's own
        // top.
        location[1] = visibleRect.top;
        if (viewHeight <= 0) return;

        // Calculate the visible range of items in the given RecyclerView
        int[] range = AppUtils.getVisibleItemRange(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (range == null || range.length != 2 || layoutManager == null)
            return;
        for (int i = range[0]; i <= range[1]; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view == null || view.getVisibility() != View.VISIBLE
                    || !view.isShown()
                    || !view.getGlobalVisibleRect(new Rect())) {
                continue;
            }
            if (view instanceof ExposableView) {
                Report.Builder builder = ((ExposableView) view).getViewReportBuilder();
                if (builder == null) continue;
                // 计算出该View在窗口中的坐标
                int[] screenLocation = new int[2];
                view.getLocationInWindow(screenLocation);
                // 计算偏移率
                builder.top = percentage(screenLocation[1] - location[1], viewHeight);
                builder.bottom = percentage(screenLocation[1] + view.getHeight() - location[1], viewHeight);
            }
        }
    }

    public final String percentage(int dividend, int divisor) {
        // The divisor is positive here because reportVisible returns when the visible height is
        // not above 0. The float is rounded half up to two places, so 1/3 becomes 0.33.
        float percentage = (float) dividend / divisor;
        return new BigDecimal(percentage).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
