/*
 * Runs the screen where the user enters a six-digit code sent to a phone number or email address.
 * onCreateView reads the address, token, remaining count and mode flags from the arguments and
 * wires the views. onActivityCreated then either shows a blocking over-limit dialog or starts the
 * resend countdown. A code completed in SmsInputView, or submitted with enter, goes through
 * checkSmsCode to one of three endpoints chosen by isResetPassword and isThirdMethod. Each
 * request's result goes to a separate callback class that is given this fragment, and the static
 * ...For helpers expose the dialogs and navigation to code that holds a fragment reference.
 */
package com.fentedex.news.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.CountdownButton;
import com.fentedex.news.widget.ProgressButtonNew;
import com.fentedex.news.widget.SmsInputView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import app.offline.select.AppUtils;
import app.auth.account.DialCallback;
import app.auth.account.SendSmsCallback;
import app.auth.account.VerifySmsClickListener;
import app.auth.account.OpenSmsAppClickListener;
import app.auth.account.VerifySmsResponseCallback;
import app.auth.account.VerifySmsRegisterCallback;
import app.auth.account.VerifySmsCallback;
import app.auth.account.VoiceCodeCallback;
import app.util2.ErrorMessageBuilder;
import app.util2.TextFormatter;
import app.country.CountryManager;
import app.util.NetworkMonitor;
import app.support.StringConcat;
import app.analytics.sdk.event.EventTracker;
import app.analytics.sdk.event.AnalyticsEvent;

public class VerifySmsFragment extends NewsBaseFragment implements View.OnClickListener, SmsInputView.InputListener {

    /**
     * mobile holds the phone number, or the email address when isEmail is set. A null token
     * together with no remaining requests means the request limit was hit.
     */
    public String mobile, token;

    public SmsInputView smsInputView;
    public CountdownButton resendButton;
    public TextView leftTextView;
    /**
     * The count shown in left_tv. It defaults to 0 when the argument is absent, which together
     * with a null token leads to the over-limit path.
     */
    public int remainingSmsCount;
    public boolean isResetPassword;
    /**
     * Must be non-null whenever the dialed button is tapped while it still carries a number,
     * because its dial view is revealed then.
     */
    public Dialog dialog;
    /**
     * Replaced on every resend tap, so it refers only to the latest code request.
     */
    public Call<BaseResponse<JsonObject>> requestCall;
    public ProgressDialog progressDialog;
    public boolean isThirdMethod;
    /**
     * Both dial paths reuse this field for the dialer intent they launch.
     */
    public Intent dialIntent;
    public ProgressButtonNew callButton;
    /**
     * A new check-call-result request starts only while this field is null, so repeated taps do
     * not stack requests.
     */
    public Call<BaseResponse<JsonObject>> callResultCall;
    /**
     * Guarded the same way, so only one call-number request starts while this field is non-null.
     */
    public Call<BaseResponse<JsonObject>> callNumberCall;
    public String countryCode;
    public boolean isEmail;

