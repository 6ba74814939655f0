/*
 * Shows the app's settings: reader mode, notifications, autoplay on mobile data, cache size,
 * interests, version and account actions. onCreate binds the views and routes most clicks to
 * onClick, while onResume rereads every toggle, the cache size and the login state, so changes
 * made on other screens show when the user returns. Toggles write their state at once: reader mode
 * to the static ReaderModeSettings flag plus a preference, and autoplay to the "autoplay_non_wifi"
 * preference plus the live player's flag. The account rows switch between a login prompt and log
 * out or change password, depending on whether an account is found.
 */
package com.fentedex.news.user;

import android.accounts.Account;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.fentedex.news.activity.InterestsSettingActivity;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;

import app.context.AppContext;
import app.account.AccountHelper;
import app.account.AccountChangeListener;
import app.config.ChannelInfo;
import app.config2.ReaderModeSettings;
import app.media.PlayerController;
import app.media.VideoPlaybackManager;
import app.util.CachePrefs;
import listening.interest.InterestManager;

public class SettingActivity extends NewsBaseActivity implements View.OnClickListener, AccountChangeListener {

    public SwitchCompat readerSwitch;
    public TextView readerHint;
    public SwitchCompat notificationSwitch;
    public TextView notificationHint;
    public LinearLayout noLoginContainer;
    public TextView cacheSizeView;
    public FrameLayout changePwdItem;
    public FrameLayout logOutItem;
    public RelativeLayout ignoreWifiItem;
    public TextView ignoreWifiTitle;
    public TextView ignoreWifiHint;
    public SwitchCompat ignoreWifiSwitch;
    public TextView versionView;
    public View customInterestItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        readerSwitch = findViewById(R.id.reader_switch_img);
        readerHint = findViewById(R.id.reader_hint);
        notificationSwitch = findViewById(R.id.notification_switch_img);
        notificationHint = findViewById(R.id.notification_hint);
        noLoginContainer = findViewById(R.id.no_login_container);
        cacheSizeView = findViewById(R.id.cache_size);
        changePwdItem = findViewById(R.id.change_pwd_item);
        logOutItem = findViewById(R.id.log_out_item);
        ignoreWifiItem = findViewById(R.id.ignore_wifi);
        ignoreWifiTitle = findViewById(R.id.ignore_wifi_title);
        ignoreWifiHint = findViewById(R.id.ignore_wifi_hint);
        ignoreWifiSwitch = findViewById(R.id.ignore_wifi_switch);
        // Each change of the switch stores the value and copies it to the current player holder
        // when one exists, so playback that is already running follows the new choice. This covers
        // a direct tap, a toggle through the row, or onResume setting a stored value that differs.
        ignoreWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CachePrefs.getNewsPrefs().edit().putBoolean("autoplay_non_wifi", isChecked).apply();
                VideoPlaybackManager holder = PlayerController.obtain(AppContext.context).playerHolder;
                if (holder != null) {
                    holder.mobileConfirmed = isChecked;
                }
            }
        });
        ignoreWifiItem.setOnClickListener(this);

        findViewById(R.id.back_icon).setOnClickListener(this);
        notificationSwitch.setOnClickListener(this);
        findViewById(R.id.reader_switch).setOnClickListener(this);
        findViewById(R.id.cache_item).setOnClickListener(this);
        logOutItem.setOnClickListener(this);
        changePwdItem.setOnClickListener(this);
        findViewById(R.id.regiter_or_login).setOnClickListener(this);

        versionView = findViewById(R.id.version_tv);
        // The version label is filled from the version_prefix format string with the version name
        // and code.
        versionView.setText(getString(R.string.version_prefix, ChannelInfo.getVersionName(), ChannelInfo.versionCode));

        customInterestItem = findViewById(R.id.custom_interest_item);
        // The interests row is only shown when InterestManager returns at least one interest.
        customInterestItem.setVisibility(InterestManager.getInterestList().size() > 0 ? View.VISIBLE : View.GONE);
        customInterestItem.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshReaderSwitch();
        refreshNotificationSwitch();
        showCacheSize();

        // The autoplay switch defaults to on when the preference has never been written.
        boolean allow = CachePrefs.getNewsPrefs().getBoolean("autoplay_non_wifi", true);
        ignoreWifiSwitch.setChecked(allow);

        Account account = AccountHelper.getInstance().findAccount();
        updateLoginState(account);
    }

    /**
     * With an account, the login prompt is hidden and log out is shown; change password only
     * appears for accounts that are not third-party logins. Without an account, only the login
     * prompt is visible.
     */
    public final void updateLoginState(Account account) {
        if (account != null) {
            noLoginContainer.setVisibility(View.GONE);
            logOutItem.setVisibility(View.VISIBLE);
            if (AccountHelper.getInstance().isThirdPartyLogin()) {
                changePwdItem.setVisibility(View.GONE);
            } else {
                changePwdItem.setVisibility(View.VISIBLE);
            }
        } else {
            changePwdItem.setVisibility(View.GONE);
            logOutItem.setVisibility(View.GONE);
            noLoginContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginChanged(Account account, boolean logged) {
        updateLoginState(account);
    }

    /**
     * The hint under the switch is only visible while reader mode is off.
     */
    public final void refreshReaderSwitch() {
        if (ReaderModeSettings.readerMode) {
            readerSwitch.setChecked(true);
            readerHint.setVisibility(View.GONE);
        } else {
            readerSwitch.setChecked(false);
            readerHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern for notifications, reading the state from AppHelper each time.
     */
    public final void refreshNotificationSwitch() {
        if (AppHelper.isNotificationOn()) {
            notificationSwitch.setChecked(true);
            notificationHint.setVisibility(View.GONE);
        } else {
            notificationSwitch.setChecked(false);
            notificationHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.regiter_or_login:
                // This activity, which implements AccountChangeListener, is passed as both
                // arguments.
                AccountHelper.getInstance().requireLogin(this, this);
                break;
            case R.id.log_out:
            case R.id.log_out_item:
                // Log out asks first. The dialog ignores touches outside it, and confirming logs
                // the user out and closes settings.
                Dialog dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.log_out_hint)
                        .setPositiveButton(R.string.log_out, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AccountHelper.getInstance().logout();
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case R.id.notification_switch:
            case R.id.notification_switch_img:
                // Flips the stored notification state, then redraws the switch and hint from that
                // state.
                AppHelper.setNotificationOn(!AppHelper.isNotificationOn());
                refreshNotificationSwitch();
                break;
            case R.id.custom_interest_item: {
                Intent intent = new Intent(this, InterestsSettingActivity.class);
                // Marks the interests screen as opened from settings.
                intent.putExtra("from_setting", true);
                startActivity(intent);
            }
            break;
            case R.id.cache_item:
                CacheDialog cacheDialog = new CacheDialog(this, new CacheDialog.ClearCacheListener() {

                });
                cacheDialog.show();
                break;
            case R.id.reader_switch:
            case R.id.reader_switch_img:
                // The flag is flipped first and the new value is saved under "reader_mode"; the
                // switch and hint are then redrawn from the flag.
                ReaderModeSettings.readerMode = !ReaderModeSettings.readerMode;
                ReaderModeSettings.preferences.edit().putBoolean("reader_mode", ReaderModeSettings.readerMode).apply();
                refreshReaderSwitch();
                break;
            case R.id.change_pwd_item:
                Intent i = new Intent(this, AuthActivity.class);
                // Opens the auth screen in change-password mode.
                i.putExtra("KEY_IS_CHANGE_PASSWORD", true);
                startActivity(i);
                break;
            case R.id.ignore_wifi:
                // Tapping the row toggles the switch, which fires the listener set in onCreate to
                // save the value.
                ignoreWifiSwitch.setChecked(!ignoreWifiSwitch.isChecked());
                break;
        }
    }

    /**
     * Hides the label when the helper reports exactly "0K"; otherwise shows the size text as
     * returned.
     */
    public final void showCacheSize() {
        String cacheSize = AppHelper.getCacheSizeText(AppContext.context);
        if (!"0K".equals(cacheSize)) {
            cacheSizeView.setVisibility(View.VISIBLE);
            cacheSizeView.setText(cacheSize);
        } else {
            cacheSizeView.setVisibility(View.GONE);
        }
    }

}
