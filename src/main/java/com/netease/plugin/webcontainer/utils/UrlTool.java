/*
 * Routes web pages for a WebView through a token-extension redirect when their URL qualifies for
 * auto-login, and edits URL query strings. appendCookieRedirect asks isInsertIframeForAutoLogin
 * whether to load the URL directly or wrap it as the location of redirectWapUrl, sending the
 * account and device headers from createHeaders. exchangeCookieUrl instead runs script that loads
 * the redirect in a hidden iframe. addParams rebuilds a URL with merged query parameters, and
 * addTimeAndLoginState uses it. HOST is overwritten in the static block at class load, before any
 * method can read it.
 */
package com.netease.plugin.webcontainer.utils;

import android.accounts.AccountManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.plugin.webcontainer.BundleContextFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.config.AppConfig;
import app.service.AccountProvider;
import app.service.AppInfoProvider;

public class UrlTool {

    /**
     * The static block replaces this value with the configured API host minus its first label, for
     * example "a.b.c" becomes "b.c"; a host with no dot gives indexOf -1, plus 1 is 0, so the
     * whole host is kept.
     */
    public static  String HOST="primary.example";
    public static String HOST2="portal.example";
    public static String HOST_CDN="static-assets.example";
    public static String AUTO_LOGIN_STRING="autologin=yes";

    static {
        // Use the configured API host without its first label.
        HOST=AppConfig.apiHost.substring(AppConfig.apiHost.indexOf(".") + 1);
    }
    /**
     * The test or live subdomain is fixed once at class load from AppConfig.isTest.
     */
    public static final String redirectWapUrl = "https://" + (AppConfig.isTest?"test":"www")+".portal.example/api/patron/accessToken/extend";

    public static void appendCookieRedirect(WebView webView, String url) {
        // A URL that already carries the redirect's location marker is loaded as is, so it is
        // never wrapped a second time.
        if(!isInsertIframeForAutoLogin(url)||url.contains("accessToken/extend?location=")) {
            webView.loadUrl(url);
        }else {
            try {
                // Encoding the whole URL lets its own query and fragment travel as a single
                // location value.
                url=URLEncoder.encode(url,"utf-8");
                webView.loadUrl(redirectWapUrl + "?location=" + url, UrlTool.createHeaders());
            } catch (UnsupportedEncodingException e) {
                // If encoding throws, the exception is printed and the WebView loads nothing.
                e.printStackTrace();
            }
        }
    }

    public static void exchangeCookieUrl(WebView webView, String url) {
        // The url argument is pasted into the iframe's onload handler as script text, not used as
        // an address; null gives an empty handler, and the iframe removes itself once loaded.
        String jsCookie ="javascript:var iframe = document.createElement('iframe'); iframe.id='__newsapp_loginredirect';iframe.style.display = 'none'; iframe.src = '"
                +redirectWapUrl
                + "?&location='; document.body.appendChild(iframe);iframe.onload = iframe.onreadystatechange =function(){document.body.removeChild(iframe);"
                + (url == null ? "" : url) + "};";
        webView.loadUrl(jsCookie, UrlTool.createHeaders());
    }

    /**
     * A new map is built on each call, and each provider may be null, so device, account and app
     * fields are optional while Platform, ClientId and PhoneModel are always present.
     */
    public static Map<String, String> createHeaders() {
        AccountProvider accountProvider = BundleContextFactory.getInstance().getAccountInfoService();
        AppInfoProvider appProvider = BundleContextFactory.getInstance().getAppInfoService();
        Map<String, String> headers = new HashMap<String, String>();
        if (appProvider != null)
            headers.put("DeviceId", appProvider.getDeviceId());
        if (accountProvider != null && accountProvider.getAccountType() != null)
            headers.put("Authorization", accountProvider.getAccountType());
        if (accountProvider != null && accountProvider.getAccount() != null) {
            AccountManager am = AccountManager.get(BundleContextFactory.getInstance().getBundleContext().getAPKContext().getApplicationContext());
            // The refresh token is read as the AccountManager password stored for the provider's
            // account.
            String refreshToken = am.getPassword(accountProvider.getAccount());
            if (refreshToken != null)
                headers.put("RefreshToken", refreshToken);
        }

        headers.put("Platform", "wap");
        headers.put("ClientId", "app");
        headers.put("PhoneModel", Build.MODEL);
        if (appProvider != null) {
            headers.put("AppVersion", appProvider.getVersion());
            headers.put("ApiLevel", appProvider.getAPILevel() + "");
            headers.put("OperId", appProvider.getAppName());
        }
        return headers;
    }


