/*
 * Blocks web resources whose host, or whose registrable base domain, appears in a remotely
 * configured list. The list is loaded once, when the class is first used. Until that fetch
 * completes the map is empty, so nothing is blocked.
 */
package app.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class BlockHostsInterceptor implements DeepLinkWebViewClient.ResourceInterceptor {

    public String currentHost;
    public String baseDomain;
    /**
     * Used only as a set: the values are unused. It is a concurrent map because intercept runs on
     * WebView's request thread while the fill runs on the main thread. Entries are only ever
     * added.
     */
    public static Map<String, String> blockedHosts = new ConcurrentHashMap<>();

    // Fill the blocked hosts from the remote config once it has been fetched
    static {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(TaskExecutors.MAIN_THREAD, task -> {
            String hostStrings = FirebaseRemoteConfig.getInstance().getString("blockHosts");
            if (!TextUtils.isEmpty(hostStrings)) {
                // The config value is a semicolon-separated list of hosts or domains.
                String[] split = hostStrings.split(";");
                for (int i = 0; i < split.length; ++i) {
                    blockedHosts.put(split[i], "");
                }
            }
        });
    }

    @Override
    public WebResourceResponse intercept(Uri uri) {
        if (uri == null) {
            return null;
        }

        String currentHost = uri.getHost();
        if (currentHost == null) {
            return null;
        }

        String baseDomain = "";
        Pattern pattern = Pattern
                .compile("(\\w*\\.?){1}\\.(com.cn|net.cn|gov.cn|org\\.nz|org.cn|com|net|org|gov|cc|biz|info|cn|co|buzz)$");
        try {
            Matcher matcher = pattern.matcher(currentHost);
            if (matcher.find()) {
                baseDomain = matcher.group();
            }

            if (blockedHosts.containsKey(currentHost) || blockedHosts.containsKey(baseDomain)) {
                // A non-null response replaces the real load, so the resource is served with no
                // data. Returning null lets the next interceptor or the network handle it.
                return new WebResourceResponse(null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
