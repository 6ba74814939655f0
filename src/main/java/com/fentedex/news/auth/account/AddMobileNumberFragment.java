/*
 * Collects a mobile number to bind to an account, normalizes it and validates it by country, then
 * checks it with the server. submitMobile is the one entry point for both the Next button and the
 * keyboard Done action. A valid number with a connection puts the button into loading and queues
 * checkMobileStatus with a BindMobileCallback that holds this fragment. The static helpers take
 * the fragment as a parameter. They show the frozen-account or error dialogs, or they open the
 * verify-SMS or send-SMS screens with the number, a token and the isThirdMethod flag.
 */
package com.fentedex.news.auth.account;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.country.CountryManager;
import app.util.NetworkMonitor;
import net.jalvovia.ApiClient;
import app.auth.account.BindMobileCallback;
import app.offline.select.AppUtils;
import app.support.StringConcat;

public class AddMobileNumberFragment extends NewsBaseFragment implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener {

    /**
     * Touching outside does not close this dialog; only the OK button does.
     */
    public static void showAccountFrozenDialog(final AddMobileNumberFragment fragment, String message) {
        AlertDialog dialog = new AlertDialog.Builder(fragment.getContext())
                .setTitle(R.string.account_frozen)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Delegates to showErrorDialog, so an empty message falls back to a text based on
     * connectivity.
     */
    public static void showErrorMessage(AddMobileNumberFragment fragment, String message) {
        fragment.showErrorDialog(message);
    }

    public ClearEditText mobileInput;
    public ProgressButtonNew nextButton;
    /**
     * Read from the TOKEN argument in onCreate. It stays null when no arguments were set.
     */
    public String token;
    /**
     * Set in onCreate and shown inline under the field when validation fails.
     */
    public int errorMessageRes;

    public final void submitMobile() {
        String mobile = mobileInput.getText().toString();
        // Empty input returns without showing any error.
        if (mobile.length() == 0) {
            return;
        }
        // Kenyan entries without a leading zero get one, for example 712345678 becomes 0712345678.
        // The comparison with mobile_max_length leaves an entry that is already at full length
        // unchanged.
        if ("ke".equals(CountryManager.getCountryCode())
                && !mobile.startsWith("0")
                && mobile.length() < getResources().getInteger(R.integer.mobile_max_length)) {
            mobile = StringConcat.concat("0", mobile);
            // The cursor moves one place right so it stays after the same digit once the zero
            // shifts the text. A negative selection means there is no cursor, and it is left as
            // is.
            int mobileCursor = mobileInput.getSelectionStart();
            mobileInput.setText(mobile);
            if (mobileCursor >= 0) {
                mobileInput.setSelection(mobileCursor + 1);
            }
        }
        boolean valid = false;
        String countryCode = CountryManager.getCountryCode();
        // Rules by country. Kenya needs exactly 10 digits. Nigeria accepts 10 digits with no
        // leading zero or 11 with one, for example 8031234567 or 08031234567. Other countries
        // accept 9 digits with no leading zero or 10 with one.
        if ("ke".equals(countryCode)) {
            valid = mobile.length() == 10;
        } else if ("ng".equals(countryCode)) {
            valid = (mobile.length() == 10 && !mobile.startsWith("0")) ||
                    (mobile.length() == 11 && mobile.startsWith("0"));
        } else {
            valid = (mobile.length() == 9 && !mobile.startsWith("0")) ||
                    (mobile.length() == 10 && mobile.startsWith("0"));
        }
        if (valid) {
            NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
            if (networkMonitor.isConnected) {
                // While loading, the Done key does not resubmit and text changes do not re-enable
                // the button.
                nextButton.setLoading(true);
                ApiService service = ApiClient.createApi(ApiService.class);
                service.checkMobileStatus(mobile).enqueue(new BindMobileCallback(this, mobile));
            } else {
                // A null message lets showErrorDialog choose its own text.
                showErrorDialog(null);
            }
        } else {
            mobileInput.setError(getString(errorMessageRes));
        }
    }

    public final void showErrorDialog(String message) {
        // The fallback text comes from a fresh connectivity check: the generic error when
        // connected, the no-connectivity text otherwise.
        if (TextUtils.isEmpty(message)) {
            message = getString(AppUtils.isNetworkConnected(AppContext.instance) ?
                    R.string.wrong : R.string.no_connectivity);
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mobileInput.addTextChangedListener(this);
        // The keyboard is forced open only if the field actually took focus.
        if (mobileInput.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping an empty part of the root view hides the keyboard.
            case R.id.fragment_root:
                AppUtils.hideSoftInput(v);
                break;
            case R.id.close:
                // Close ends the whole activity, while back lets the activity handle the back
                // press.
                getActivity().finish();
                break;
            case R.id.back:
                // 返回
                getActivity().onBackPressed();
                break;
            case R.id.next:
                submitMobile();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            token = getArguments().getString("TOKEN");
        }
        errorMessageRes = R.string.mobile_error;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_mobile_number,
                container, false);
        TextView dialPrefix = (TextView) view.findViewById(R.id.prefix);
        dialPrefix.setText(CountryManager.getDialPrefix());
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        nextButton = (ProgressButtonNew) view.findViewById(R.id.next);
        // Starts disabled; onTextChanged enables it once the field holds text.
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);
        nextButton.setOnClickListener(this);
        mobileInput = (ClearEditText) view.findViewById(R.id.mobile);
        mobileInput.setErrorView((TextView) view.findViewById(R.id.error));
        mobileInput.setOnEditorActionListener(this);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Done pressed while a request is running is consumed without submitting again.
            if (!nextButton.loading) {
                submitMobile();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the inline error left by the last failed validation.
        mobileInput.setError(null);
        if (!nextButton.loading) {
            nextButton.setEnabled(!TextUtils.isEmpty(s));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    /**
     * Replaces the current screen with VerifySmsFragment and adds it to the back stack, so Back
     * returns here. commitAllowingStateLoss lets this run even after state has been saved.
     */
    public static void openVerifySmsFragment(AddMobileNumberFragment fragment, String mobile, String token, int remainingSmsCount, String overLimit) {
        Fragment setPasswordFragment = new VerifySmsFragment();
        Bundle args = StringConcat.toBundle("mobile", mobile,
                "token", token);
        args.putInt("remainingSmsCount", remainingSmsCount);
        args.putString("over_limit", overLimit);
        args.putBoolean("isThirdMethod", true);
        setPasswordFragment.setArguments(args);
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, setPasswordFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Same transition as openVerifySmsFragment, but it opens SendSmsFragment and carries the
     * target number and message text instead of the SMS counts.
     */
    public static void openSendSmsFragment(AddMobileNumberFragment fragment, String mobile, String token, String targetNumber, String message) {
        Fragment setPasswordFragment = new SendSmsFragment();
        Bundle args = StringConcat.toBundle("mobile", mobile,
                "token", token);
        args.putString("targetNumber", targetNumber);
        args.putString("message", message);
        args.putBoolean("isThirdMethod", true);
        setPasswordFragment.setArguments(args);
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, setPasswordFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
