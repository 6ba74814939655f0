/*
 * Shows a two-button confirmation dialog from a custom layout, with title, message and button
 * labels passed in at construction. Clicking either button calls the matching method of listener
 * and then dismisses; back press and outside touch cannot close it.
 */
package app.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.transsnet.news.more.ngblog.R;

/**
 * Confirm dialog
 */

public class ConfirmDialog extends AlertDialog {

    public String title;

    public String content;

    public String cancelText;

    public String confirmText;

    public Activity activity;

    public ConfirmDialog(Activity activity, String title, String content, String cancelText, String confirmText) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    public void dismiss() {
        // Dismissing once the host activity is finishing or destroyed is skipped.
        if(activity.isFinishing() || activity.isDestroyed())
            return;
        super.dismiss();
    }

    public interface DialogActionListener {
        void onCancel();
        void onConfirm();
    }

    public DialogActionListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);

        TextView tvTitle = findViewById(R.id.title);
        // An empty or null title hides the title view; an empty message or label keeps the
        // layout's own text.
        if(TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        TextView tvContent = findViewById(R.id.content);
        if(!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        TextView tvCancel = findViewById(R.id.cancel);
        if(!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }

        TextView tvConfirm = findViewById(R.id.confirm);
        if(!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }

        tvCancel.setOnClickListener(v -> {
            // With no listener set, a click neither calls back nor dismisses.
            if(listener != null) {
                listener.onCancel();
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(v -> {
            if(listener != null) {
                listener.onConfirm();
                dismiss();
            }
        });

        // Together with setCancelable(false), the buttons are the only user input that closes the
        // dialog.
        setCanceledOnTouchOutside(false);

        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if(window != null) {
            // Clears the default window background so only the inflated layout's own background is
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
