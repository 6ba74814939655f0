/*
 * Lets the user set a new password, using a token taken from the fragment arguments. The reset
 * button, the password field's Done key and plain edits all feed one path. submitPassword checks
 * the length, then either queues the token-based change request with a ChangePasswordCallback or
 * shows a connectivity dialog. The reset button's loading flag is shared state: while it is set,
 * edits no longer toggle the button and Done no longer submits.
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
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.util.Md5Util;
import app.util.NetworkMonitor;
import app.auth.account.ChangePasswordCallback;
import app.offline.select.AppUtils;

public class ChangePasswordFragment extends NewsBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    public ProgressButtonNew resetButton;
    public PasswordEditText passwordEdit;

    /**
     * Accepts 6 to 16 characters inclusive. For example, 5 characters shows password_error and 17
     * shows password_error2, while an empty string stops with no message. If the fragment has no
     * arguments, it returns without a request. The server gets the token and Md5Util.md5(password)
     * rather than the raw text. The button goes into loading before the call is queued, so a
     * second submit through Done is ignored.
     */
    public final void submitPassword(String password) {
        boolean passwordValid = false;
        if (password.length() == 0) {
            passwordValid = false;
        } else if (password.length() < 6) {
            passwordEdit.setError(passwordEdit.getContext().getString(R.string.password_error));
        } else if (password.length() > 16) {
            passwordEdit.setError(passwordEdit.getContext().getString(R.string.password_error2));
        } else {
            passwordValid = true;
        }
        if (passwordValid) {
            Bundle arguments = getArguments();
            if (arguments == null) {
                return;
            }
            String token = arguments.getString("token");
            if (NetworkMonitor.getInstance().isConnected) {
                resetButton.setLoading(true);
                ApiClient.createApi(ApiService.class)
                        .changeWithToken(token, Md5Util.md5(password))
                        .enqueue(new ChangePasswordCallback(this));
            }else {
                // Only reached when NetworkMonitor reports no connection. The message then depends
                // on a second check: it reads "wrong" if AppUtils still sees a network, and
                // "no_connectivity" otherwise. No dialog is shown when the fragment has no
                // activity.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Dialog networkDialog = new AlertDialog.Builder(activity)
                            .setMessage(AppUtils.isNetworkConnected(AppContext.appContext) ? R.string.wrong : R.string.no_connectivity)
                            .setPositiveButton(R.string.ok, null)
                            .create();
                    networkDialog.setCanceledOnTouchOutside(false);
                    networkDialog.show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close ends the whole activity, while back goes through onBackPressed. Every branch hides
        // the keyboard from the password field, and a tap on the root view does only that.
        switch (v.getId()) {
            case R.id.close: {
                getActivity().finish();
                AppUtils.hideSoftInput(passwordEdit);
            }
            break;

            case R.id.back: {
                getActivity().onBackPressed();
                AppUtils.hideSoftInput(passwordEdit);
            }
            break;

            case R.id.reset: {
                String password = passwordEdit.getText().toString();
                submitPassword(password);
                AppUtils.hideSoftInput(passwordEdit);
            }
            break;

            case R.id.fragment_root: {
                AppUtils.hideSoftInput(passwordEdit);
            }
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        view.findViewById(R.id.close).setOnClickListener(this);

        // The button starts disabled and is only enabled by onTextChanged once the field holds
        // text.
        resetButton = view.findViewById(R.id.reset);
        resetButton.setEnabled(false);
        resetButton.setText(R.string.confirm);
        resetButton.setLoadingText("");
        resetButton.setOnClickListener(this);

        view.findViewById(R.id.back).setOnClickListener(this);
        view.setOnClickListener(this);

        passwordEdit = view.findViewById(R.id.password_edit_text);
        passwordEdit.setErrorView((TextView) view.findViewById(R.id.error));
        passwordEdit.setOnEditorActionListener(this);
        // The watcher goes on the inner passwordInput, so typing there drives onTextChanged below.
        passwordEdit.passwordInput.addTextChangedListener(this);
        passwordEdit.setHint(R.string.new_password);
        AppUtils.showSoftInput(passwordEdit);
        passwordEdit.requestFocus();
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits unless a request is already loading. Either way it hides the keyboard and
        // consumes the action; other action ids fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!resetButton.loading) {
                submitPassword(passwordEdit.getText().toString());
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
        // This is skipped while loading, so typing cannot re-enable the button mid-request. Any
        // edit clears the shown error.
        if (!resetButton.loading) {
            resetButton.setEnabled(!TextUtils.isEmpty(s));
        }
        passwordEdit.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
