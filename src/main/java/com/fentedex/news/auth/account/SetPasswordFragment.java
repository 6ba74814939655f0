/*
 * Lets a new user choose a password during phone sign-up and sends its MD5 digest, with the mobile
 * from the fragment arguments, to the sign-up endpoint. Typing enables the next button and clears
 * any error. The button and the keyboard's done action both run submitPassword, which checks for 6
 * to 16 characters and for connectivity before the request. The response goes to
 * SetPasswordCallback, and goToVerifySms is the static helper that opens VerifySmsFragment with
 * the SMS details. The screen also shows terms and privacy links and logs sign-up events.
 */
package com.fentedex.news.auth.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.EventTracker;
import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.Md5Util;
import app.util.NetworkMonitor;
import app.auth.account.SetPasswordCallback;
import app.util2.ErrorMessageBuilder;
import app.offline.select.AppUtils;

/** 设置密码界面 **/
public class SetPasswordFragment extends NewsBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Shows a loading state during the request; its loading flag gates both onEditorAction and
     * onTextChanged.
     */
    public ProgressButtonNew nextButton;
    /**
     * Compound field whose inner passwordInput carries the text watcher and whose error view
     * displays length errors.
     */
    public PasswordEditText passwordEdit;

    /**
     * The set_password step is tracked on every construction, which includes the framework
     * recreating the fragment after a configuration change or process restore.
     */
    public SetPasswordFragment() {
        EventTracker.getInstance().track(new AnalyticsEvent().put("step", "set_password").put("device_id", NewsUtils.getDeviceId()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_password, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);

        nextButton = (ProgressButtonNew) view.findViewById(R.id.sign_up);
        // Starts disabled; onTextChanged enables it once the field is non-empty.
        nextButton.setEnabled(false);
        nextButton.setText(R.string.next);
        nextButton.setLoadingText("");
        nextButton.setOnClickListener(this);

        view.findViewById(R.id.back).setOnClickListener(this);
        // A click on the root reaches onClick, where the fragment_root case hides the keyboard if
        // the root view carries that id.
        view.setOnClickListener(this);

        passwordEdit = (PasswordEditText) view.findViewById(R.id.password_edit_text);
        passwordEdit.setErrorView((TextView) view.findViewById(R.id.error));
        passwordEdit.setOnEditorActionListener(this);
        // The watcher sits on the inner passwordInput, so onTextChanged sees every keystroke.
        passwordEdit.passwordInput.addTextChangedListener(this);
        passwordEdit.requestFocus();
        // Focus and the soft keyboard go to the password field as soon as the view is created.
        AppUtils.showSoftInput(passwordEdit);

        // Builds one sentence with two tappable spans, terms and privacy policy, each opening a
        // policy page on ApiClient.HOST through the UI bus service.
        ErrorMessageBuilder builder = new ErrorMessageBuilder();
        builder.append(getString(R.string.sign_up_hint_1));
        builder.append("  ");
        builder.appendLink(getString(R.string.sign_up_hint_2), Color.parseColor("#493de8"), new ErrorMessageBuilder.ActionCallback() {
            @Override
            public void onAction() {
                UIBusService uiBusService = (UIBusService) PluginUtils.getService(UIBusService.class.getName());
                uiBusService.openUri("https://"+ ApiClient.HOST +"/maker/policy/term.html", null);
            }
        });
        builder.append("  ");
        builder.append(getString(R.string.and));
        builder.append("  ");
        builder.appendLink(getString(R.string.sign_up_hint_3), Color.parseColor("#493de8"), new ErrorMessageBuilder.ActionCallback() {
            @Override
            public void onAction() {
                UIBusService uiBusService = (UIBusService) PluginUtils.getService(UIBusService.class.getName());
                uiBusService.openUri("https://"+ApiClient.HOST+"/maker/policy/privacy-policy.html", null);
            }
        });
        TextView hintView = (TextView) view.findViewById(R.id.terms);
        hintView.setText(builder);
        // LinkMovementMethod is needed for taps to reach the link spans.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());

        FirebaseAnalytics.getInstance(AppContext.context).logEvent("Reg_2", null);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.close:
                getActivity().finish();
                // Hides the keyboard when close finishes the activity.
                AppUtils.hideSoftInput(passwordEdit);
                break;
            case R.id.sign_up:
                submitPassword(passwordEdit.getText().toString());
                break;
            case R.id.fragment_root:
                AppUtils.hideSoftInput(v);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits unless a request is already running; returning true consumes the action
        // even while loading, so the keyboard's default handling does not run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!nextButton.loading) {
                submitPassword(passwordEdit.getText().toString());
            }
            return true;
        }
        return false;
    }

    /** 设置密码 **/
    public final void submitPassword(String password) {
        // Reg_2_1 is logged on every attempt, even an empty one that returns at once with no error
        // shown.
        FirebaseAnalytics.getInstance(AppContext.context).logEvent("Reg_2_1", null);
        if (TextUtils.isEmpty(password)) {
            return;
        }

        boolean check = true;
        // Accepted length is 6 to 16 characters inclusive: 5 characters gets password_error, 17
        // gets password_error2, and 6 or 16 continue.
        if (password.length() < 6) {
            passwordEdit.setError(getString(R.string.password_error));
            check = false;
        }else if(password.length() > 16){
            passwordEdit.setError(getString(R.string.password_error2));
            check = false;
        }

        if (check) {
            final String mobile = getArguments().getString("mobile");
            FirebaseAnalytics.getInstance(AppContext.context).logEvent("Reg_2_2", null);
            if (NetworkMonitor.getInstance().isConnected) {
                // Loading also blocks onEditorAction and freezes the button's enabled state in
                // onTextChanged.
                nextButton.setLoading(true);
                // Only the Md5Util.md5 digest of the password is sent, and SetPasswordCallback
                // receives this fragment and the mobile to handle the result.
                ApiClient.createApi(ApiService.class)
                        .signUp(mobile, Md5Util.md5(password)).enqueue(new SetPasswordCallback(this, mobile));
            } else {
                // When offline, the loading state is not set, so the user can retry at once.
                showNetworkErrorDialog();
            }
        }
    }

    /**
     * 跳转到验证码页面
     */
    public static void goToVerifySms(SetPasswordFragment fragment, String mobile, String token, int remainingSmsCount, String overLimit, boolean showCall, String targetNumber, String message) {
        // overLimit and showCall are stored under the keys over_limit and show_call; the verify
        // screen replaces the whole content area and is added to the back stack, so back returns
        // here.
        VerifySmsFragment verifyFragment = new VerifySmsFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("token", token);
        args.putString("targetNumber", targetNumber);
        args.putString("message", message);
        args.putInt("remainingSmsCount", remainingSmsCount);
        args.putString("over_limit", overLimit);
        args.putBoolean("show_call", showCall);
        verifyFragment.setArguments(args);
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, verifyFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /** 展示网络异常弹窗 **/
    public final void showNetworkErrorDialog() {
        // Shows R.string.wrong when a network is connected and R.string.no_connectivity otherwise;
        // touches outside do not dismiss the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(AppUtils.isNetworkConnected(AppContext.context) ? R.string.wrong : R.string.no_connectivity)
                .setPositiveButton(R.string.ok, null).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While loading, the enabled state is left as it is; the error text is cleared on every
        // edit either way.
        if (!nextButton.loading) {
            nextButton.setEnabled(!TextUtils.isEmpty(s));
        }
        passwordEdit.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is paused.
        AppUtils.hideSoftInput(passwordEdit);
    }

}
