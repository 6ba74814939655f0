/*
 * Registration step that takes a mobile number, validates it against rules chosen by the current
 * country code, and asks the server for its status. The dial prefix beside the field comes from
 * CountryManager. The field may be prefilled from the device's line number when READ_PHONE_STATE
 * is granted. The button and the Done key both submit through submitMobile, which may prepend a 0,
 * checks the length and logs analytics steps. It then either queues checkMobileStatus with a
 * MobileRegisterCallback or shows a connectivity dialog. The next button's loading flag stops
 * edits from toggling the button and Done from resubmitting.
 */
package com.fentedex.news.auth.account;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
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

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.country.CountryManager;
import app.identity.NewsUtils;
import net.jalvovia.ApiClient;
import app.util.NetworkMonitor;
import app.auth.account.MobileRegisterCallback;
import app.offline.select.AppUtils;
import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.AnalyticsParams;
import app.analytics.sdk.event.EventTracker;

public class EnterMobileFragment extends NewsBaseFragment implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener {

    public ClearEditText mobileEdit;
    public ProgressButtonNew nextButton;
    public int mobileErrorRes;

    /**
     * Tracks one enter_mobile step event with the device id each time an instance is constructed.
     */
    public EnterMobileFragment() {
        // 上报
        EventTracker tracker = EventTracker.getInstance();
        AnalyticsParams item = new AnalyticsEvent();
        item.put("step", "enter_mobile");
        item.put("device_id", NewsUtils.getDeviceId());
        tracker.track((AnalyticsEvent) item);
    }

    /**
     * mobileEdit is assigned in onCreateView, which runs before this callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mobileEdit.addTextChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same routing as the email step: back hides the keyboard first, while close just finishes the
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                getActivity().finish();
                break;

            case R.id.back:
                AppUtils.hideSoftInput(mobileEdit);
                getActivity().onBackPressed();
                break;

            case R.id.next:
                submitMobile();
                break;

            case R.id.fragment_root:
                AppUtils.hideSoftInput(v);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileErrorRes = R.string.mobile_error;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_mobile, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);

        TextView prefixTv = view.findViewById(R.id.prefix);
        String prefix = CountryManager.getDialPrefix();
        prefixTv.setText(prefix);

        nextButton = view.findViewById(R.id.next);
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);
        nextButton.setLoadingText("");
        nextButton.setOnClickListener(this);

        mobileEdit = view.findViewById(R.id.mobile);
        mobileEdit.setOnEditorActionListener(this);
        mobileEdit.setErrorView((TextView) view.findViewById(R.id.error));
        AppUtils.showSoftInput(mobileEdit);
        mobileEdit.requestFocus();
        view.setOnClickListener(this);

        FirebaseAnalytics.getInstance(AppContext.appContext).logEvent("Reg_1", null);
        String mobileAddress = null;
        Context context = view.getContext();
        // getLine1Number is read only when READ_PHONE_STATE is granted and a TelephonyManager is
        // available; otherwise no prefill happens.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                mobileAddress = telephonyManager.getLine1Number();
            }
        }

        if (mobileAddress != null) {
            // Keeps digits only, then cuts to the last 10 digits for country code "ng" and the
            // last 9 otherwise. For example, "12-3456-789012" becomes "123456789012", which under
            // "ng" becomes "3456789012".
            mobileAddress = mobileAddress.replaceAll("\\D+", "");
            if (mobileAddress != null && !mobileAddress.startsWith("86")) {
                int len = "ng".equals(CountryManager.getCountryCode()) ? 10 : 9;
                if (mobileAddress.length() > len) {
                    mobileAddress = mobileAddress.substring(mobileAddress.length() - len);
                }
            } else {
                // Numbers with the 86 prefix are not prefilled
                mobileAddress = null;
            }
        }

        // The watcher is not attached yet, so the button is enabled by hand when a prefill is
        // applied. An empty digit string leaves the field untouched.
        if (!TextUtils.isEmpty(mobileAddress)) {
            mobileEdit.setText(mobileAddress);
            mobileEdit.setSelection(mobileAddress.length());
            nextButton.setEnabled(true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits unless a request is loading, and consumes the action either way.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!nextButton.loading) {
                submitMobile();
            }
            return true;
        }
        return false;
    }

    /**
     * Logs Reg_1_1 on every attempt, even for an empty field that returns at once.
     */
    public final void submitMobile() {
        FirebaseAnalytics.getInstance(AppContext.appContext).logEvent("Reg_1_1", null);

        String mobile = mobileEdit.getText().toString();
        if (mobile.length() == 0) {
            return;
        }

        // Add 0 to mobile num default.
        String country = CountryManager.getCountryCode();
        // For country code "ke", a number without a leading 0 gets one if it is shorter than the
        // mobile_max_length resource. The field text is then replaced and the cursor moved one
        // place right so it stays after the same digit. For example, with a limit above 9,
        // "712345678" becomes "0712345678", which then passes the 10-character check.
        if ("ke".equals(country)) {
            if (!mobile.startsWith("0")) {
                int maxLength = getResources().getInteger(R.integer.mobile_max_length);
                if (mobile.length() < maxLength) {
                    mobile = "0" + mobile;
                    int pos = mobileEdit.getSelectionStart();
                    mobileEdit.setText(mobile);

                    if (pos >= 0) {
                        mobileEdit.setSelection(pos + 1);
                    }
                }
            }
        }

        country = CountryManager.getCountryCode();
        boolean mobileValid = false;
        // Length rules depend on the country code. "ke" needs exactly 10 characters. "ng" accepts
        // 10 without a leading 0 or 11 with one, and "gh" accepts 9 without or 10 with. Any other
        // country code never validates, so it always gets the mobileErrorRes error.
        if ("ke".equals(country)) {
            if (10 == mobile.length()) {
                mobileValid = true;
            }
        } else if ("ng".equals(country)) {
            if (10 == mobile.length() && !mobile.startsWith("0")) {
                mobileValid = true;
            } else if (11 == mobile.length() && mobile.startsWith("0")) {
                mobileValid = true;
            }
        } else if ("gh".equals(country)) {
            if (9 == mobile.length() && !mobile.startsWith("0")) {
                mobileValid = true;
            } else if (10 == mobile.length() && mobile.startsWith("0")) {
                mobileValid = true;
            }
        }
        // Reg_1_2 is logged only once the number passes, before the connectivity check.
        if (mobileValid) {
            FirebaseAnalytics.getInstance(AppContext.appContext).logEvent("Reg_1_2", null);
            if (NetworkMonitor.getInstance().isConnected) {
                nextButton.setLoading(true);
                ApiClient.createApi(ApiService.class).checkMobileStatus(mobile)
                        .enqueue(new MobileRegisterCallback(this, mobile));
            } else {
                showConnectivityError();
            }
        } else {
            mobileEdit.setError(getString(mobileErrorRes));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clears the error on every edit. Unless a request is loading, it also enables the button
     * whenever the field is non-empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mobileEdit.setError(null);
        if (!nextButton.loading) {
            nextButton.setEnabled(!TextUtils.isEmpty(s));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Same dialog as the email step: "wrong" if AppUtils still sees a network, "no_connectivity"
     * otherwise, and a tap outside does not dismiss it.
     */
    public final void showConnectivityError() {
        Dialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(AppUtils.isNetworkConnected(AppContext.appContext) ? R.string.wrong : R.string.no_connectivity)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
