/*
 * Sign-up screen that collects an email and a password and registers them with the server. Edits
 * to either field go through updateSubmitButton and clear both error views. The result is that the
 * sign-up button is enabled only when both fields hold text and no request is loading. The button
 * and the Done key both submit through submitEmail, which validates the email and then the
 * password length. It then queues the signUp call with an EnterEmailCallback, or shows a
 * connectivity dialog. The view also prefills an email passed in the arguments and builds a terms
 * line with two tappable actions.
 */
package com.fentedex.news.auth.account;

import android.app.Dialog;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.identity.NewsUtils;
import net.jalvovia.ApiClient;
import app.util.Md5Util;
import app.util.NetworkMonitor;
import app.auth.account.EnterEmailCallback;
import app.util2.ErrorMessageBuilder;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;
import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.AnalyticsParams;
import app.analytics.sdk.event.EventTracker;

public class EnterEmailFragment extends NewsBaseFragment implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener {

    public ClearEditText emailEdit;
    public PasswordEditText passwordEdit;
    public ProgressButtonNew signUpButton;

    /**
     * String resource for an invalid email, set in onCreate and shown by submitEmail.
     */
    public int emailErrorRes;

    /**
     * Runs on every instantiation, including when the system recreates the fragment. So one
     * enter_email step event with the device id is tracked per instance, before any view exists.
     */
    public EnterEmailFragment() {
        // 上报
        EventTracker tracker = EventTracker.getInstance();
        AnalyticsParams item = new AnalyticsEvent();
        item.put("step", "enter_email");
        item.put("device_id", NewsUtils.getDeviceId());
        tracker.track((AnalyticsEvent) item);
    }

    /**
     * While a request is loading, the enabled state is left alone. Otherwise the button needs both
     * fields non-empty; for example, an email with an empty password leaves it disabled.
     */
    public final void updateSubmitButton() {
        if (!signUpButton.loading) {
            signUpButton.setEnabled(!TextUtils.isEmpty(emailEdit.getText()) &&
                    !TextUtils.isEmpty(passwordEdit.getText()));
        }
    }

