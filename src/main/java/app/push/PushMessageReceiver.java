/*
 * Handles push SDK callbacks. Message bodies are parsed as a JSON string map, tagged with the SDK
 * message id and passed to PushDispatcher. SDK initialisation refreshes the stored push token and
 * rebinds it with the account.
 */
package app.push;

import android.content.Context;

import com.google.gson.Gson;
import com.transsion.push.broadcast.IPushBroadcastReceiver;

import java.lang.reflect.Type;
import java.util.Map;

import app.context.AppContext;
import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.util.CachePrefs;

public class PushMessageReceiver extends IPushBroadcastReceiver {

    @Override
    public void onMessageReceive(Context context, long transsionMsgId, String msgBody) {
        context.getPackageName();
        Type type = new PushMessageMapType().getType();
        try {
            Map<String, String> pushMsg = new Gson().fromJson(msgBody, type);
            // Any parse or dispatch failure is swallowed here, including a null map from an empty
            // body.
            pushMsg.put("transsionMsgId", String.valueOf(transsionMsgId));
            PushDispatcher.InstanceHolder.instance.handleMessage(pushMsg);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onSdkInitSuccess(Context context, String androidId, String connectId) {
        context.getPackageName();
        // When push is disabled in the app, the token is neither stored nor rebound.
        if (AppContext.instance.pushEnabled) {

            NewsUtils.getClientId();
            // The token joins both ids; for example a1 and c9 give a1_c9. Only a change from the
            // stored value clears the subscribed flag, saves the token and rebinds.
            String newToken = androidId + "_" + connectId;
            if (!newToken.equals(CachePrefs.getNewsPrefs().getString("transsion_token", ""))) {
                CachePrefs.getNewsPrefs().edit().putBoolean("subscribe_success_transsion", false).apply();
                CachePrefs.getNewsPrefs().edit().putString("transsion_token", newToken).apply();
                AccountHelper.getInstance().bindPushTokens();
            }
        }
    }
}