    /**
     * Only addtime adds a parameter: with it false the map stays empty and addParams returns the
     * URL unchanged; null or empty URLs are returned as is.
     */
    public static String addTimeAndLoginState(String url,boolean addtime,boolean addautologin){
        if(!TextUtils.isEmpty(url)) {
            HashMap<String, String> params = new HashMap<>();
            if (addtime) {
                // Time in 10-second buckets.
                params.put("time", new StringBuilder("").append(System.currentTimeMillis() / 10000L).toString());
            }
            url=addParams(url,params);
        }
        return url;
    }

    /**
     * Returns true when the lowercased host is one of the three hosts or a subdomain of one, or
     * when the full URL contains the marker in any letter case; a null URL returns false.
     */
    public static boolean isInsertIframeForAutoLogin(String url){
        if(url!=null){
            Uri uri=Uri.parse(url);
            if(uri!=null) {
                String host = uri.getHost();
                if (host != null) {
                    host = host.toLowerCase();
                }
                if (isHostOrSubdomain(host, HOST) ||
                        isHostOrSubdomain(host, HOST_CDN)||
                        url.toLowerCase().contains(AUTO_LOGIN_STRING)||
                        isHostOrSubdomain(host, HOST2)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Matching on a leading dot means host "m.b.c" matches domain "b.c" but "ab.c" does not; the
     * host must already be lowercase.
     */
    private static boolean isHostOrSubdomain(String host, String domain) {
        if (host == null || TextUtils.isEmpty(domain)) {
            return false;
        }
        String d = domain.toLowerCase();
        return host.equals(d) || host.endsWith("." + d);
    }

    public static String addParams(String url, HashMap<String, String> params){
        if(params!=null&&params.size()!=0){
            String suffix=null;
            int index=url.indexOf("#");
            // A "#" at index 0 is not treated as a fragment, so it stays inside the parsed URL.
            if(index>0){
                suffix=url.substring(index);
            }
            if(index>0){
                url=url.substring(0,index);
            }
            Uri uri=Uri.parse(url);
            String path=uri.getEncodedPath();
            String scheme=uri.getScheme();
            String host=uri.getEncodedAuthority();
            StringBuffer newUrl=new StringBuffer();
            newUrl.append(scheme);
            newUrl.append("://");
            newUrl.append(host);
            newUrl.append(path);
            String encodeQuery=uri.getEncodedQuery();
            if(params.size()>0) {
                // Keep existing query parameters unless overridden by the given ones.
                if(!TextUtils.isEmpty(encodeQuery)){
                    String[] pairs=encodeQuery.split("&");
                    for(String pair:pairs){
                        if(pair!=null){
                            // The limit of 2 keeps any "=" inside a value; a pair with no "=" has
                            // length 1 and is dropped.
                            String[] paramArray=pair.split("=",2);
                            if(paramArray!=null&&paramArray.length==2){
                                // Parameters passed in win over ones already in the URL.
                                if(params.get(paramArray[0])==null){
                                    params.put(paramArray[0],paramArray[1]);
                                }
                            }
                        }
                    }
                }
            }
            if(params.size()>0) {
                newUrl.append("?");
            }else{
                return url;
            }
            for(String key:params.keySet()){
                newUrl.append(key);
                newUrl.append("=");
                newUrl.append(params.get(key));
                newUrl.append("&");
            }
            // Removes the trailing "&" left by the loop.
            newUrl.deleteCharAt(newUrl.length()-1);
            if(suffix!=null){
                newUrl.append(suffix);
            }
            return newUrl.toString();
        }else{
            return url;
        }
    }
}
