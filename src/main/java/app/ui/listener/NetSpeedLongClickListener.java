/*
 * On a long press, shows a toast with the current bandwidth quality and formatted download speed
 * from AppHelper.
 */
package app.ui.listener;

import android.view.View;

import com.fentedex.news.activity.MainActivity;

import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;

/**
 * 测网速
 */
public class NetSpeedLongClickListener implements View.OnLongClickListener {

    public final MainActivity activity;

    public NetSpeedLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.getPackageName().contains("")) {
            AppUtils.showToast("NetSpeed is " + AppHelper.getBandwidthQuality() + " " + AppHelper.formatDownloadSpeed());
        }
        // Returning false leaves the long click unconsumed, so other handling of it can still run.
        return false;
    }
}
