package com.fentedex.news.widget;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.transsnet.news.more.ngblog.R;

/**
 * One-time hint on the team selection screen: pick the teams to follow, then tap OK.
 */
public class FootballSelectTeamDialog {
    public final Activity activity;
    public AlertDialog dialog;

    public FootballSelectTeamDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.select_team_hint)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
    }
}
