/*
 * Wraps one WebView. The constructor builds its JsBridge and JsHandler and tags the user agent
 * with the app version. dispatchEvent calls the page's mapp.disPatchEvent, and resolveMethod maps
 * a JavaScript method name through the bridge's plug-in method tables.
 */
package app.webview.bridge;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.netease.plugin.webcontainer.BundleContextFactory;
import com.netease.tech.baseservice.AppInfoService;

import java.util.Iterator;

@SuppressLint("DefaultLocale")
public class JsWebController {

    public final WebView webView;
    public String userAgent = "";
    public JsHandler jsHandler = null;
    public JsBridge bridge = null;

    public JsWebController(WebView web) {
        this.webView = web;
        bridge = new JsBridge(web);
        if (jsHandler == null) {
            jsHandler = new JsHandler(this, this.webView);
        }
        if (webView != null) {
            // userAgent is still empty here, so the WebView's current user agent is always read;
            // with no AppInfoService the suffix becomes " _MAPP_/1.0".
            if (userAgent.equalsIgnoreCase("")) {
                userAgent = this.webView.getSettings().getUserAgentString();
            }
            String version = "1.0";
            AppInfoService appInfoService = BundleContextFactory.getInstance().getAppInfoService();
            if (appInfoService != null) {
                version = appInfoService.getVersion();
            }
            // A failure to set the user agent is ignored, and the original string stays in use.
            try {
                this.webView.getSettings().setUserAgentString(userAgent +
                        " _MAPP_/" + version);
            } catch (Exception e) {
            }
        }
    }


    public void dispatchEvent(String eventName) {
        webView.loadUrl("javascript:mapp.disPatchEvent('" + eventName + "');");
    }

    /**
     * Returns the name stored in the first MethodEntry found for methodName, so "share" mapped to
     * "doShare" gives "doShare". With no match, or a null stored name, the input comes back
     * unchanged. HashMap order decides which plug-in wins when several hold the same key.
     */
    public String resolveMethod(String methodName) {
        String jsPluginMethodName = null;
        JsBridge bridge = this.bridge;
        Iterator iterator = bridge.plugins.keySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                jsPluginMethodName = null;
                break;
            }
            JsBridge.PluginEntry pluginEntry = bridge.plugins.get(iterator.next());
            if (pluginEntry.methods.get(methodName) != null) {
                jsPluginMethodName = pluginEntry.methods.get(methodName).name;
                break;
            }
        }

        if (jsPluginMethodName != null) {
            methodName = jsPluginMethodName;
        }
        return methodName;
    }
}
