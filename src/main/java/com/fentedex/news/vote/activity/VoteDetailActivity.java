/*
 * Starts the vote detail screen with the "key_id" and "show_comment" extras that
 * BaseDetailActivity.onCreate reads, and does nothing for a null id or when TimeUtils reports a
 * rapid click.
 */
package com.fentedex.news.vote.activity;

import android.content.Context;
import android.content.Intent;

import app.util2.TimeUtils;

public class VoteDetailActivity extends BaseDetailActivity {

    public static void start(Context context, String id, boolean showComment) {
        if (TimeUtils.isRapidClick()) {
            return;
        }
        if (null == id) {
            return;
        }
        Intent intent = new Intent(context, VoteDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("show_comment", showComment);
        context.startActivity(intent);
    }
}
