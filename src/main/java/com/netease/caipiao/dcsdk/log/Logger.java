package com.netease.caipiao.dcsdk.log;

import android.util.Log;

import com.netease.caipiao.dcsdk.Sprite;

/**
 * Debug log of the collection SDK; written only while the configuration's debug mode is on.
 */
public final class Logger {
    public static final String TAG = "dcsdk";

    private Logger() {
    }

    /**
     * With arguments the message is a format string ("%s" placeholders); a message without
     * placeholders gets the arguments appended.
     */
    public static void debug(String tag, String message, Object... args) {
        Sprite sprite = Sprite.getInstance();
        if (sprite.configuration == null || !sprite.configuration.debugMode) {
            return;
        }
        String text = message;
        if (args != null && args.length > 0) {
            if (message != null && message.contains("%")) {
                text = String.format(message, args);
            } else {
                StringBuilder sb = new StringBuilder(String.valueOf(message));
                for (Object arg : args) {
                    sb.append(' ').append(arg);
                }
                text = sb.toString();
            }
        }
        Log.d(TAG + "-" + tag, String.valueOf(text));
    }
}
