/*
 * Shows the dialog_first_follow layout as an activity and closes it when the got-it button or the
 * container view is tapped, leaving with the dialog animations.
 */
package com.fentedex.news.detailmore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.transsnet.news.more.ngblog.R;

public class FirstFollowActivity extends BaseAccountAuthenticatorActivity implements View.OnClickListener{

    public static void start(Context context) {
        Intent intent=new Intent(context , FirstFollowActivity.class);
        // NEW_TASK lets start be called with a context that is not an activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden right after finish so that the exit uses the dialog
        // animations instead of the default activity transition.
        overridePendingTransition(R.anim.show_dialog_in, R.anim.show_dialog_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.google.android.material.R.id.container || id == R.id.gotit) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_follow);

        findViewById(R.id.gotit).setOnClickListener(this);
        findViewById(com.google.android.material.R.id.container).setOnClickListener(this);
    }
}
