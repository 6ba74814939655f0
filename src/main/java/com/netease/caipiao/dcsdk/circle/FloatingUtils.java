/*
 * Manages two overlay windows added through WindowManager, and copies the log text to the
 * clipboard. The first window is a floating entry frame near the bottom-right corner of an
 * activity. The second is a full-width log text view across the top. floatingActivityHashcode
 * records which activity owns the frame, with 0 meaning none: showFloatingEntry adds a frame only
 * when it is 0, and hideFloatingEntry removes the frame only for that same activity. windowManager
 * and layoutParams are shared and overwritten by whichever show method ran last, and hideLogView
 * removes the log view through that windowManager. logCache keeps the last non-empty text so that
 * a recreated log view starts with it.
 */
package com.netease.caipiao.dcsdk.circle;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.circle.ui.FloatingFrame;
import com.netease.caipiao.dcsdk.circle.widget.FloatingTextView;
import com.netease.caipiao.dcsdk.utils.ViewUtils;

import app.res.ids.ColorIds;

/**
 * 管理悬浮窗口和日志窗口
 */
public class FloatingUtils {

    public static String logCache;
    public static FloatingFrame floatingFrame;
    /**
     * Declared volatile so that a write from one thread is seen by reads on another.
     */
    public static volatile int floatingActivityHashcode;
    public static FloatingTextView logView;
    public static ClipboardManager clipboardManager;

    public static WindowManager windowManager;
    public static WindowManager.LayoutParams layoutParams;

    public static void copyLog() {
        // The clipboard service is looked up on the first copy and reused afterwards.
        if(clipboardManager == null)
            clipboardManager = (ClipboardManager) Sprite.getInstance().
                    getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (logView != null) {
            clipboardManager.setText(logView.getText());
            Toast.makeText(Sprite.getInstance().getApplicationContext(), "复制成功", Toast.LENGTH_LONG).show();
        }
    }

    public static void hideFloatingEntry(Activity activity) {
        // The log view is hidden on every call, even when the activity does not own the frame.
        hideLogView();
        if (floatingFrame != null && floatingActivityHashcode == activity.hashCode()) {
            // Resetting to 0 is what lets the next showFloatingEntry call add a frame again.
            floatingActivityHashcode = 0;
            ((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE)).removeView(floatingFrame);
            floatingFrame = null;
        }
    }

    /**
     * 隐藏悬浮的logview
     */
    public static void hideLogView() {
        if (logView != null && windowManager != null) {
            windowManager.removeView(logView);
            logView = null;
        }
    }

    public static void showFloatingEntry(Activity activity) {
        // While any activity owns a frame, calls from other activities do nothing until the owner
        // hides it.
        if (floatingActivityHashcode == 0) {
            floatingFrame = new FloatingFrame(activity);
            windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            // FLAG_NOT_FOCUSABLE keeps key input going to the activity underneath instead of the
            // overlay.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // With BOTTOM|RIGHT gravity, x and y are offsets from the right and bottom edges: 10dp
            // and 30dp converted to pixels.
            layoutParams.x = ViewUtils.getPixelByDip(activity, 10);
            layoutParams.y = ViewUtils.getPixelByDip(activity, 30);
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManager.addView(floatingFrame, layoutParams);
            // The frame refreshes its state only after it has been attached to the window.
            floatingFrame.updateState();
            // The owner is recorded last, after addView has returned.
            floatingActivityHashcode = activity.hashCode();
        }
    }

    public static void showLogView() {
        Activity activity = Sprite.getInstance().getCurrentActivity();
        if (activity != null) {
            // Any existing log view is removed first, so at most one log view is attached.
            hideLogView();
            logView = new FloatingTextView(activity);
            logView.setMinHeight(ViewUtils.getPixelByDip(Sprite.getInstance().
                    getApplicationContext(), 50));
            logView.setTextColor(((Context)Sprite.getInstance().getResContext().get()).getResources().
                    getColor(ColorIds.font_blue));
            logView.setBackgroundColor(((Context)Sprite.getInstance().getResContext().get()).getResources().
                    getColor(ColorIds.font_black));
            logView.setTextIsSelectable(true);
            // A fresh view is restored from logCache, so text is not lost across hide and show.
            if (!TextUtils.isEmpty(logCache))
                logView.setText(logCache);
            windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // With TOP|LEFT gravity and zero offsets, the view spans the top edge across the full
            // width.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = ViewUtils.getPixelByDip(activity, 0);
            layoutParams.y = ViewUtils.getPixelByDip(activity, 0);
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManager.addView(logView, layoutParams);
        }
    }

    public static void updateLogView(String log) {
        // Updates are dropped while no log view exists, and an empty string neither clears the
        // view nor the cache.
        if (logView != null && !TextUtils.isEmpty(log)) {
            logCache = log;
            logView.setText(log);
        }
    }
}
