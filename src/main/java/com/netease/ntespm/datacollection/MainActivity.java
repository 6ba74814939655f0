/*
 * Main screen activity: it shows the activity_main layout, starts the Sprite collection singleton
 * with a null configuration, replaces that singleton's app key through
 * DataCollectionConfigServiceImpl.resetAppkey, and attaches a click listener to the btn view.
 */
package com.netease.ntespm.datacollection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.plugin.datacollection.service.impl.DataCollectionConfigServiceImpl;

import app.res.android.ids.IdRes;
import app.res.android.ids.LayoutRes;

public class MainActivity extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_main);
        try {
            // Any exception from startup is discarded, so onCreate carries on to the key reset and
            // the listener.
            Sprite.getInstance().startWithConfiguration(null);
        } catch (Exception e) {
        }
        
        new DataCollectionConfigServiceImpl().resetAppkey("abc");
        findViewById(IdRes.btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }
}
