/*
 * While the app is in the foreground, opens the push turn-on hint screen with its check flag true.
 * It then removes any further pending posts of itself from the main thread.
 */
package app.push;

import android.content.Intent;

import com.fentedex.news.fcm.PushTurnOnHintActivity;

import app.foreground.ForegroundDetector;
import app.util2.ThreadHelper;
import app.context.AppContext;

public final class PushHintEnabledTask implements Runnable {
    @Override
    public void run() {
        if (ForegroundDetector.getInstance(AppContext.instance).isForeground) {
            Intent intent = new Intent(AppContext.instance, PushTurnOnHintActivity.class);
            // NEW_TASK is needed because the launch uses the application context rather than an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PushTurnOnHintActivity.EXTRA_CHECK_PUSH, true);
            AppContext.instance.startActivity(intent);
        }
        ThreadHelper.removeMainCallbacks(this);
    }
}
