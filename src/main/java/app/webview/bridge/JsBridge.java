/*
 * Collects the JavaScript plug-ins registered with the web container's plug-in service into a map
 * of PluginEntry records, keyed by name, for one WebView; JsWebController reads that map to
 * resolve method names.
 */
package app.webview.bridge;

import android.webkit.WebView;

import com.netease.plugin.webcontainer.BundleContextFactory;
import com.netease.plugin.webcontainer.jsbridge.LDJSPlugin;

import java.util.HashMap;
import java.util.Iterator;

public class JsBridge {
    public WebView webView = null;
    /**
     * Keyed by the plug-in name as the service gives it; it stays empty when the WebView passed in
     * is null.
     */
    public HashMap<String, PluginEntry> plugins = new HashMap<String, PluginEntry>();

    public class MethodEntry {
        public String name; //method名

    }

    public class PluginEntry {
        public PluginEntry() {
        }

        public String name; //插件名
        /**
         * Starts empty; resolveMethod looks method names up here.
         */
        public HashMap<String, MethodEntry> methods = new HashMap<String, MethodEntry>();
        public LDJSPlugin plugin = null;

    }

    public JsBridge(WebView webView) {
        this.webView = webView;

        HashMap<String, LDJSPlugin> m = BundleContextFactory.getInstance().getJSPluginServiceImpl().getJSPlugins();
        Iterator iter = m.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            LDJSPlugin value = m.get(key);
            // Null plug-ins are skipped.
            if (value != null) {
                if (this.webView != null) {
                    PluginEntry plugitem = new PluginEntry();
                    plugitem.name = key;
                    value.getClass().getName();
                    plugitem.plugin = value;
                    plugins.put(plugitem.name, plugitem);
                }
            }

        }

    }


}
