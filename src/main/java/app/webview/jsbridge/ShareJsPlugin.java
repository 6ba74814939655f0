/*
 * Bridges the page's "share" JavaScript action to the app's share screen. It registers a
 * ShareResultReceiver so the share outcome returns to the caller, then passes the page's share
 * fields as URL-encoded query parameters on a morebuzz share URI. The receiver reads and clears
 * this plugin's stored callback.
 */
package app.webview.jsbridge;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.plugin.webcontainer.BundleContextFactory;
import com.netease.plugin.webcontainer.jsbridge.LDJSCallbackContext;
import com.netease.plugin.webcontainer.jsbridge.LDJSParams;
import com.netease.plugin.webcontainer.jsbridge.LDJSPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class ShareJsPlugin extends LDJSPlugin {

    public LDJSCallbackContext callbackContext;
    public BroadcastReceiver shareReceiver;

    /**
     * Form-style encoding: "a b&c" becomes "a+b%26c". Null becomes an empty string, so every query
     * value is always present.
     */
    public final String urlEncode(String src) {
        if (null == src) {
            return "";
        }

        try {
            return URLEncoder.encode(src, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is always supported on Java platforms, so this branch is not expected to run.
            return "";
        }
    }

    @Override
    public boolean execute(String action, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException {
        if ("share".equals(action)) {
            // Replaces any receiver left from an earlier share, so only the latest call is
            // answered.
            if (shareReceiver != null) {
                try {
                    LocalBroadcastManager.getInstance(BundleContextFactory.getInstance().getBundleContext()
                            .getAPKContext().getApplicationContext())
                            .unregisterReceiver(shareReceiver);
                } catch (Exception ignored) {
                }
                shareReceiver = null;
            }
            this.callbackContext = callbackContext;
            // Without a callback, no receiver is registered and the share opens without reporting
            // back.
            if (callbackContext != null) {
                shareReceiver = new ShareResultReceiver(this);
                LocalBroadcastManager.getInstance(BundleContextFactory.getInstance().getBundleContext()
                        .getAPKContext().getApplicationContext())
                        .registerReceiver(shareReceiver, new IntentFilter("com.fentedex.news.ACTION_SHARE"));
            }

            // The casts require each value to be a string or null.
            String imageUrl = (String) params.jsonParamForkey("imageUrl");
            String linkUrl = (String) params.jsonParamForkey("linkUrl");
            String text = (String) params.jsonParamForkey("text");
            String quote = (String) params.jsonParamForkey("quote");
            String hashtag = (String) params.jsonParamForkey("hashtag");
            String shareType = (String) params.jsonParamForkey("type");
            StringBuilder builder = new StringBuilder();
            // All six keys are always written, in this fixed order, even when their values are
            // empty.
            builder.append("morebuzz://share?imageUrl=").append(urlEncode(imageUrl))
                    .append("&linkUrl=").append(urlEncode(linkUrl))
                    .append("&text=").append(urlEncode(text))
                    .append("&quote=").append(urlEncode(quote))
                    .append("&hashtag=").append(urlEncode(hashtag))
                    .append("&type=").append(urlEncode(shareType));

            BundleContextFactory.getInstance().getUIBusService().openUri(builder.toString(), null);
            return true;
        }
        return super.execute(action, params, callbackContext);
    }
}
