/*
 * Builds the login dialog as a bottom sheet and wires each button and link to the
 * LoginDialogFragment, casting itself to that type, so only that subclass can use this base. It
 * also creates the Facebook callback manager on the fragment and registers a login callback with
 * it. The terms text is filled with clickable terms and privacy links. The Twitter button and the
 * grouped views are shown only when the country is "ng".
 */
package com.fentedex.news.auth.account;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.country.CountryManager;
import app.auth.account.LoginDialogFacebookCallback;
import app.auth.account.PrivacyLinkListener;
import app.auth.account.TermsLinkListener;
import app.util2.ErrorMessageBuilder;

public abstract class AccountBaseDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() == null) {
            return null;
        }

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any subclass other than LoginDialogFragment would throw ClassCastException here, because
        // every click listener is that fragment.
        LoginDialogFragment fragment = (LoginDialogFragment) this;
        dialog.setContentView(R.layout.fragment_login);
        dialog.findViewById(R.id.close).setOnClickListener(fragment);

        //facebook
        dialog.findViewById(R.id.img_login_facebook).setOnClickListener(fragment);
        // A new callback manager is made each time the dialog is built and stored on the fragment,
        // and the Facebook callback below is attached to it.
        fragment.facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(fragment.facebookCallbackManager,
                new LoginDialogFacebookCallback(fragment));

        //google
        dialog.findViewById(R.id.img_login_google).setOnClickListener(fragment);

        View twitterButton = dialog.findViewById(R.id.img_login_twitter);
        twitterButton.setOnClickListener(fragment);
        // This check reads the saved country code, while the group below reads the current one.
        // When the code is not "ng", the button keeps the visibility set in its layout.
        if ("ng".equals(CountryManager.getSavedCountryCode())) {
            twitterButton.setVisibility(View.VISIBLE);
        }

        dialog.findViewById(R.id.join_number_btn).setOnClickListener(fragment);
        dialog.findViewById(R.id.join_email_btn).setOnClickListener(fragment);
        dialog.findViewById(R.id.login_in_btn).setOnClickListener(fragment);
        dialog.findViewById(R.id.have_account).setOnClickListener(fragment);
        fragment.messageView = (TextView) dialog.findViewById(R.id.privacy);
        // The text is built in order: intro string, terms link, the "and" string, then the privacy
        // link on a new line. Both links use the same color.
        ErrorMessageBuilder errorMessageBuilder = new ErrorMessageBuilder(
                AppContext.instance.getString(R.string.privay_1));
        errorMessageBuilder.appendText(" ");

        errorMessageBuilder.appendLink(AppContext.instance.getString(R.string.sign_up_hint_2),
                Color.parseColor("#493de8"), new TermsLinkListener(fragment));

        errorMessageBuilder.appendText("  ");
        errorMessageBuilder.appendText(fragment.getString(R.string.and));
        errorMessageBuilder.appendText(" \n");

        errorMessageBuilder.appendLastLink(fragment.getString(R.string.sign_up_hint_3),
                Color.parseColor("#493de8"), new PrivacyLinkListener(fragment));

        fragment.messageView.setText(errorMessageBuilder);
        // LinkMovementMethod makes the link spans respond to taps.
        fragment.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setCanceledOnTouchOutside(true);
        Group group = dialog.findViewById(R.id.group);
        if ("ng".equals(CountryManager.getCountryCode())) {
            group.setVisibility(View.VISIBLE);
        } else {
            group.setVisibility(View.GONE);
        }
        // 设置点击外部区域能否让对话框消失
        dialog.setCanceledOnTouchOutside(true);
        // A transparent background, bottom gravity and full width make the dialog sit along the
        // screen bottom, with its height taken from its content.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = getDialog();
        // The dialog is dismissed only while the host activity is alive. If the activity is
        // finishing, the dialog closes along with it.
        if (dialog != null && dialog.isShowing()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                dialog.dismiss();
            }
        }
    }
}
