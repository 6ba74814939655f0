package app.webview.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netease.plugin.webcontainer.BundleContextFactory;
import com.netease.plugin.webcontainer.JSPluginServiceImpl;
import com.netease.plugin.webcontainer.jsbridge.LDJSCallbackContext;
import com.netease.plugin.webcontainer.jsbridge.LDJSParams;
import com.netease.plugin.webcontainer.jsbridge.LDJSPlugin;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The object the page's JavaScript calls (window.mappBridge.invoke). It turns a mapped JavaScript
 * function name into a plug-in action and runs it on the main thread.
 */
public class JsHandler {
    public static final String INTERFACE_NAME = "mappBridge";

    public final JsWebController controller;
    public final WebView webView;
    public Activity activity;
    public LinkedHashMap<String, JSPluginServiceImpl.JsMapping> mappings = new LinkedHashMap<>();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsHandler(JsWebController controller, WebView webView) {
        this.controller = controller;
        this.webView = webView;
        JSPluginServiceImpl service = BundleContextFactory.getInstance().getJSPluginServiceImpl();
        if (service != null) {
            mappings = service.getJsMappings();
        }
        // Each mapping becomes a method entry of its plug-in, keyed by the JavaScript name, so
        // resolveMethod gives the action for it.
        for (JSPluginServiceImpl.JsMapping mapping : mappings.values()) {
            JsBridge.PluginEntry entry = controller.bridge == null ? null : controller.bridge.plugins.get(mapping.pluginName);
            if (entry != null) {
                JsBridge.MethodEntry method = controller.bridge.new MethodEntry();
                method.name = mapping.action;
                entry.methods.put(mapping.jsMethod, method);
            }
        }
        if (webView != null) {
            Context context = webView.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
    }

    /**
     * Script that defines mapp (callbacks, events) and one function per mapped JavaScript name.
     */
    public String getBridgeScript() {
        StringBuilder script = new StringBuilder();
        script.append("(function(){var m=window.mapp=window.mapp||{};m._callbacks=m._callbacks||{};m._seq=m._seq||0;")
                .append("m.callback=function(id,status,result){var cb=m._callbacks[id];if(cb){cb(result,status);}};")
                .append("m.disPatchEvent=function(name){var e=document.createEvent('Events');e.initEvent(name,true,true);document.dispatchEvent(e);};")
                .append("m.invoke=function(method,args,cb){if(typeof args==='function'){cb=args;args={};}var id='';")
                .append("if(typeof cb==='function'){id='cb'+(++m._seq);m._callbacks[id]=cb;}")
                .append("return window.").append(INTERFACE_NAME).append(".invoke(method,JSON.stringify(args||{}),id)==='true';};")
                .append("m.define=function(name){var p=name.split('.');var o=window;for(var i=0;i<p.length-1;i++){o=o[p[i]]=o[p[i]]||{};}")
                .append("o[p[p.length-1]]=function(args,cb){return m.invoke(name,args,cb);};};");
        for (String jsMethod : mappings.keySet()) {
            script.append("m.define(").append(JSONObject.quote(jsMethod)).append(");");
        }
        script.append("})();");
        return script.toString();
    }

    /**
     * Called by the page. Returns "true" when a plug-in handled the call; an async mapping returns
     * "true" as soon as the call is queued.
     */
    @JavascriptInterface
    public String invoke(String jsMethod, String args, String callbackId) {
        final JSPluginServiceImpl.JsMapping mapping = mappings.get(jsMethod);
        final LDJSPlugin plugin = findPlugin(jsMethod);
        if (mapping == null || plugin == null) {
            return "false";
        }
        final String action = controller.resolveMethod(jsMethod);
        final LDJSParams params = new LDJSParams(args);
        final LDJSCallbackContext callbackContext = mapping.withCallback && !TextUtils.isEmpty(callbackId)
                ? new LDJSCallbackContext(callbackId, webView) : null;
        final boolean[] result = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    plugin.activity = activity;
                    plugin.webView = webView;
                    result[0] = plugin.execute(action, params, callbackContext);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    done.countDown();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return String.valueOf(result[0]);
        }
        mainHandler.post(task);
        if (mapping.async) {
            return "true";
        }
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return String.valueOf(result[0]);
    }

    public LDJSPlugin findPlugin(String jsMethod) {
        if (controller.bridge == null) {
            return null;
        }
        Iterator<JsBridge.PluginEntry> iterator = controller.bridge.plugins.values().iterator();
        while (iterator.hasNext()) {
            JsBridge.PluginEntry entry = iterator.next();
            if (entry.methods.get(jsMethod) != null) {
                return entry.plugin;
            }
        }
        return null;
    }
}
