/*
 * Shows a guide screen with close and start buttons and stores false under show_post_guide as soon
 * as it opens. Start opens a fixed URI through UIBusService, reports a button_click event with
 * refer post_guide and finishes.
 */
package com.fentedex.news.activity;

import android.os.Bundle;
import android.view.View;

import com.fentedex.news.base.NewsBaseActivity;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import app.util.CachePrefs;
import app.report.Report;
import app.identity.NewsUtils;

public class PostGuideActivity extends NewsBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_guide);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.start_btn).setOnClickListener(this);
        // The flag is written on open, before any button is tapped.
        CachePrefs.getNewsPrefs().edit().putBoolean("show_post_guide", false).apply();
}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.start_btn:
                UIBusService service = NewsUtils.getService(UIBusService.class);
                // Without the service no URI is opened, but the event is still reported and the
                // screen still closes.
                if (service != null) {
                    service.openUri("morebuzz://post_bottom_dialog", null);
                }
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "post_guide";
                NewsUtils.reportNewsEvent(builder.build());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back does nothing here, so the screen must be left through its close or start button.
     */
    @Override
    public void onBackPressed() {
    }
}
