/*
 * Bridges the page's "login" JavaScript action to the app's login screen. It stores the caller's
 * callback, opens the login route, and registers a LoginFinishReceiver that answers the callback
 * when the login-finished broadcast arrives. Other actions go to the base plugin.
 */
package app.webview.jsbridge;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.plugin.webcontainer.BundleContextFactory;
import com.netease.plugin.webcontainer.jsbridge.LDJSCallbackContext;
import com.netease.plugin.webcontainer.jsbridge.LDJSParams;
import com.netease.plugin.webcontainer.jsbridge.LDJSPlugin;
import com.netease.tech.uibus.UIRouter;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class LoginJsPlugin extends LDJSPlugin {

    /**
     * Strong reference to the pending call. LoginFinishReceiver clears it after replying.
     */
    public LDJSCallbackContext callbackContext;

    /**
     * At most one receiver is registered at a time; a new login call replaces the previous one.
     */
    public BroadcastReceiver loginReceiver;

    /**
     * LoginFinishReceiver checks this alongside the strong reference before replying.
     */
    public WeakReference<LDJSCallbackContext> weakCallbackContext;

    @Override
    public boolean execute(String action, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException {
        if ("login".equals(action)) {
            this.callbackContext = callbackContext;

            // Unregistering the old receiver first means a repeated login call leaves only one
            // listener, and only the newest callback gets the reply.
            if (loginReceiver != null) {
                try {
                    LocalBroadcastManager.getInstance(BundleContextFactory.getInstance().getBundleContext()
                            .getAPKContext().getApplicationContext())
                            .unregisterReceiver(loginReceiver);
                } catch (Exception ignored) {

                }
                loginReceiver = null;
            }

            UIRouter uiBusService = BundleContextFactory.getInstance().getUIBusService();
            if (uiBusService != null) {
                uiBusService.openUri("morebuzz://login", null);
            }

            // Reset before deciding whether to listen, so a callback from an earlier call can't
            // satisfy the receiver's check.
            weakCallbackContext = null;
            if (callbackContext != null) {
                weakCallbackContext = new WeakReference<>(callbackContext);
                loginReceiver = new LoginFinishReceiver(this);
                LocalBroadcastManager.getInstance(BundleContextFactory.getInstance().getBundleContext()
                        .getAPKContext().getApplicationContext())
                        .registerReceiver(loginReceiver, new IntentFilter("com.fentedex.news.ACTION_LOGIN_FINISH"));
            }

            // Returns true whether or not a callback was given; without one, login still opens but
            // no result is reported.
            return true;
        }
        return super.execute(action, params, callbackContext);
    }

}
