/*
 * Starts TransparentActivity in the message's own package. It passes the whole message as JSON
 * under the "message" extra, then records a "success" tracking event. Any exception from building,
 * starting or tracking is logged and swallowed.
 */
package app.push.notify;

import android.content.Intent;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.pushui.activity.TransparentActivity;

import app.util3.AppContextHolder;
import com.google.gson.Gson;

public final class LaunchActivityTask implements Runnable {

    public final PushMessage message;

    @Override
    public void run() {
        try {
            Intent intent = new Intent();
            intent.putExtra("message", new Gson().toJson(this.message));
            intent.setClassName(this.message.packageName, TransparentActivity.class.getName());
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getAppContext().startActivity(intent);
            // Tracking runs only if startActivity returned without throwing.
            Tracker.getInstance().trackMessage(this.message.messageId, this.message.type,
                    this.message.timeStamp, "success", 0);
        }
        catch(Exception e) {
            PushLogUtils.LOG.error(e);
        }
    }

    public LaunchActivityTask(PushMessage message) {
        super();
        this.message = message;
    }
}
