/*
 * Starts a password reset: the user enters a phone number or email, the code checks its format and
 * asks the server to send a reset code. onCreateView shows the email or mobile input based on the
 * "email" argument and pre-fills it, and the text watcher keeps the Next button enabled only while
 * the input has text. Tapping Next validates the text and calls requestCode, which enqueues at
 * most one request through codeRequest with a FindAccountCallback. The static helpers take the
 * fragment explicitly, so code outside the instance can show an error dialog or move on to
 * VerifySmsFragment.
 */
package com.fentedex.news.auth.account;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.util.NetworkMonitor;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.auth.account.FindAccountCallback;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;

import retrofit2.Call;

public class FindAccountFragment extends NewsBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    public ClearEditText accountInput;
    public View backView;
    public ProgressButtonNew submitButton;
    /**
     * Chosen once from the arguments; it selects the visible input, the validation rule, the code
     * endpoint and the "is_email" flag passed to the verification screen.
     */
    public boolean isEmail;
    /**
     * requestCode starts a call only while this is null, so repeated taps on Next do not send
     * duplicate code requests.
     */
    public Call<BaseResponse<JsonObject>> codeRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_account, container, false);
        backView = rootView.findViewById(R.id.back);
        String account = null;
        if (getArguments() != null) {
            // The prefill always comes from the "mobile" key, even when the fragment is in email
            // mode.
            account = getArguments().getString("mobile");
            isEmail = getArguments().getBoolean("email", false);
        }
        TextView prefixView = rootView.findViewById(R.id.prefix);
        prefixView.setText(CountryManager.getDialPrefix());
        if (isEmail) {
            prefixView.setVisibility(View.GONE);
            rootView.findViewById(R.id.mobile).setVisibility(View.GONE);
            accountInput = rootView.findViewById(R.id.email);
            accountInput.setVisibility(View.VISIBLE);
        } else {
            prefixView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.email).setVisibility(View.GONE);
            accountInput = rootView.findViewById(R.id.mobile);
            accountInput.setVisibility(View.VISIBLE);
        }
        accountInput.setText(account);
        // The watcher is added after the prefill, so setText does not trigger it; the initial
        // button state is computed in onActivityCreated instead.
        accountInput.addTextChangedListener(this);
        accountInput.setErrorView(rootView.findViewById(R.id.error));
        // Root taps reach onClick, where the R.id.fragment_root case hides the keyboard.
        rootView.setOnClickListener(this);

        submitButton = rootView.findViewById(R.id.log_in);
        // Starts disabled; onActivityCreated calls updateSubmitState, which enables it if the
        // prefilled text is non-empty.
        submitButton.setEnabled(false);
        submitButton.setText(R.string.next);
        submitButton.setLoadingText("");
        submitButton.setOnClickListener(this);

        accountInput.requestFocus();
        AppUtils.showSoftInput(accountInput);

        FirebaseAnalytics.getInstance(AppContext.AppContext).logEvent("Reg_2_3", null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The back arrow is shown and wired only when there is a back stack entry to return to.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            backView.setOnClickListener(this);
            backView.setVisibility(View.VISIBLE);
        }
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_root:
                AppUtils.hideSoftInput(v);
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.log_in:
                String text = accountInput.getText().toString();
                // Empty input is ignored silently.
                if (text.length() == 0) {
                    return;
                }

                if (!isEmail) {
                    boolean valid;
                    String country = CountryManager.getCountryCode();
                    // For "ke", a number is valid only if it has exactly 10 characters; its
                    // content is not checked.
                    if ("ke".equals(country)) {
                        valid = text.length() == 10;
                    } else if ("ng".equals(country)) {
                        // For "ng", the national prefix zero decides the length: "8012345678" (10,
                        // no leading 0) and "08012345678" (11, leading 0) pass, but "0801234567"
                        // fails.
                        if (text.length() == 10) {
                            valid = !text.startsWith("0");
                        } else if (text.length() == 11) {
                            valid = text.startsWith("0");
                        } else {
                            valid = false;
                        }
                    } else if ("gh".equals(country)) {
                        // For "gh", the same rule is shifted by one: 9 characters without a
                        // leading zero or 10 with one.
                        if (text.length() == 9) {
                            valid = !text.startsWith("0");
                        } else if (text.length() == 10) {
                            valid = text.startsWith("0");
                        } else {
                            valid = false;
                        }
                    } else {
                        // Any other country code rejects every phone number.
                        valid = false;
                    }

                    if (valid) {
                        requestCode(text);
                    } else {
                        // The error stays visible until the next edit, because onTextChanged
                        // clears it.
                        accountInput.setError(getString(R.string.mobile_error));
                    }
                } else {
                    if (AppHelper.isEmail(text)) {
                        requestCode(text);
                    } else {
                        accountInput.setError(getString(R.string.email_error));
                    }
                }
        }
    }

    public final void requestCode(String account) {
        // When offline, no request is made and showErrorDialog falls back to its default message.
        if (NetworkMonitor.getInstance().isConnected) {
            // While the button is loading, updateSubmitState leaves it unchanged, so typing cannot
            // re-enable it during the request.
            submitButton.setLoading(true);
            if (codeRequest == null) {
                if (isEmail) {
                    codeRequest = ApiClient.createApi(ApiService.class).requestEmailCode(account, "PASSWORD_RESET", null);
                } else {
                    codeRequest = ApiClient.createApi(ApiService.class).requestSmsCode(account, "PASSWORD_RESET", null);
                }
                // The callback receives this fragment and the account so it can report the result
                // or continue the flow.
                codeRequest.enqueue(new FindAccountCallback(FindAccountFragment.this, account));
            }
        } else {
            showErrorDialog(this, null);
        }
    }

    public final void updateSubmitState() {
        if (!submitButton.loading) {
            boolean enabled = false;
            // The button is enabled exactly when the input is non-empty.
            if (!TextUtils.isEmpty(accountInput.getText())) {
                enabled = !TextUtils.isEmpty(accountInput.getText());
            }
            submitButton.setEnabled(enabled);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
        // Any edit removes the validation error set by onClick.
        accountInput.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reports the Done action as handled and leaves every other action to the default
        // behaviour.
        return actionId == EditorInfo.IME_ACTION_DONE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment leaves the foreground.
        AppUtils.hideSoftInput(accountInput);
    }

    public static void showErrorDialog(FindAccountFragment fragment, String message) {
        // A null or empty message is replaced with the "wrong" text when the network is connected,
        // and otherwise with the no-connectivity text.
        if (TextUtils.isEmpty(message)) {
            message = fragment.getString(AppUtils.isNetworkConnected(AppContext.AppContext) ? R.string.wrong : R.string.no_connectivity);
        }

        AlertDialog errorDialog = new AlertDialog.Builder(fragment.getContext()).setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        // With outside taps disabled, the dialog closes only through OK or the back key.
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
    }

    /**
     * Builds the arguments that VerifySmsFragment reads and shows it in place of this screen.
     */
    public static void openVerifySms(FindAccountFragment fragment, String account, String token, int remainingSendCount, String overLimit) {
        VerifySmsFragment verifySmsFragment = new VerifySmsFragment();
        Bundle bundle = new Bundle();

        bundle.putString("mobile", account);
        bundle.putString("token", token);
        bundle.putInt("remainingSmsCount", remainingSendCount);
        bundle.putString("over_limit", overLimit);

        // Marks the verification screen as part of the password-reset flow; "is_email" tells it
        // which kind of account was used.
        bundle.putBoolean("isResetPassword", true);
        bundle.putBoolean("is_email", fragment.isEmail);

        verifySmsFragment.setArguments(bundle);

        FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        // The back stack entry lets the back key return to this screen, and
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved.
        ft.replace(android.R.id.content, verifySmsFragment).addToBackStack(null).commitAllowingStateLoss();
    }
}
