/*
 * Lets the user enter a new password after a reset, using a token passed in the fragment
 * arguments. A tap on the confirm button or the keyboard's Done action validates the length and,
 * when online, sends the token with Md5Util.md5 of the password through ApiService.resetPassword.
 * The reply goes to ResetPasswordCallback, and an offline device gets an error dialog instead.
 * Each text edit clears the error and enables the button unless a request is loading.
 */
package com.fentedex.news.auth.account;

import android.app.Dialog;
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

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.util.Md5Util;
import app.util.NetworkMonitor;
import app.auth.account.ResetPasswordCallback;
import app.offline.select.AppUtils;

public class ResetPasswordFragment extends NewsBaseFragment
        implements View.OnClickListener,
        TextView.OnEditorActionListener,
        TextWatcher {

    /**
     * Read from the "mobile" argument in onCreateView.
     */
    public String mobileNumber;
    public ProgressButtonNew resetButton;
    public PasswordEditText passwordEditText;

    /**
     * Tells a network fault apart from a general one: wrong when connected, no_connectivity
     * otherwise.
     */
    public final void showNetworkErrorDialog() {
        Dialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(AppUtils.isNetworkConnected(AppContext.context) ?
                        R.string.wrong : R.string.no_connectivity)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * An empty password does nothing, with no error and no request. For example "abc" sets
     * password_error, a 17-character password sets password_error2, and an 8-character one is
     * sent.
     */
    public final void submitNewPassword(String password) {
        boolean check = false;
        if (password.length() != 0) {
            if (password.length() < 6) {
                passwordEditText.setError(getString(R.string.password_error));
            } else if (password.length() > 16) {
                passwordEditText.setError(getString(R.string.password_error2));
            } else {
                check = true;
            }
        }
        if (check) {
            // getArguments must hold a "token" entry, which is sent as given.
            String token = getArguments().getString("token");
            // Uses NetworkMonitor's cached isConnected; setLoading(true) also stops onTextChanged
            // and the Done action from re-enabling or resubmitting during the request.
            if (NetworkMonitor.getInstance().isConnected) {
                resetButton.setLoading(true);
                ApiClient.createApi(ApiService.class)
                        .resetPassword(token, Md5Util.md5(password))
                        .enqueue(new ResetPasswordCallback(this));
            } else {
                showNetworkErrorDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.reset:
                submitNewPassword(passwordEditText.getText().toString());
                break;
            case R.id.fragment_root:
                AppUtils.hideSoftInput(view);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Done is ignored while a request is loading, which avoids a duplicate call, but the
            // action is still consumed by returning true.
            if (!resetButton.loading) {
                submitNewPassword(passwordEditText.getText().toString());
            }
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        view.findViewById(R.id.close).setOnClickListener(this);

        resetButton = view.findViewById(R.id.reset);
        // Stays disabled until onTextChanged sees non-empty input.
        resetButton.setEnabled(false);
        resetButton.setText(R.string.confirm);
        resetButton.setLoadingText("");
        resetButton.setOnClickListener(this);

        view.findViewById(R.id.back).setOnClickListener(this);
        // Clicks on the root reach onClick, where the fragment_root case hides the keyboard.
        view.setOnClickListener(this);
        passwordEditText = view.findViewById(R.id.password_edit_text);

        TextView errorTextView = view.findViewById(R.id.error);
        passwordEditText.setErrorView(errorTextView);
        passwordEditText.setOnEditorActionListener(this);
        // The watcher is on the inner passwordInput, so onTextChanged fires on each edit of the
        // field.
        passwordEditText.passwordInput.addTextChangedListener(this);
        passwordEditText.setHint(R.string.new_password);
        passwordEditText.requestFocus();
        AppUtils.showSoftInput(passwordEditText);

        mobileNumber = getArguments().getString("mobile");
        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // While loading, the button's enabled state is left alone; the error is cleared on every
        // edit either way.
        if (!resetButton.loading) {
            resetButton.setEnabled(!TextUtils.isEmpty(charSequence));
        }
        passwordEditText.setError(null);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
