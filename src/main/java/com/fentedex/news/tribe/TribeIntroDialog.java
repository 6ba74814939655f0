/*
 * Shows the tribe intro layout as a centered dialog in the DefaultDialog style, and closes it when
 * the "got it" view is tapped.
 */
package com.fentedex.news.tribe;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;

public class TribeIntroDialog extends AppCompatDialog {
    public TribeIntroDialog(Context context) {
        super(context, R.style.DefaultDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tribe_intro);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 78% of the screen, truncated: 1080px gives 842px. The height wraps the
            // content.
            lp.width = (int) (NewsUtils.getScreenWidth(getContext()) * 0.78f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
        TextView okView = findViewById(R.id.tv_got_it);
        // Without a got-it view, the dialog can still close through the default dialog behaviour.
        if (okView != null) {
            okView.setOnClickListener(v -> dismiss());
        }
    }
}
