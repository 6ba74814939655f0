/*
 * Shows a single prompt screen in one of two modes, chosen by the boolean extra "is_check_push": a
 * push-notification prompt, or a permission prompt. onCreate picks the texts, icon and text
 * gravity for the mode and reports a start event. onClick branches on the same flag, so each of
 * the three buttons behaves differently per mode. Every button path finishes the activity without
 * an exit animation, and "not show again" stores a separate preference key for each mode.
 */
package com.fentedex.news.fcm;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.ngblog.R;

import app.util.CachePrefs;
import app.identity.NewsUtils;
import app.push.NotificationPermissionHelper;

import app.chat.helper.AppHelper;

public class PushTurnOnHintActivity extends NewsBaseActivity implements View.OnClickListener {

    /**
     * Key of the mode extra. onCreate reads the same literal rather than this field.
     */
    public static String EXTRA_CHECK_PUSH = "is_check_push";
    /**
     * Set once in onCreate and read by onClick to choose the branch.
     */
    public boolean checkPush;
    @Override
    public void finish() {
        super.finish();
        // Zero animation resources make the activity close without a transition. This applies to
        // every finish, including all the button paths.
        overridePendingTransition(0,0);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // An exception from the orientation request is swallowed so that it cannot stop onCreate
        // before the layout is set.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_push_turn_on_hint);
        findViewById(R.id.tv_turn_on).setOnClickListener(this);
        findViewById(R.id.tv_not_now).setOnClickListener(this);
        findViewById(R.id.tv_not_show_again).setOnClickListener(this);

        ImageView bellView = findViewById(R.id.iv_bell);
        TextView topTextView = findViewById(R.id.tv_top);
        TextView subTextView = findViewById(R.id.tv_top2);

        // A missing extra counts as true, so the push prompt is the default mode.
        checkPush = getIntent().getBooleanExtra("is_check_push", true);
        if (checkPush) {
            topTextView.setText(R.string.noti_from_more_news);
            subTextView.setText(R.string.includes_notifications_about_n_headlins_and_videos);
            subTextView.setGravity(Gravity.CENTER);
            bellView.setImageResource(R.drawable.message);
        } else {
            topTextView.setText(R.string.turn_on_permission);
            // The markers "1." and "2." are formatted into the hint text. START gravity keeps that
            // list left-aligned, while the push prompt's text is centered.
            subTextView.setText(getString(R.string.pop_up_window_hint, "1.", "2."));
            subTextView.setGravity(Gravity.START);
            bellView.setImageResource(R.drawable.turn_on_permission);
        }
        // The event name follows the mode: refer_push_close_default for the push prompt,
        // refer_check_bg_start otherwise.
        NewsUtils.reportEvent(null, null, "01", !checkPush ? "refer_check_bg_start" : "refer_push_close_default");
    }

    @Override
    public void onClick(View v) {
        if (checkPush) {
            switch (v.getId()) {
                case R.id.tv_turn_on:
                    // If system notifications are off, the settings screen opens and the in-app
                    // switch is set on right away, before the user has changed anything there. If
                    // they are already on, only the in-app switch is set.
                    if (!NotificationPermissionHelper.isNotificationEnabled(this)) {
                        NotificationPermissionHelper.InstanceHolder.instance.openNotificationSettings(this, null);
                        AppHelper.setNotificationOn(true);
                    } else {
                        if (!AppHelper.isNotificationOn()) {
                            AppHelper.setNotificationOn(true);
                        }
                    }
                    NewsUtils.reportEvent(null, null, "button_click", "refer_push_turn_on");
                    finish();
                    break;
                case R.id.tv_not_now:
                    finish();
                    break;
                case R.id.tv_not_show_again:
                    // Stores the push-mode opt-out. The other mode uses its own key,
                    // open_bg_start_not_show.
                    CachePrefs.getBadgePrefs().edit()
                            .putBoolean("open_push_not_show", true)
                            .apply();
                    NewsUtils.reportEvent(null, null, "button_click", "refer_push_not_show_again");
                    finish();
                    break;
                default:
                    break;

            }
        } else {
            switch (v.getId()) {
                case R.id.tv_turn_on:
                    // A settings screen is opened only when NewsUtils' device check passes.
                    // Otherwise this button just reports the event and closes.
                    if (NewsUtils.isXiaomi()) {
                        // Three targets are tried in order: one permissions editor component, a
                        // second editor component, and then the system app-details screen for this
                        // package. Each failure falls through to the next, and a failure of the
                        // last is ignored.
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            ComponentName componentName = new ComponentName("com.miui.securitycenter",
                                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            intent.setComponent(componentName);
                            intent.putExtra("extra_pkgname", getPackageName());
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                ComponentName componentName = new ComponentName("com.miui.securitycenter",
                                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                intent.setComponent(componentName);
                                intent.putExtra("extra_pkgname", getPackageName());
                                startActivity(intent);
                            } catch (Exception e1) {
                                try {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                } catch (Exception e2) {
                                }
                            }
                        }
                    }
                    NewsUtils.reportEvent(null, null, "button_click", "refer_bg_start_turn_on");
                    finish();
                    break;
                case R.id.tv_not_now:
                    finish();
                    break;
                case R.id.tv_not_show_again:
                    CachePrefs.getBadgePrefs().edit()
                            .putBoolean("open_bg_start_not_show", true)
                            .apply();
                    NewsUtils.reportEvent(null, null, "button_click", "refer_bg_start_not_show_again");
                    finish();
                    break;
                default:
                    break;

            }
        }
    }
}
