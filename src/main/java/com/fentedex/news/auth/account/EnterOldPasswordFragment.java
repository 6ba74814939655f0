/*
 * Shows a screen that asks for the current password, hashes it with MD5 and sends it to the server
 * for checking, or requests a password-reset code by email or SMS for the last-used account. Two
 * requests can be pending, tracked in checkCall and codeCall. Starting either one cancels the
 * other and clears the other button's spinner, so only one of the two network actions runs at a
 * time. Results go to OldPasswordCheckCallback and OldPasswordCallback, which both receive this
 * fragment. navigateToVerifySms opens the code verification screen with the reset flags set.
 */
package com.fentedex.news.auth.account;

import android.accounts.Account;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;

import app.context.AppContext;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.util.Md5Util;
import app.util.NetworkMonitor;
import app.auth.account.OldPasswordCheckCallback;
import app.auth.account.OldPasswordCallback;
import app.offline.select.AppUtils;
import app.support.StringConcat;
import app.chat.helper.AppHelper;

public class EnterOldPasswordFragment extends NewsBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    public View backButton;
    public ProgressButtonNew nextButton;
    public PasswordEditText passwordEdit;
    public ProgressButtonNew forgotButton;
    /**
     * True when the reset code should go by email rather than SMS. It is set from the is_email
     * argument, or when the stored account name passes AppHelper.isEmail.
     */
    public boolean isEmail;
    public ApiService apiService = ApiClient.createApi(ApiService.class);

    /**
     * Pending old-password check, non-null while one is queued. A forgot-password tap cancels it
     * and sets it back to null.
     */
    public Call<BaseResponse<JsonObject>> checkCall;

    /**
     * Pending reset-code request. While it is non-null, further forgot-password taps send nothing.
     */
    public Call<BaseResponse<JsonObject>> codeCall;
    /**
     * Account the reset code is requested for, read once when the fragment instance is created.
     */
    public String userAccount = AccountHelper.getInstance().lastAccount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_old_passwd, container, false);

        // Without arguments isEmail stays false and the stored account is never consulted, so the
        // reset code goes by SMS.
        if (getArguments() != null) {
            isEmail = getArguments().getBoolean("is_email", false);

            Account account = AccountHelper.getInstance().findAccount();
            if (account != null && account.name != null) {
                // Either source can turn email mode on: an is_email value of true is kept even
                // when the account name is not an email.
                isEmail = isEmail || AppHelper.isEmail(account.name);
            }
        }

        backButton = view.findViewById(R.id.back);

        view.findViewById(R.id.close).setOnClickListener(this);
        forgotButton = view.findViewById(R.id.forgot_password);
        forgotButton.setOnClickListener(this);
        forgotButton.setLoadingText(null);
        forgotButton.setBackgroundColor(Color.TRANSPARENT);
        forgotButton.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),R.color.blue1), PorterDuff.Mode.SRC_IN);
        forgotButton.setText(R.string.forgot_password);
        forgotButton.textView.setTextSize(16);
        forgotButton.textView.setTextColor(ContextCompat.getColor(getContext(),R.color.blue1));
        view.setOnClickListener(this);

        nextButton = view.findViewById(R.id.log_in);
        // Starts disabled; onTextChanged enables it once the field holds at least one character.
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);
        nextButton.setLoadingText("");
        nextButton.setOnClickListener(this);

        passwordEdit = view.findViewById(R.id.password_edit_text);
        passwordEdit.setErrorView(view.<TextView>findViewById(R.id.error));
        passwordEdit.setOnEditorActionListener(this);
        passwordEdit.setHint(R.string.old_password);
        AppUtils.showSoftInput(passwordEdit);
        passwordEdit.passwordInput.addTextChangedListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back listener and visibility are applied here, after the activity exists, rather
        // than in onCreateView.
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Empty input shows an inline error and sends nothing, and with no connection only the generic
     * dialog appears. Otherwise any pending reset-code request is cancelled first, so both buttons
     * never spin together, and only the MD5 hash of the password is sent.
     */
    public final void verifyOldPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.password_hint7));
            return;
        }

        if (!NetworkMonitor.getInstance().isConnected) {
            showDialog(null);
            return;
        }

        nextButton.setLoading(true);

        if (codeCall != null) {
            codeCall.cancel();
            codeCall = null;
            forgotButton.setLoading(false);
        }
        checkCall = ApiClient.createApi(ApiService.class).checkOldPassword(Md5Util.md5(password));
        checkCall.enqueue(new OldPasswordCheckCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // close finishes the whole activity, while back pops only the current screen; both
            // then hide the keyboard.
            case R.id.close:
                getActivity().finish();
                AppUtils.hideSoftInput(passwordEdit);
                break;
            case R.id.back:
                getActivity().onBackPressed();
                AppUtils.hideSoftInput(passwordEdit);
                break;
            case R.id.log_in:
                verifyOldPassword(passwordEdit.getText().toString());
                AppUtils.hideSoftInput(passwordEdit);
                break;

            case R.id.fragment_root:
                AppUtils.hideSoftInput(passwordEdit);
                break;

            // Cancels a pending password check first, then ignores the tap if a code request is
            // already pending, so repeated taps send a single request.
            case R.id.forgot_password:
                if (checkCall != null) {
                    checkCall.cancel();
                    checkCall = null;
                    nextButton.setLoading(false);
                }

                if (codeCall != null) {
                    return;
                }

                if (!NetworkMonitor.getInstance().isConnected) {
                    showDialog(null);
                    return;
                }

                forgotButton.setLoading(true);
                // The purpose string is the same for both channels; only the endpoint differs,
                // chosen by isEmail, and both use userAccount.
                codeCall = isEmail ? apiService.requestEmailCode(userAccount, "PASSWORD_RESET", null) : apiService.requestSmsCode(userAccount, "PASSWORD_RESET", null);
                codeCall.enqueue(new OldPasswordCallback(this));
                break;

        }
    }

    /**
     * A null or empty message is replaced by a generic error text, or by a no-connectivity text
     * when AppUtils reports no network. The dialog cannot be dismissed by touching outside it.
     */
    public final void showDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            boolean networkConnected = AppUtils.isNetworkConnected(AppContext.AppContext);
            message = getString(networkConnected ? R.string.wrong : R.string.no_connectivity);
        }

        Dialog dlg = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();

        dlg.setCanceledOnTouchOutside(false);

        dlg.show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard Done action submits like Next but is ignored while a check is loading. It
        // returns true to consume the action in both cases.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final String password = passwordEdit.getText().toString();

            if (!nextButton.loading) {
                verifyOldPassword(password);
            }
            AppUtils.hideSoftInput(passwordEdit);
            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While loading, the enabled state is left alone so an edit does not change the busy
        // button. Any edit clears the inline error.
        if (!nextButton.loading) {
            nextButton.setEnabled(!TextUtils.isEmpty(s));
        }
        passwordEdit.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds arguments for VerifySmsFragment with isResetPassword true and this fragment's isEmail
     * carried over. It then slides the new screen in on the back stack, so Back returns here.
     * commitAllowingStateLoss lets the transaction run even after the activity has saved its
     * state.
     */
    public static void navigateToVerifySms(EnterOldPasswordFragment fragment, String mobile, String token, int remainingSmsCount, String overLimit) {
        Fragment verifyFragment = new VerifySmsFragment();
        Bundle args = StringConcat.createBundle("mobile", mobile, "token", token);
        args.putInt("remainingSmsCount", remainingSmsCount);
        args.putString("over_limit", overLimit);
        args.putBoolean("isResetPassword", true);
        args.putBoolean("is_email", fragment.isEmail);
        verifyFragment.setArguments(args);
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, verifyFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }


}
