package com.netease.plugin.webcontainer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fentedex.news.Screen;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowWebView;

import app.identity.NewsUtils;
import app.webview.bridge.JsHandler;

/** The web container: a routed web address opens with its title, and the page's bridge sets the title-bar button. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebViewActivityTest {

    @Test
    public void routedPageShowsTitleAndBridgeSetsOptionMenu() throws Exception {
        UIBusService bus = NewsUtils.getService(UIBusService.class);
        assertTrue(bus.openUri("webcontainer://web?url=https%3A%2F%2F127.0.0.1%2Fhelp&title=Help", null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Screen screen = Screen.open(started, 500);
        WebViewActivity activity = (WebViewActivity) screen.activity;
        assertTrue(screen.texts().contains("Help"));
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("https://127.0.0.1/help", web.getLastLoadedUrl());

        // what the page's script calls: window.mappBridge.invoke(name, args, callbackId)
        JsHandler bridge = (JsHandler) web.getJavascriptInterface(JsHandler.INTERFACE_NAME);
        assertEquals("true", bridge.invoke("AFJsApi.ui.setOptionMenu", "{\"title\":\"Go\"}", "cb1"));
        assertEquals(View.VISIBLE, activity.rightButton.getVisibility());
        assertTrue(screen.texts().contains("Go"));

        screen.click("web_btn_right");
        assertEquals("javascript:mapp.callback(\"cb1\",0,\"Go\");", web.getLastLoadedUrl());

        // an unmapped name is refused; an empty title hides the button again
        assertEquals("false", bridge.invoke("AFJsApi.ui.noSuchCall", "{}", "cb2"));
        bridge.invoke("AFJsApi.ui.setOptionMenu", "{}", "cb3");
        assertEquals(View.GONE, activity.findViewById(R.id.web_btn_right).getVisibility());
    }
}
