/*
 * Shows a pushed notification as a full-window pop-up and acts on the user's choice. onCreate or
 * onNewIntent reads a NotificationInfo parcel and an optional push message ID from the intent,
 * then fills the views through showNotification. onClick then opens the target, jumps to the main
 * feed or closes, and in every case it reports the event and finishes. The static isShowing flag
 * is raised in onResume and onNewIntent and cleared in onDestroy.
 */
package com.fentedex.news.fcm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.base.NewsBaseActivity;
import com.google.firebase.FirebaseApp;
import com.transsion.push.PushManager;
import com.transsnet.news.more.ngblog.R;

import java.lang.reflect.Field;

import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.report.Report;
import app.push.NotificationPermissionHelper;
import app.util.CachePrefs;
import app.util.ImageUtil;

public class BlockUpNotificationActivity extends NewsBaseActivity implements View.OnClickListener {

    public static boolean isShowing;

    public TextView titleView;

    public TextView contentView;

    public ImageView picView;

    public TextView durationView;

    public ImageView playIconView;

    /**
     * Set in onCreate and replaced by onNewIntent; onClick reads it without a null check, and
     * onCreate finishes the activity when the extra is missing.
     */
    public NotificationInfo notificationInfo;

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the pop-up disappear without the default exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_pic:
            case R.id.tv_content:
            case R.id.tv_read:
                // The picture, the content text and the read button share one path; with no target
                // URL the tap does nothing and the pop-up stays open.
                if (!TextUtils.isEmpty(this.notificationInfo.targetUrl)) {
                    // The id query parameter of the target URL is what markAsRead receives below.
                    String queryParameter = (String) AppHelper.parseQueryParams(Uri.parse(this.notificationInfo.targetUrl)).get("id");
                    Intent openIntent = new Intent(this, MainActivity.class);
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openIntent.setData(Uri.parse(this.notificationInfo.targetUrl));
                    startActivity(openIntent);
                    AppHelper.resetBadgeCount(false);
                    AppHelper.refreshBadge(this);
                    NotificationPermissionHelper.markAsRead(queryParameter);
                    Report.Builder builder = new Report.Builder();
                    // The read button reports module pop_up1 and picture or content taps report
                    // pop_up, so the two entry points stay distinguishable.
                    builder.module = view.getId() == R.id.tv_read ? "pop_up1" : "pop_up";
                    NotificationInfo info = this.notificationInfo;
                    builder.url = info.targetUrl;
                    builder.contentType = info.type;
                    builder.event = "action_push_click";
                    builder.extra = "referrer_push";
                    builder.deviceInfo = Build.BRAND + "_" + Build.VERSION.SDK_INT;
                    NewsUtils.reportNewsEvent(builder.build());
                    // A message ID of 0, the default when no push ID came with the intent, skips
                    // click tracking.
                    if (this.notificationInfo.msgId > 0) {
                        PushManager.getInstance().trackClick(this.notificationInfo.msgId);
                    }
                    finish();
                    return;
                }
                return;
            case R.id.tv_close:
                // Closing only reports the event and finishes; no click is tracked with the push
                // service.
                NewsUtils.reportEvent(this.notificationInfo.targetUrl, null, "button_click", "refer_pop_up_close");
                finish();
                return;
            case R.id.tv_other_news:
                intent = new Intent(this, MainActivity.class);
                // These extras ask MainActivity for navigation item 1 and the for_you channel
                // rather than the notification's own target.
                intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
                intent.putExtra("default_channel_item", "for_you");
                startActivity(intent);
                // Unlike the read path, this path neither resets the badge nor marks anything
                // read.
                if (this.notificationInfo.msgId > 0) {
                    PushManager.getInstance().trackClick(this.notificationInfo.msgId);
                }
                NewsUtils.reportEvent(this.notificationInfo.targetUrl, null, "button_click", "refer_pop_up_other_news");
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // Any exception from the orientation request is swallowed so the pop-up still opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        // Translucent status lets the layout draw beneath the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_block_up_notification);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.picView = (ImageView) findViewById(R.id.iv_pic);
        this.contentView.setOnClickListener(this);
        this.picView.setOnClickListener(this);
        this.durationView = (TextView) findViewById(R.id.tv_duration);
        this.playIconView = (ImageView) findViewById(R.id.iv_play_icon);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_other_news).setOnClickListener(this);
        findViewById(R.id.tv_read).setOnClickListener(this);
        this.notificationInfo = (NotificationInfo) getIntent().getParcelableExtra("notification_info");
        // A positive transsionMsgId overrides the parcel's msgId; 0 or less keeps the value from
        // the parcel.
        long longExtra = getIntent().getLongExtra("transsionMsgId", 0L);
        if (this.notificationInfo != null) {
            if (longExtra > 0) {
                this.notificationInfo.msgId = longExtra;
            }
            showNotification(this.notificationInfo);
            // The flag is written only after a notification was actually shown; a missing parcel
            // finishes the activity without writing it.
            CachePrefs.getKeyValuePrefs().edit().putBoolean("sp_key_notification_showed", true).apply();
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
        // Leaving the pop-up turns Firebase default data collection back on if it was off, and
        // logs once when that happens.
        if (!FirebaseApp.getInstance().isDataCollectionDefaultEnabled()) {
            FirebaseApp.getInstance().setDataCollectionDefaultEnabled(true);
            NewsUtils.logEvent("block destory", new Object[0]);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isShowing = true;
        // setIntent makes later getIntent calls return the new intent; a new intent without a
        // parcel keeps the current notification on screen.
        setIntent(intent);
        NotificationInfo newInfo = (NotificationInfo) getIntent().getParcelableExtra("notification_info");
        long longExtra = getIntent().getLongExtra("transsionMsgId", 0L);
        if (newInfo != null) {
            this.notificationInfo = newInfo;
            if (longExtra > 0) {
                this.notificationInfo.msgId = longExtra;
            }
            showNotification(this.notificationInfo);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            // Mark the super call as done so the framework does not throw for a missing super.onResume()
            try {
                Field declaredField = Activity.class.getDeclaredField("mCalled");
                declaredField.setAccessible(true);
                declaredField.setBoolean(this, true);
            } catch (IllegalAccessException | NoSuchFieldException e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        // Set even when super.onResume threw, because the catch above swallows that exception.
        isShowing = true;
    }

    /**
     * Title and content are always set. Without an image URL the picture, duration and play icon
     * are all hidden and the type is not consulted.
     */
    public final void showNotification(NotificationInfo notificationInfo) {
        this.titleView.setText(notificationInfo.title);
        this.contentView.setText(notificationInfo.content);
        if (TextUtils.isEmpty(notificationInfo.imageUrl)) {
            this.picView.setVisibility(View.GONE);
            this.durationView.setVisibility(View.GONE);
            this.playIconView.setVisibility(View.GONE);
            return;
        }
        ImageUtil.loadImageWithError(this, notificationInfo.imageUrl, this.picView, R.drawable.block_default_icon);
        this.picView.setVisibility(View.VISIBLE);
        // "listening" uses the listen icon. "video", "lannetro" and "youtube" share the video icon.
        // Any other type, including null, shows no duration or play icon.
        if (TextUtils.equals(notificationInfo.type, "listening")) {
            this.playIconView.setImageResource(R.drawable.icons_listen_btn);
            this.durationView.setText(notificationInfo.duration);
            this.durationView.setVisibility(View.VISIBLE);
            this.playIconView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.equals(notificationInfo.type, "video") && !TextUtils.equals(notificationInfo.type, "lannetro") && !TextUtils.equals(notificationInfo.type, "youtube")) {
            this.durationView.setVisibility(View.GONE);
            this.playIconView.setVisibility(View.GONE);
        } else {
            this.playIconView.setImageResource(R.drawable.icons_video);
            this.durationView.setText(notificationInfo.duration);
            this.durationView.setVisibility(View.VISIBLE);
            this.playIconView.setVisibility(View.VISIBLE);
        }
    }
}