    /**
     * The fields only exist after onCreateView, which runs before this callback. The final call
     * sets the button from any text already present, such as a prefilled email.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emailEdit.addTextChangedListener(this);
        passwordEdit.passwordInput.addTextChangedListener(this);
        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {
        // Back hides the keyboard before leaving, while close finishes the activity without doing
        // so. A tap on the root view only hides the keyboard.
        switch (v.getId()) {
            case R.id.close:
                getActivity().finish();
                break;

            case R.id.back:
                AppUtils.hideSoftInput(emailEdit);
                getActivity().onBackPressed();
                break;

            case R.id.next:
                submitEmail();
                break;

            case R.id.fragment_root:
                AppUtils.hideSoftInput(v);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailErrorRes = R.string.email_error;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_email, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);

        signUpButton = view.findViewById(R.id.next);
        signUpButton.setEnabled(false);
        signUpButton.setText(R.string.sign_up);
        signUpButton.setLoadingText("");
        signUpButton.setOnClickListener(this);

        emailEdit = view.findViewById(R.id.email);
        emailEdit.setOnEditorActionListener(this);
        emailEdit.setErrorView((TextView) view.findViewById(R.id.error_email));
        // This inner watcher does the same work as the fragment's own onTextChanged: it refreshes
        // the button and clears both errors.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitState(EnterEmailFragment.this);
                emailEdit.setError(null);
                passwordEdit.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit = view.findViewById(R.id.password_edit_text);
        passwordEdit.setErrorView((TextView) view.findViewById(R.id.error_password));
        passwordEdit.passwordInput.addTextChangedListener(this);
        view.setOnClickListener(this);

        FirebaseAnalytics.getInstance(AppContext.appContext).logEvent("Reg_1", null);

        // The address comes from the "email_address" argument and is used only when isEmail
        // accepts it. In that case the cursor goes to its end, a toast appears, and focus and the
        // keyboard move to the password field. Otherwise the email field gets focus.
        String smartEmail = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            smartEmail = bundle.getString("email_address");
        }

        if (!TextUtils.isEmpty(smartEmail) && AppHelper.isEmail(smartEmail)) {
            emailEdit.setText(smartEmail);
            emailEdit.setSelection(smartEmail.length());
            Toast.makeText(AppContext.appContext, R.string.google_smart_lock, Toast.LENGTH_SHORT).show();
            passwordEdit.requestFocus();
            AppUtils.showSoftInput(passwordEdit);
        }else {
            emailEdit.requestFocus();
            AppUtils.showSoftInput(emailEdit);
        }

        // Builds the terms line from plain and clickable parts. Each clickable part builds an
        // https address on ApiClient.HOST and opens it through the UIBusService looked up via
        // PluginUtils.
        ErrorMessageBuilder builder = new ErrorMessageBuilder();
        builder.append(getString(R.string.sign_up_hint_1));
        builder.append("  ");
        builder.appendClickable(getString(R.string.sign_up_hint_2), Color.parseColor("#493de8"), new ErrorMessageBuilder.ActionCallback() {
            @Override
            public void onClick() {
                UIBusService uiBusService = (UIBusService) PluginUtils.getService(UIBusService.class.getName());
                String url = "https://" + ApiClient.HOST + "/maker/policy/term.html";
                uiBusService.openUri(url, null);
            }
        });
        builder.append("  ");
        builder.append(getString(R.string.and));
        builder.append("  ");
        builder.appendClickable(getString(R.string.sign_up_hint_3), Color.parseColor("#493de8"), new ErrorMessageBuilder.ActionCallback() {
            @Override
            public void onClick() {
                UIBusService uiBusService = (UIBusService) PluginUtils.getService(UIBusService.class.getName());
                String url = "https://" + ApiClient.HOST + "/maker/policy/privacy-policy.html";
                uiBusService.openUri(url, null);
            }
        });
        TextView termTive = view.findViewById(R.id.terms);
        termTive.setText(builder);
        // Clickable spans in a TextView only receive taps when a movement method such as
        // LinkMovementMethod is set.
        termTive.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits unless a request is loading, and consumes the action either way. No
        // keyboard hiding happens here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!signUpButton.loading) {
                submitEmail();
            }
            return true;
        }
        return false;
    }

    /**
     * Hides the keyboard each time the fragment pauses, using the password field as the anchor.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideSoftInput(passwordEdit);
    }

    /**
     * Checks run in order and stop at the first failure. An empty email returns silently. An
     * address that isEmail rejects shows emailErrorRes, disables the button and clears the
     * password error. An empty password returns silently. Length must be 6 to 16 inclusive, so 5
     * characters gives the shorter_than_6 message and 17 gives the longer_than_16 one. Only then
     * is connectivity checked, the button set to loading, and signUp queued with the email and
     * Md5Util.md5(password).
     */
    public final void submitEmail() {
        String email = emailEdit.getText().toString();
        if (email.length() == 0) {
            return;
        }

        if (!AppHelper.isEmail(email)) {
            emailEdit.setError(getString(emailErrorRes));
            signUpButton.setEnabled(false);
            passwordEdit.setError(null);
            return;
        }

        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (password.length() < 6) {
            passwordEdit.setError(getString(R.string.shorter_than_6_characters));
            return;
        }
        if (password.length() > 16) {
            passwordEdit.setError(getString(R.string.longer_than_16_characters));
            return;
        }

        if (NetworkMonitor.getInstance().isConnected) {
            signUpButton.setLoading(true);
            ApiClient.createApi(ApiService.class).signUp(email, Md5Util.md5(password))
                    .enqueue(new EnterEmailCallback(this, email));
        } else {
            showConnectivityError();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * This handler watches the password input, so typing there clears both error views as well as
     * refreshing the button.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitButton();
        emailEdit.setError(null);
        passwordEdit.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reached when NetworkMonitor reports no connection. The text is "wrong" if AppUtils still
     * sees a network and "no_connectivity" otherwise, and a tap outside does not dismiss the
     * dialog.
     */
    public final void showConnectivityError() {
        Dialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(AppUtils.isNetworkConnected(AppContext.appContext) ? R.string.wrong : R.string.no_connectivity)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Static bridge used by the anonymous watcher in onCreateView; it only forwards to
     * updateSubmitButton.
     */
    public static void refreshSubmitState(EnterEmailFragment fragment) {
        fragment.updateSubmitButton();
    }
}
