/*
 * Applies the server's push setting to the message settings screen. A valid response is mapped to
 * like and reply flags, saved to prefs and shown on the two switches. An unsuccessful or empty
 * response is routed to onFailure, which restores the flags from prefs instead. Both paths hide
 * the loading view.
 */
package app.ui.listener;

import android.view.View;

import com.fentedex.news.activity.MessageSettingActivity;
import com.fentedex.news.data.PushResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.util.PrefsStore;

public class PushSettingCallback implements retrofit2.Callback<PushResponse> {

    public final MessageSettingActivity activity;

    public PushSettingCallback(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PushResponse> call, Response<PushResponse> response) {
        activity.loadingView.setVisibility(View.GONE);
        if (response.isSuccessful() && response.body() != null && response.body().isSuccessful()) {
            // isPush values map as follows: 0 turns both off, 1 turns both on, 2 enables like only
            // and 4 enables reply only; any other value leaves the flags as they were before this
            // response.
            switch (response.body().isPush) {
                case 0:
                    activity.likeEnabled = false;
                    activity.replyEnabled = false;
                    break;
                case 1:
                    activity.likeEnabled = true;
                    activity.replyEnabled = true;
                    break;
                case 2:
                    activity.likeEnabled = true;
                    activity.replyEnabled = false;
                    break;
                case 4:
                    activity.likeEnabled = false;
                    activity.replyEnabled = true;
                    break;
            }
            ((PrefsStore) AppContext.prefs).putBoolean("like_switch", activity.likeEnabled);
            ((PrefsStore) AppContext.prefs).putBoolean("reply_switch", activity.replyEnabled);
            if (activity.replyEnabled) {
                activity.replySwitch.setChecked(true);
            } else {
                activity.replySwitch.setChecked(false);
            }
            if (activity.likeEnabled) {
                activity.likeSwitch.setChecked(true);
            } else {
                activity.likeSwitch.setChecked(false);
            }
        } else {
            // Passes a null throwable, which onFailure never reads.
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<PushResponse> call, Throwable t) {
        // Both flags default to true when nothing has been saved yet, so both switches start
        // checked.
        activity.likeEnabled = ((PrefsStore) AppContext.prefs).getBoolean("like_switch", true);
        activity.replyEnabled = ((PrefsStore) AppContext.prefs).getBoolean("reply_switch", true);
        if (activity.replyEnabled) {
            activity.replySwitch.setChecked(true);
        } else {
            activity.replySwitch.setChecked(false);
        }
        if (activity.likeEnabled) {
            activity.likeSwitch.setChecked(true);
        } else {
            activity.likeSwitch.setChecked(false);
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}
