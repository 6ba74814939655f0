/*
 * One-shot receiver for the login-finished broadcast. On the first broadcast it unregisters
 * itself, then answers the pending JavaScript login call with the result and the current user
 * token. It reads and clears state owned by the LoginJsPlugin that registered it.
 */
package app.webview.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.plugin.webcontainer.jsbridge.LDJSCallbackContext;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.account.AccountHelper;

public class LoginFinishReceiver extends BroadcastReceiver {

    public final LoginJsPlugin plugin;
    public boolean received;

    public LoginFinishReceiver(LoginJsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against a second delivery that arrives before unregistering takes effect.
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
        WeakReference<LDJSCallbackContext> weakCallbackContext = plugin.weakCallbackContext;
        // The reply needs both a live weak reference and a strong callback. A newer login call
        // resets the weak reference, and an earlier reply clears the callback.
        if (weakCallbackContext != null && weakCallbackContext.get() != null
                && plugin.callbackContext != null) {
            // Always "ok", so the result key is always present, while the token key is added only
            // when a token exists.
            String result = "ok";
            String token = AccountHelper.getInstance().getUserToken();
            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(result)) {
                    jsonObject.put("result", result);
                }
                if (!TextUtils.isEmpty(token)) {
                    jsonObject.put("token", token);
                }
                plugin.callbackContext.success(jsonObject);
                // Clearing the callback makes sure each login call is answered at most once.
                plugin.callbackContext = null;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
