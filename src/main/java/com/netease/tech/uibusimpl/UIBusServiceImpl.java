/*
 * Routes URIs to plugins and to registered UIRouter handlers, guided by a versioned JSON route
 * table. The constructor starts a background load that applies the cached table from the app files
 * directory, then replaces it with the bundled asset when the asset's version is higher;
 * refreshOnlineConfig does the same with a downloaded copy, and both hold the instance lock while
 * they compare and write. openUri consults the table to check or start the matching plugin and
 * pick a fallback address, then offers the URI to routers in priority order, then falls back to
 * that address. A request held back while a plugin reports status 3 stays in the cache fields
 * until continueStart replays it.
 */
package com.netease.tech.uibusimpl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.plugin.utils.Tools;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class UIBusServiceImpl implements UIBusService {
    public Context context;

    /**
     * Kept sorted by descending priority; copy-on-write iteration works on a snapshot, so a loop
     * in openUri is not disturbed by register or unregister calls made during it.
     */
    public List<UIRouter> uiRouters = new CopyOnWriteArrayList<>();
    public HashMap<UIRouter, Integer> priorities = new HashMap<>();
    /**
     * Volatile so callers see a table swapped in by either background thread; it stays null until
     * the first load succeeds, and until then the routing methods skip the table and use only the
     * routers.
     */
    public volatile UIConfigModel uiconfig;

    /**
     * The four cache fields hold one request deferred by openUri; a non-null cacheUri marks that a
     * request is pending for continueStart.
     */
    public Uri cacheUri;
    public String cacheWap;
    public Bundle cacheBundle;
    public String cachePluginId;

    public UIBusServiceImpl(Context context) {
        this.context = context;
        // Returns before the table is read, so URIs opened right after construction may be routed
        // without it.
        parseConfig();
    }

    /**
     * Empty host or pattern gives false; Pattern.matches needs the whole host to match, so
     * "news\\..*" matches "news.example" but not "m.news.example".
     */
    private boolean checkHostRegExp(String hostRegExp, String host) {
        if(TextUtils.isEmpty(host) || TextUtils.isEmpty(hostRegExp)){
            return false;
        }
        return Pattern.matches(hostRegExp, host);
    }

    private void parseConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Serializes this load against refreshOnlineConfig, so their version comparisons
                // and file writes cannot interleave.
                synchronized (UIBusServiceImpl.this) {
                    try {
                        File config = new File(context.getFilesDir(), "uiconfig.data");
                        UIConfigModel cachedConfig = null;
                        if (config.exists()) {
                            FileInputStream inputStream = new FileInputStream(config);
                            String jsonString;
                            try {
                                jsonString = Tools.readJsonFile(inputStream);
                            } finally {
                                inputStream.close();
                            }

                            cachedConfig = UIConfigModel.parserFromJson(jsonString);
                            if (cachedConfig != null) {
                                // The cached table takes effect at once, so it stays active even
                                // if reading the bundled asset below fails.
                                uiconfig = cachedConfig;
                            }
                        }
                        InputStream inputStream = context.getAssets().open("uibusconfig.json");
                        String jsonString;
                        byte[] bytes;
                        try {
                            jsonString = Tools.readJsonFile(inputStream);
                            // The raw text is kept so the asset can be copied byte for byte into
                            // the cache file if it wins.
                            bytes = jsonString.getBytes("utf-8");
                        } finally {
                            inputStream.close();
                        }

                        UIConfigModel builtinConfig = UIConfigModel.parserFromJson(jsonString);
                        // The asset must be strictly newer: with cached ver 4, an asset of ver 4
                        // leaves the cache active, while ver 5 overwrites the file and becomes
                        // active.
                        if (builtinConfig != null &&
                                (cachedConfig == null || builtinConfig.getVer() > cachedConfig.getVer())) {
                            FileOutputStream outputStream = new FileOutputStream(config);
                            try {
                                outputStream.write(bytes);
                            } finally {
                                outputStream.close();
                            }

                            uiconfig = builtinConfig;
                        }
                    } catch (FileNotFoundException e) {
                        // Failures are only logged; uiconfig keeps whatever was set before the
                        // failure.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    @Override
    public void register(UIRouter uiRouter) {
        register(uiRouter, 0);
    }

    @Override
    public void register(UIRouter uiRouter, int priority) {
        // priority越大，越先被调用
        int index = 0;
        // Walks from the front past routers with strictly greater priority and stops at the first
        // that is not greater or has no stored priority; with priorities [10, 5, 0], registering
        // at 5 gives index 1, ahead of the existing 5.
        for(UIRouter router : uiRouters){
            Integer pr = priorities.get(router);
            if(pr != null && pr > priority){
                index++;
            }
            else {
                break;
            }
        }
        uiRouters.add(index, uiRouter);
        // Registering the same router again adds a second list entry and overwrites its stored
        // priority.
        priorities.put(uiRouter, priority);
    }

    @Override
    public void unregister(UIRouter uiRouter) {
        // Compares by reference and removes only the first occurrence.
        for (int i = 0; i < uiRouters.size(); i++) {
            if (uiRouter == uiRouters.get(i)) {
                uiRouters.remove(i);
                break;
            }
        }
    }

    /**
     * Returns true when any table entry matches, without consulting plugin status, or else when
     * any registered router accepts the URI.
     */
    @Override
    public boolean verifyUri(Uri uri){
        String scheme = uri.getScheme();
        String host = uri.getHost();

        String wap = null;
        if(uiconfig != null && uiconfig.getRouters() != null){
            List<UIConfigModel.UIRouterModel> routerModels = uiconfig.getRouters();
            for (UIConfigModel.UIRouterModel model : routerModels){
                // Matched as openUri matches: scheme plus host, or hostRegExp alone.
                if(scheme != null && scheme.equals(model.getScheme())
                        && (model.getHosts() == null || model.getHosts().containsKey(host))
                        || checkHostRegExp(model.getHostRegularExpression(), host)){
                    if(model.getHosts() != null){
                        wap = model.getHosts().get(host);
                    }

                    return true;
                }
            }
        }

        for(UIRouter router : uiRouters){
            if(router.verifyUri(uri)){
                return true;
            }
        }

        if(!TextUtils.isEmpty(wap)) {
            String lowerCaseWap = wap.toLowerCase(Locale.US);
            if(lowerCaseWap.startsWith("http")){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a null URI or a URI with no scheme; otherwise tries the table, then the
     * routers, then the fallback address.
     */
    @Override
    public boolean openUri(Uri uri, final Bundle extras) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        String host = uri.getHost();

        String wap = null;
        if(uiconfig != null && uiconfig.getRouters() != null){
            List<UIConfigModel.UIRouterModel> routerModels = uiconfig.getRouters();
            for (UIConfigModel.UIRouterModel model : routerModels){
                // Because && binds tighter than ||, an entry matches either by equal scheme plus
                // absent or containing host map, or by its host pattern alone, whatever the
                // scheme.
                if(
                        ((scheme.equals(model.getScheme())) && (model.getHosts() == null || model.getHosts().containsKey(host))
                                || checkHostRegExp(model.getHostRegularExpression(), host))){
                    if(model.getHosts() != null){
                        // The host's mapped value becomes the fallback address used if no router
                        // opens the URI.
                        wap = model.getHosts().get(host);
                    }


                    // Clears any earlier deferred request, so only the most recently deferred one
                    // is replayed.
                    cacheUri = null;
                    int pluginStatus = PluginUtils.getPluginStatus(model.getPluginId());
                    // For status 2 or 5 the plugin check is requested and the URI is not offered
                    // to any router.
                    if(pluginStatus == 2 || pluginStatus == 5){
                        PluginUtils.checkPluginStatus(model.getPluginId(), false);
                        return false;
                    }
                    else if(pluginStatus == 3){
                        // Keep the request so that continueStart() can finish it later
                        cacheUri = uri;
                        cachePluginId = model.getPluginId();
                        cacheWap = wap;
                        cacheBundle = extras;
                        PluginUtils.checkPluginStatus(model.getPluginId(), false);
                        return false;
                    }


                    // A passing check starts the plugin and ends the table scan; a failing one
                    // moves on to the next matching entry, and both paths reach the routers.
                    if(PluginUtils.checkPluginStatus(model.getPluginId(), false)) {
                        PluginUtils.startPlugin(model.getPluginId(), false);
                        break;
                    }
                }
            }
        }

        // The first router, in priority order, that both verifies and opens the URI ends the call.
        for (UIRouter router : uiRouters) {
            if (router.verifyUri(uri) && router.openUri(uri, extras)) {
                return true;
            }
        }

        if(!TextUtils.isEmpty(wap)){
            String lowerCaseWap = wap.toLowerCase(Locale.US);
            if(lowerCaseWap.startsWith("http")){
                return openUri(wap, extras);
            }
        }
        return false;
    }

    @Override
    public boolean openUri(String uri, Bundle extras) {
        // An empty string is reported as handled.
        if(TextUtils.isEmpty(uri)){
            return true;
        }

        int protocolPos = uri.indexOf("://");
        if(protocolPos < 0){
            uri = "http://" + uri;
        }
        return openUri(Uri.parse(uri), extras);
    }

    /**
     * Clears cacheUri first, so a second call does nothing; it starts the plugin without checking
     * its status again and skips the table, going straight to the routers and then the fallback
     * address.
     */
    public void continueStart() {
        Uri uri = cacheUri;
        if(uri != null){
            cacheUri = null;
            PluginUtils.startPlugin(cachePluginId, false);

            for (UIRouter router : uiRouters) {
                if (router.verifyUri(uri) && router.openUri(uri, cacheBundle)) {
                    return;
                }
            }

            if(!TextUtils.isEmpty(cacheWap)){
                String lowerCaseWap = cacheWap.toLowerCase(Locale.US);
                if(lowerCaseWap.startsWith("http")){
                    // The outcome of the fallback open is not reported, since this method returns
                    // nothing.
                    openUri(cacheWap, cacheBundle);
                }
            }
        }
    }

    /**
     * Downloads, parses and, when newer, persists and activates a table on a low-priority thread;
     * only the connect timeout is set, at 20000 ms.
     */
    @Override
    public void refreshOnlineConfig(final String url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlObj = new URL(url);
                    URLConnection conn = urlObj.openConnection();
                    conn.setConnectTimeout(20000);
                    InputStream inputStream = conn.getInputStream();
                    String jsonString;
                    byte[] bytes;
                    try {
                        jsonString = Tools.readJsonFile(inputStream);
                        bytes = jsonString.getBytes("utf-8");
                    } finally {
                        inputStream.close();
                    }

                    UIConfigModel onlineConfig = UIConfigModel.parserFromJson(jsonString);
                    // The lock is taken only after the download and parse, so network time never
                    // blocks the startup loader.
                    synchronized (UIBusServiceImpl.this) {
                        // The download must be strictly newer than the active table; with nothing
                        // active, any table that parses is accepted.
                        if(onlineConfig != null && (uiconfig == null || onlineConfig.getVer() > uiconfig.getVer())){
                            File config = new File(context.getFilesDir(), "uiconfig.data");
                            FileOutputStream outputStream = new FileOutputStream(config);
                            try {
                                outputStream.write(bytes);
                            } finally {
                                outputStream.close();
                            }

                            uiconfig = onlineConfig;
                        }
                    }

                } catch (MalformedURLException e) {
                    // Every caught failure is only logged and leaves the active table unchanged.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e){
                    e.printStackTrace();
                }
            }
        });

        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
}