    /**
     * Runs each time an instance is constructed, including when the framework recreates the
     * fragment, so the verify_sms step event can be logged more than once per visit.
     */
    public VerifySmsFragment() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.put("step", "verify_sms");
        event.put("device_id", NewsUtils.getDeviceId());
        EventTracker.getInstance().track(event);
    }

    @Override
    public void onEnterPressed() {
        CharSequence sequence = smsInputView.getCurrentNumber();
        // Submits only a full code. With five digits, enter does nothing.
        if (sequence.length() == 6) {
            checkSmsCode(smsInputView.getCurrentNumber().toString());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView must already have run, since this reads the views and count it set. Over
        // limit: the countdown starts at 0 and the left count shows 0. Otherwise a toast confirms
        // the send, the countdown starts at 60, and the real count is shown.
        if (token == null && remainingSmsCount <= 0) {
            // Arguments may be absent here, in which case the dialog falls back to its default
            // text.
            showOverLimitDialog(getActivity(), getArguments() == null ? null : getArguments().getString("over_limit"));
            resendButton.startCountdown(0);
            leftTextView.setText(TextFormatter.getFormattedString(getContext(), R.string.you_have_d_left_to_request_another_one, 0));
        } else {
            showCodeSentToast();
            resendButton.startCountdown(60);
            leftTextView.setText(TextFormatter.getFormattedString(getContext(), R.string.you_have_d_left_to_request_another_one, remainingSmsCount));
        }
    }

    public final void showCodeSentToast() {
        CustomToast.showNormalToast(getActivity(), AppContext.AppContext.getString(R.string.code_sent), Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be cancelled by tapping outside or with back, so OK is the only way out,
     * and OK backs out of the given activity. A null or empty message shows
     * default_over_limit_desc.
     */
    public final void showOverLimitDialog(final Activity activity, String message) {
        Dialog dialog = new AlertDialog.Builder(activity).
                setMessage(android.text.TextUtils.isEmpty(message) ? getString(R.string.default_over_limit_desc) : message).
                setCancelable(false).
                setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.onBackPressed();
            }
        }).
                create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call: {
                // For country code "ke", the call button skips the voice-call flow and goes
                // straight to SendSmsFragment with no target number or message.
                if ("ke".equals(CountryManager.getCountryCode())) {
                    openSendSms(mobile, token, null, null);
                    return;
                }
                if (callNumberCall == null) {
                    callButton.setLoading(true);
                    callNumberCall = ApiClient.createApi(ApiService.class).getCallNumber(mobile);
                    callNumberCall.enqueue(new DialCallback(this));
                }
                return;
            }
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.dial:
                // The view's tag carries the number to dial. With no tag, nothing happens.
                String phoneNumber = (String) v.getTag();
                if (phoneNumber != null) {
                    dialIntent = new Intent();
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(dialIntent);
                }
                break;
            case R.id.dialed: {
                // Two-stage button. The first tap, while the tag holds a number, clears the tag,
                // restyles the button green as dialed, opens the dialer and shows the dialog's
                // dial button. Later taps find no tag and ask the server for the call result, at
                // most once while callResultCall is non-null.
                String number = (String) v.getTag();
                if (number != null) {
                    v.setTag(null);
                    v.setBackgroundResource(R.drawable.green_btn_bg);
                    ((Button) v).setTextColor(Color.WHITE);
                    ((Button) v).setText(R.string.dialed);
                    dialIntent = new Intent();
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + number));
                    startActivity(dialIntent);
                    dialog.findViewById(R.id.dial).setVisibility(View.VISIBLE);
                } else if (callResultCall == null) {
                    callResultCall = ApiClient.createApi(ApiService.class).checkCallResult(mobile, countryCode, "1");
                    callResultCall.enqueue(new VoiceCodeCallback(this));
                }
                break;
            }
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.countdown:
                // Resending needs connectivity. The email or SMS endpoint is chosen by isEmail,
                // with purpose PASSWORD_RESET or REGISTER, and the callback receives the address
                // the request was sent for.
                if (NetworkMonitor.getInstance().isConnected) {
                    resendButton.button.setLoading(true);
                    final String number = mobile;
                    if (isEmail) {
                        requestCall = ApiClient.createApi(ApiService.class).requestEmailCode(number, isResetPassword ? "PASSWORD_RESET" : "REGISTER", null);
                    } else {
                        requestCall = ApiClient.createApi(ApiService.class).requestSmsCode(number, isResetPassword ? "PASSWORD_RESET" : "REGISTER", null);
                    }
                    requestCall.enqueue(new SendSmsCallback(this, number));
                } else {
                    // Offline: with a null message, showErrorDialog picks its own text.
                    showErrorDialog(null, null);
                }
                break;
            case R.id.fragment_root:
                // The root view has this fragment as its click listener, so tapping empty space
                // hides the keyboard.
                AppUtils.hideSoftInput(v);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only is_email is null-checked. The reads below require arguments to be set.
        if (getArguments() != null) {
            isEmail = getArguments().getBoolean("is_email", false);
        }
        View view = inflater.inflate(R.layout.fragment_verify_sms, container, false);
        view.setOnClickListener(VerifySmsFragment.this);
        view.findViewById(R.id.back).setOnClickListener(VerifySmsFragment.this);
        view.findViewById(R.id.close).setOnClickListener(this);
        resendButton = view.findViewById(R.id.resend);
        resendButton.setOnClickListener(this);
        resendButton.setText(R.string.resend_code);
        mobile = getArguments().getString("mobile");
        token = getArguments().getString("token");

        remainingSmsCount = getArguments().getInt("remainingSmsCount", 0);
        leftTextView = view.findViewById(R.id.left_tv);
        isResetPassword = getArguments().getBoolean("isResetPassword", false);
        isThirdMethod = getArguments().getBoolean("isThirdMethod", false);

        TextView title2 = view.findViewById(R.id.title2);
        // The title carries the address inside a localized sentence, followed by a tappable change
        // email or change number action.
        ErrorMessageBuilder builder = isEmail ? new ErrorMessageBuilder(getString(R.string.enter_it_blow_to_verify_email, mobile)) :
                new ErrorMessageBuilder(getString(R.string.enter_it_blow_to_verify_number, "234", mobile));
        builder.append("  ");
        builder.addAction(getString(isEmail ? R.string.change_email : R.string.change_number), Color.parseColor("#1b1e25"), new ErrorMessageBuilder.ActionCallback() {
            @Override
            public void onAction() {
                // For email or password reset, a plain back press returns to the previous screen.
                // For phone registration, the whole back stack is cleared and a fresh
                // EnterMobileFragment replaces the content. skipAnimation is static, so it is set
                // only around the synchronous pop and reset straight after.
                if (isEmail) {
                    getActivity().onBackPressed();
                } else {
                    AppUtils.hideSoftInput(smsInputView);
                    if (isResetPassword) {
                        getActivity().onBackPressed();
                    } else {
                        skipAnimation = true;
                        getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        skipAnimation = false;
                        getActivity().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new EnterMobileFragment()).commitAllowingStateLoss();
                    }
                }
            }
        });
        // LinkMovementMethod is what lets the action span in the text receive taps.
        title2.setMovementMethod(LinkMovementMethod.getInstance());
        title2.setText(builder);

        smsInputView = view.findViewById(R.id.sms);
        smsInputView.setInputListener(this);
        // Reg_3 is logged only in the plain registration flow, not for password reset or the third
        // method.
        if (!isResetPassword && !isThirdMethod) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AppContext.AppContext);
            analytics.logEvent("Reg_3", null);
        }
        callButton = view.findViewById(R.id.call);
        // The call button starts hidden.
        callButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onCodeComplete(@NonNull CharSequence inputNumber) {
        checkSmsCode(inputNumber.toString());
    }

    /**
     * Offline input gets an error dialog instead of a request. The isAdded check is there because
     * getActivity and getString need an attached fragment. Reset takes precedence over the third
     * method: reset sends token and code, the third method sends token and code, and plain
     * registration also sends mobile.
     */
    public final void checkSmsCode(String code) {
        if (!NetworkMonitor.getInstance().isConnected) {
            showErrorDialog(null, null);
            return;
        }
        if (isAdded()) {
            progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.sending_code), true);
            if (isResetPassword) {
                ApiClient.createApi(ApiService.class).checkCodeForReset(token, code).enqueue(new VerifySmsResponseCallback(this));
            } else if (isThirdMethod) {
                ApiClient.createApi(ApiService.class).completeByThird(token, code).enqueue(new VerifySmsRegisterCallback(this));
            } else {
                ApiClient.createApi(ApiService.class).checkCode(mobile, token, code).enqueue(new VerifySmsCallback(this));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that may still belong to the code field when the fragment is
        // destroyed.
        AppUtils.hideSoftInput(smsInputView);
    }

    /**
     * Swaps this screen for SendSmsFragment and does nothing once detached. The top back-stack
     * entry is popped without animation first, then the new fragment is added with its own
     * back-stack entry. commitAllowingStateLoss lets this run even after state is saved, at the
     * cost of losing the transaction if the activity is restored.
     */
    public final void openSendSms(String mobile, String token, String targetNumber, String message) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Fragment target = new SendSmsFragment();
        Bundle args = StringConcat.bundleOf("mobile", mobile, "token", token);
        args.putString("targetNumber", targetNumber);
        args.putString("message", message);
        args.putBoolean("isResetPassword", isResetPassword);
        target.setArguments(args);

        skipAnimation = true;
        activity.getSupportFragmentManager().popBackStackImmediate();
        skipAnimation = false;
        activity.getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.hold, R.anim.gone, R.anim.slide_in_left, R.anim.slide_out_right).
                replace(android.R.id.content, target).
                addToBackStack(null).
                commitAllowingStateLoss();
    }

    public final void showErrorDialog(String message, DialogInterface.OnClickListener listener) {
        if (TextUtils.isEmpty(message)) {
            // With no message given, the text depends on current connectivity: wrong when
            // connected, no_connectivity otherwise.
            message = getString(AppUtils.isNetworkConnected(AppContext.AppContext) ? R.string.wrong : R.string.no_connectivity);
        }
        Dialog dialog = new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton(R.string.ok, listener).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Static forwarders that let code holding a fragment reference reach these instance methods.
     */
    public static void showOverLimitDialogFor(VerifySmsFragment fragment, Activity activity, String message) {
        fragment.showOverLimitDialog(activity, message);
    }

    public static void openSendSmsFor(VerifySmsFragment fragment, String mobile, String token, String targetNumber, String message) {
        fragment.openSendSms(mobile, token, targetNumber, message);
    }

    public static void showSendSmsConfirm(VerifySmsFragment fragment, String mobile, String token, String targetNumber, String message, String messageBody) {
        // Both buttons get the same mobile, token, target number and message. Send SMS goes to
        // OpenSmsAppClickListener and cancel goes to VerifySmsClickListener.
        Dialog dialog = new AlertDialog.Builder(fragment.getActivity()).setMessage(messageBody).setPositiveButton(R.string.send_sms, new OpenSmsAppClickListener(fragment, mobile, token, targetNumber, message)).setNegativeButton(R.string.cancel, new VerifySmsClickListener(fragment, mobile, token, targetNumber, message)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showErrorDialogFor(VerifySmsFragment fragment, String message, DialogInterface.OnClickListener listener) {
        fragment.showErrorDialog(message, listener);
    }
}
