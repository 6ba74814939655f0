// Stand-in for the Google Mobile Ads SDK's internal view utilities (obfuscated, not served) used by NewsUtils:
// whether a view's window shows over the lock screen, and the display metrics of a window manager.
package app.ads.client;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class tj {

    public static boolean a(View view) {
        ViewGroup.LayoutParams params = view.getRootView().getLayoutParams();
        return params instanceof WindowManager.LayoutParams
                && (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0;
    }

    public static DisplayMetrics a(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
