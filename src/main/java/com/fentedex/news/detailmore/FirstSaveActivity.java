/*
 * Shows the dialog_first_save layout as an activity that closes on a tap on the OK button or the
 * container view, leaving with the dialog animations.
 */
package com.fentedex.news.detailmore;

import android.os.Bundle;
import android.view.View;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.transsnet.news.more.ngblog.R;

public class FirstSaveActivity extends BaseAccountAuthenticatorActivity implements View.OnClickListener{

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.show_dialog_in, R.anim.show_dialog_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the container, the area around the content, closes the screen just as the OK
        // button does.
        if (id == com.google.android.material.R.id.container || id == R.id.first_save_ok) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_save);

        findViewById(R.id.first_save_ok).setOnClickListener(this);
        findViewById(com.google.android.material.R.id.container).setOnClickListener(this);
    }
}
