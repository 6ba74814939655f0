package app.util2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Installed as the callback of the main thread's ActivityThread handler (see
 * NewsUtils.hookActivityThreadHandler): it runs each message through the handler itself and keeps a
 * failing message from taking the process down.
 */
public class SafeHandlerCallback implements Handler.Callback {

    public Handler handler;

    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (handler == null) {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
                Field handlerField = activityThreadClass.getDeclaredField("mH");
                handlerField.setAccessible(true);
                handler = (Handler) handlerField.get(activityThread);
            }
        } catch (Throwable e) {
            // Without the handler the message goes its normal way.
            return false;
        }
        try {
            handler.handleMessage(msg);
        } catch (Throwable e) {
            Log.e("SafeHandlerCallback", "message " + msg.what + " failed", e);
        }
        return true;
    }
}
