/*
 * Registers the app's JavaScript bridge plugins with the container's plugin service. Each plugin
 * is added under a name, then JS-facing names are mapped to that plugin's actions. If the service
 * is unavailable, nothing is registered.
 */
package app.webview.jsbridge;

import android.content.Context;

import com.netease.plugin.webcontainer.jsbridge.service.JSPluginService;

import app.identity.NewsUtils;

public class JsPluginRegistry {

    public static void registerJsPlugins(Context context) {
        JSPluginService jsPluginService = NewsUtils.getService(JSPluginService.class);
        if (jsPluginService != null) {
            // Login JS plugin
            jsPluginService.addJSPlugin("account", new LoginJsPlugin());
            // The plugin name and action here must match the strings that LoginJsPlugin.execute
            // checks. "onCookieFinished" is not handled by that method, so it goes to the base
            // implementation.
            jsPluginService.addJsMapping("account", "login", "AFJsApi.account.login", true, true);
            jsPluginService.addJsMapping("account", "onCookieFinished", "AFJsApi.account.onCookieFinished", false, false);
            // Share JS plugin
            jsPluginService.addJSPlugin("share", new ShareJsPlugin());
            // Maps the "share" action that ShareJsPlugin.execute handles.
            jsPluginService.addJsMapping("share", "share", "AFJsApi.share.share", true, true);

        }
    }

}
