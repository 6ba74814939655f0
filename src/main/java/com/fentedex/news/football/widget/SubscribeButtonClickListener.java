/*
 * A click handler for SubscribeButton that holds the button, its callback and the FragmentManager.
 * On click it reads the "SubscribeButton_FIRST" preference; if it is still true and the button
 * reports status 2, it shows a one-button dialog. Both the dialog's OK and outside-touch handlers
 * clear the preference and then call SubscribeButton.dispatchStatus. Otherwise it dispatches at
 * once. The key is shared with SubscribeButton2, so the hint is shown once across both buttons.
 */
package com.fentedex.news.football.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.util.CachePrefs;

import com.fentedex.common.widget.CommonDialogFragment;
import com.transsnet.news.more.ngblog.R;

import app.support.StringConcat;

public class SubscribeButtonClickListener implements View.OnClickListener {
    public final SubscribeButton button;
    public final SubscribeButton.SubscribeButtonListener listener;
    /**
     * Needed only to show the hint dialog; unused on the direct-dispatch path.
     */
    public final FragmentManager fragmentManager;

    public SubscribeButtonClickListener(SubscribeButton button, SubscribeButton.SubscribeButtonListener listener, FragmentManager fragmentManager) {
        this.button = button;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View v) {
        // 首次订阅时先弹出提示框
        boolean showHint = CachePrefs.getNewsPrefs().getBoolean("SubscribeButton_FIRST", true);
        // Only status 2 (text GONE, not subscribed) can show the hint. Status 1 dispatches
        // onSubscribed immediately, and status 3 dispatches to nothing.
        if (showHint && button.getStatus() == 2) {
            String titleStr = button.getContext().getString(R.string.subscribed);
            String msgStr = button.getResources().getString(R.string.match_subscribed);
            // Handles touches outside the dialog. It clears the preference and dispatches, but
            // unlike OK it makes no dismiss call.
            CommonDialogFragment.Builder.OnClickListener canceledOnTouchOutsideListener = new CommonDialogFragment.Builder.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    CachePrefs.getNewsPrefs().edit().putBoolean("SubscribeButton_FIRST", false).apply();
                    SubscribeButton.dispatchStatus(button, listener);
                }
            };
            String okStr = button.getResources().getString(R.string.ok);
            CommonDialogFragment.Builder.OnClickListener onOkClickListener = new CommonDialogFragment.Builder.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    // Clearing before dispatch means later clicks, including any made from the
                    // callback, go straight to dispatchStatus.
                    CachePrefs.getNewsPrefs().edit().putBoolean("SubscribeButton_FIRST", false).apply();
                    SubscribeButton.dispatchStatus(button, listener);
                    dialog.dismiss();
                }
            };
            CommonDialogFragment fragment = new CommonDialogFragment();
            Bundle bundle = StringConcat.bundleOf("STRING_TITLE", titleStr, "STRING_MSG", msgStr);
            bundle.putString("STRING_OK", okStr);
            bundle.putParcelable("ONOKCLICKLISTENER", onOkClickListener);
            // The cancel and dismiss entries are null; only OK and outside-touch carry handlers,
            // and canceledOnTouchOutside is set true alongside them.
            bundle.putString("STRING_CANCEL", null);
            bundle.putParcelable("ONCANCELCLICKLISTENER", null);
            bundle.putBoolean("canceledOnTouchOutside", true);
            bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", canceledOnTouchOutsideListener);
            bundle.putParcelable("ONDISMISSLISTENER", null);
            StringConcat.showDialog(fragment, bundle, fragmentManager, fragment, "change_language");
        } else {
            SubscribeButton.dispatchStatus(button, listener);
        }

    }
}
