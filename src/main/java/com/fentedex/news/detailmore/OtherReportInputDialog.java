/*
 * Shows a full-width input dialog at the bottom of the screen for an "other" report. It opens with
 * focus and the keyboard, and has the same 280-character counter as the fragment form.
 * onCreateDialog builds the window and wires the controls. In onClick, Back dismisses, and Send
 * hands off to the parent report flow through listener. Send does not post the typed text itself:
 * after the empty check it uploads the bundle built by the parent SecondReportDialog, runs that
 * dialog's report callback, shows the thanks toast and dismisses it. The keyboard is hidden on
 * dismiss and pause.
 */
package com.fentedex.news.detailmore;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.fentedex.common.widget.ProgressButton;
import com.netease.plugin.datacollection.service.NewsDataService;
import com.transsnet.news.more.ngblog.R;

import app.dialog.CustomToast;
import app.detail.more.SecondReportInputListener;
import app.offline.select.AppUtils;
import app.util2.ThreadHelper;

public class OtherReportInputDialog extends DialogFragment implements View.OnClickListener, TextWatcher {


    /**
     * onClick requires the set instance to be a SecondReportInputListener, because it casts to
     * that type to reach the parent dialog.
     */
    public interface OnReportSubmitListener {

    }

    public ProgressButton sendButton;
    public ImageView backButton;
    public TextView editCountView;
    public ConstraintLayout container;
    public BackClearEditText editText;
    public View anchor;

    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static OtherReportInputDialog newInstance() {

        Bundle args = new Bundle();

        OtherReportInputDialog fragment = new OtherReportInputDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before Send is tapped; while it is null, Send does nothing past the empty check.
     */
    public OnReportSubmitListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.comment_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getActivity(), R.layout.dialog_comment_other, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager manager = window.getWindowManager();
        manager.getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so with zero decor padding the dialog spans
        // the full width at the bottom and takes the height of its content.
        attributes.width = -1;
        attributes.height = -2;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        container = view.findViewById(com.google.android.material.R.id.container);
        backButton = view.findViewById(R.id.more_back);
        editText = view.findViewById(R.id.more_edit);
        editCountView = view.findViewById(R.id.edit_cnt);
        sendButton = view.findViewById(R.id.more_send);
        anchor = view.findViewById(R.id.anchor);
        dialog.setOnShowListener((dialog1) -> {
            // The field is made focusable before requestFocus, since requestFocus has no effect on
            // a view that cannot take focus.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Open the keyboard shortly after the dialog is shown
            ThreadHelper.postMainDelayed(() -> {
                final InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }, 10L);
        });
        editText.addTextChangedListener(this);
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editText.setBackClickListener(() -> {

        });
        sendButton.setEnabled(true);
        sendButton.setLoadingText("");
        sendButton.setText(getString(R.string.send));
        return dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before the DialogFragment's own dismiss handling runs.
        AppUtils.hideSoftInput(editText);
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The hide is posted so it runs from the field's queue after onPause returns.
        editText.post(() -> AppUtils.hideSoftInput(editText));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // True for every length, so Send stays enabled; empty input is rejected in onClick.
        boolean emptyText = s.length() >= 0;
        sendButton.setEnabled(emptyText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows only above 260 characters, so 270 gives "270/280". At exactly 280 the
        // first three characters, "280", take the lightish_red colour.
        if (s.length() > 260) {
            editCountView.setVisibility(View.VISIBLE);
            String numStr = s.length() + "/280";
            if (s.length() == 280) {
                SpannableString spanString = new SpannableString(numStr);
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightish_red)),
                        0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editCountView.setText(spanString);
            } else {
                editCountView.setText(numStr);
            }

        } else {
            editCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_back) {
            dismiss();
        } else if (id == R.id.more_send) {
            // Whitespace-only input trims to empty and gets only the empty-comment toast.
            String text = editText.getText().toString().trim();
            if (text.length() == 0) {
                if (getActivity() != null) {
                    CustomToast.showNormalToast(getActivity(), sendButton.getResources().getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (listener != null && !TextUtils.isEmpty(text)) {
                // Reaches the parent SecondReportDialog through the listener to reuse its data
                // service and its upload bundle.
                SecondReportInputListener inputListener = (SecondReportInputListener) listener;
                SecondReportDialog reportDialog = inputListener.dialog;
                NewsDataService dataService = reportDialog.dataService;
                // The upload is skipped when the parent has no data service, but the report
                // callback, toast and dismiss below still run.
                if (dataService != null) {
                    dataService.uploadNewsData(reportDialog.buildUploadBundle());
                }
                if (!TextUtils.isEmpty(text)) {
                    inputListener.dialog.reportListener.execute();
                    CustomToast.makeText(inputListener.dialog.getActivity(), inputListener.dialog.getString(R.string.thank_you_for_reporting), Toast.LENGTH_SHORT).show();
                }
                inputListener.dialog.dismiss();
            }
        }
    }
}
