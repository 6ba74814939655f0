/*
 * Lets the user toggle push notifications for likes and replies. onCreate shows the loading view
 * and passes the current server settings to PushSettingCallback, which receives this activity.
 * Each switch tap flips its field, stores it in PrefsStore, sets the switch to match and sends the
 * combined state to the server.
 */
package com.fentedex.news.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.fentedex.news.data.PushResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.LoadingViewNew;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.util.PrefsStore;
import app.ui.listener.PushSettingCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fields, not the widgets' own checked state, are what get flipped, stored and sent.
     */
    public boolean likeEnabled;
    public boolean replyEnabled;
    public LoadingViewNew loadingView;
    public SwitchCompat replySwitch;
    public SwitchCompat likeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        loadingView = findViewById(R.id.message_setting_loading);
        replySwitch = findViewById(R.id.reply_switch);
        likeSwitch = findViewById(R.id.like_switch);
        findViewById(R.id.reply_switch).setOnClickListener(this);
        findViewById(R.id.like_switch).setOnClickListener(this);
        findViewById(R.id.message_back).setOnClickListener(this);
        loadingView.showLoading();
        ApiClient.createApi(ApiService.class).getMessagePush().enqueue(new PushSettingCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_switch:
                // The field is flipped first and the switch is then forced to it, so the switch
                // always shows the stored value.
                likeEnabled = !likeEnabled;
                ((PrefsStore) AppContext.prefsStore).putBoolean("like_switch", likeEnabled);
                if (likeEnabled) {
                    likeSwitch.setChecked(true);
                } else {
                    likeSwitch.setChecked(false);
                }
                updatePushSettings();
                break;
            case R.id.reply_switch:
                replyEnabled = !replyEnabled;
                ((PrefsStore) AppContext.prefsStore).putBoolean("reply_switch", replyEnabled);
                if (replyEnabled) {
                    replySwitch.setChecked(true);
                } else {
                    replySwitch.setChecked(false);
                }
                updatePushSettings();
                break;
            case R.id.message_back:
                finish();
                break;
        }
    }

    public final void updatePushSettings() {
        // Both switches are sent as one code: 1 both on, 0 both off, 2 likes only, 4 replies only
        int action;
        if (likeEnabled && replyEnabled) {
            action = 1;
        } else if (!likeEnabled && !replyEnabled) {
            action = 0;
        } else if (likeEnabled) {
            action = 2;
        } else {
            action = 4;
        }
        // Both callbacks are empty, so the local prefs and switches keep the new state whatever
        // the server replies.
        ApiClient.createApi(ApiService.class).setMessagePush(action).enqueue(new Callback<PushResponse>() {
            @Override
            public void onResponse(Call<PushResponse> call, Response<PushResponse> response) {
            }

            @Override
            public void onFailure(Call<PushResponse> call, Throwable t) {
            }
        });
    }
}
