/*
 * One-shot receiver for the share-result broadcast. It unregisters itself on the first delivery
 * and answers the ShareJsPlugin's pending callback with the outcome and target package carried in
 * the intent.
 */
package app.webview.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareResultReceiver extends BroadcastReceiver {
    public final ShareJsPlugin plugin;
    public boolean received;

    public ShareResultReceiver(ShareJsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores any delivery after the first, in case another arrives before unregistering takes
        // effect.
        if (received) {
            return;
        }
        received = true;
        try {
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Either extra may be absent; empty or missing values are simply left out of the reply.
        String result = intent.getStringExtra("result");
        String pkg = intent.getStringExtra("packagename");

        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(result)) {
                jsonObject.put("result", result);
            }

            if (!TextUtils.isEmpty(pkg)) {
                // The intent key "packagename" is renamed to "packageName" for the JavaScript
                // side.
                jsonObject.put("packageName", pkg);
            }
            if (plugin.callbackContext != null) {
                plugin.callbackContext.success(jsonObject);
                // Clearing the callback makes sure a share call gets at most one reply, even
                // though the JSON may be empty.
                plugin.callbackContext = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
