/*
 * Lets the user log in with an email address or a mobile number plus a password, or through
 * Facebook. The is_email argument picks which account field is shown and how input is checked, and
 * a prefilled mobile argument that does not fit the mode is discarded. doLogin sends the account
 * with the MD5 hash of the password. On success with all three tokens present, it hands them to
 * AccountHelper and finishes the activity; other server codes map to inline errors, dialogs or a
 * toast. Facebook results arrive through callbackManager, which is fed from onActivityResult and
 * unregistered in onDestroyView.
 */
package com.fentedex.news.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.activity.CountryManagerActivity;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.fentedex.news.widget.FBProgressButton;
import com.fentedex.news.widget.FaceBookLoginButton;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.ProgressButtonNew;
import com.facebook.CallbackManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import java.util.Arrays;

import app.chat.helper.AppHelper;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.util.NetworkMonitor;
import app.util.Md5Util;
import app.country.CountryManager;
import app.offline.select.AppUtils;
import app.util2.AnalyticsTracker;
import app.auth.account.FacebookLoginCallback;
import app.auth.account.PasswordLoginCallback;
import app.context.AppContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterPasswordFragment extends NewsBaseFragment implements
        View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    public FBProgressButton facebookButton;
    public PasswordEditText passwordEdit;
    public ProgressButtonNew loginButton;
    public ClearEditText accountEdit;
    public View backButton;
    /**
     * Holds the prefilled argument during setup and the submitted account after doLogin. The
     * success handler passes this field, not the request argument, to AccountHelper.
     */
    public String accountInput;
    public boolean isEmail;
    /**
     * Created in onCreateView and shared by onActivityResult and onDestroyView, so both rely on
     * onCreateView having run first.
     */
    public CallbackManager callbackManager;
    public FaceBookLoginButton facebookLoginButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_password, container, false);
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        // Missing arguments mean mobile mode.
        isEmail = getArguments() != null && getArguments().getBoolean("is_email", false);
        TextView switchAccount = view.findViewById(R.id.switch_phone);
        // The switch link is hidden by default and shown only in email mode when the saved country
        // code is ng.
        switchAccount.setVisibility(View.GONE);
        if (isEmail) {
            accountEdit = view.findViewById(R.id.email);
            accountEdit.setVisibility(View.VISIBLE);
            view.findViewById(R.id.prefix).setVisibility(View.GONE);
            view.findViewById(R.id.mobile).setVisibility(View.GONE);
            if("ng".equals(CountryManager.getSavedCountryCode())) {
                switchAccount.setVisibility(View.VISIBLE);
                switchAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a new instance without is_email, so it appears in mobile mode with
                        // an empty account field.
                        navigateToPasswordWithMobile(EnterPasswordFragment.this, null);
                    }
                });
            }
        } else {
            // Only the mobile branch forces create_new visible; in email mode it keeps whatever
            // visibility the layout gives it.
            accountEdit = view.findViewById(R.id.mobile);
            accountEdit.setVisibility(View.VISIBLE);
            view.findViewById(R.id.prefix).setVisibility(View.VISIBLE);
            view.findViewById(R.id.email).setVisibility(View.GONE);
            view.findViewById(R.id.create_new).setVisibility(View.VISIBLE);
        }
        // Account edits re-check the login button and clear the errors of both fields. The
        // password watcher clears only the password error.
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton(EnterPasswordFragment.this);
                accountEdit.setError(null);
                passwordEdit.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        accountEdit.setErrorView(view.<TextView>findViewById(R.id.error2));
        ((TextView) view.findViewById(R.id.prefix)).setText(CountryManager.getDialPrefix());
        TextView flagView = view.findViewById(R.id.flag);
        TextView changeRegionView = view.findViewById(R.id.change_region);

        Drawable drawable = AppCompatResources
                .getDrawable(view.getContext(), R.drawable.ic_keyboard_arrow_right_black_18dp);
        // Tints the arrow drawn after the change-region label.
        DrawableCompat.setTint(drawable, Color.parseColor("#f70032"));
        changeRegionView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        changeRegionView.setOnClickListener(this);

        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.create_new).setOnClickListener(this);
        view.findViewById(R.id.forgot_password).setOnClickListener(this);
        view.setOnClickListener(this);

        loginButton = view.findViewById(R.id.log_in);
        loginButton.setEnabled(false);
        loginButton.setText(R.string.log_in);
        loginButton.setLoadingText("");
        loginButton.setOnClickListener(this);

        passwordEdit = view.findViewById(R.id.password_edit_text);
        passwordEdit.setErrorView(view.<TextView>findViewById(R.id.error));
        passwordEdit.setOnEditorActionListener(this);
        passwordEdit.passwordInput.addTextChangedListener(this);


        // Example: in mobile mode a mobile argument of 080-1234 is not digits only and becomes
        // empty, while 08012345 is kept. In email mode any value AppHelper rejects as an email is
        // cleared. A missing argument stays null, and setText then shows an empty field.
        if (getArguments() != null) {
            accountInput = getArguments().getString("mobile");

            if (isEmail) {
                if (accountInput != null && !AppHelper.isEmail(accountInput)) {
                    accountInput = "";
                }
            } else {
                if (accountInput != null && !TextUtils.isDigitsOnly(accountInput)) {
                    accountInput = "";
                }
            }
        }

        accountEdit.setText(accountInput);
        //facebook login
        facebookLoginButton = view.findViewById(R.id.login_button);
        facebookButton = view.findViewById(R.id.facebook);
        facebookButton.setProgressBarColor(Color.parseColor("#4a70be"));
        facebookButton.setOnClickListener(this);
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile",
                "user_friends", "email"));
        facebookLoginButton.setFragment(this);
        // The callback manager created here is passed to the hidden SDK button together with a
        // FacebookLoginCallback that receives this fragment.
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.registerCallback(this.callbackManager,
                new FacebookLoginCallback(this));
        accountEdit.requestFocus();
        // Logs an analytics event each time the view is created.
        FirebaseAnalytics.getInstance(AppContext.AppContext).logEvent("Reg_2_3", null);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the callback manager so the Facebook flow started by
        // the hidden button can complete.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the callback that was registered in onCreateView, so it is not left attached
        // to a destroyed view.
        facebookLoginButton.unregisterCallback(callbackManager);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideSoftInput(passwordEdit);
    }

    /**
     * The button is enabled only when both fields have text. While a login is running the state is
     * left unchanged, so the busy button stays as it is.
     */
    public final void refreshLoginButton() {
        boolean enabled = !TextUtils.isEmpty(accountEdit.getText())
                && !TextUtils.isEmpty(passwordEdit.getText());

        if (!loginButton.loading) {
            loginButton.setEnabled(enabled);
        }
    }

    /**
     * Checks run in a fixed order. An empty account, or a malformed address in email mode, gives
     * an inline account error; in mobile mode any non-empty text passes. An empty password returns
     * silently, and no connection shows a dialog. Only after these checks does the button enter
     * loading and the request start.
     */
    public final void doLogin(final CharSequence password) {
        accountInput = accountEdit.getText().toString();
        if (TextUtils.isEmpty(accountInput) || (isEmail && !AppHelper.isEmail(accountInput))) {
            accountEdit.setError(getString(isEmail ? R.string.email_error :  R.string.mobile_error));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            return;
        }

        if (!NetworkMonitor.getInstance().isConnected) {
            showDialog(null);
            return;
        }

        loginButton.setLoading(true);

        ApiService apiService = ApiClient.createApi(ApiService.class);
        apiService.login(accountInput, Md5Util.md5(password.toString()))
                .enqueue(new Callback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JsonObject>> call,
                                           Response<BaseResponse<JsonObject>> response) {
                        // Drops the response when the screen is gone, so no views or dialogs are
                        // touched after the activity finishes or the fragment detaches.
                        Activity act = getActivity();
                        if(act == null || act.isFinishing() || isDetached()) {
                            return;
                        }
                        loginButton.setLoading(false);
                        // Re-enabling here looks only at the password field, not at the account
                        // field.
                        loginButton.setEnabled(!TextUtils.isEmpty(passwordEdit.getText()));
                        BaseResponse<JsonObject> body = response.body();
                        // An unsuccessful HTTP status or an empty body falls through to the
                        // generic dialog.
                        if (response.isSuccessful() && body != null) {
                            switch (body.bizCode) {
                                // Success also needs non-empty accessToken, refreshToken and
                                // userId, while nickname may be missing. If any of the three is
                                // absent, the code falls through to the generic dialog.
                                case 10000: {
                                    if (body.data != null) {
                                        String accessToken = AppHelper.getJsonString(body.data, "accessToken");
                                        String refreshToken = AppHelper.getJsonString(body.data, "refreshToken");
                                        String userId = AppHelper.getJsonString(body.data, "userId");
                                        String nickName = AppHelper.getJsonString(body.data, "nickname");
                                        if (!TextUtils.isEmpty(accessToken) &&
                                                !TextUtils.isEmpty(refreshToken) &&
                                                !TextUtils.isEmpty(userId)) {
                                            AnalyticsTracker.newEmptyParams();
                                            // The host activity is cast to AuthActivity, so this
                                            // login path only works when the fragment sits in that
                                            // activity. Finishing the activity right after ends
                                            // the whole login flow.
                                            AccountHelper.getInstance().login((AuthActivity) getActivity(), accountInput, accessToken, refreshToken, userId, nickName);
                                            getActivity().finish();
                                            return;
                                        }
                                    }
                                    showDialog(null);
                                    break;
                                }
                                case 11603: //Wrong password
                                    passwordEdit
                                            .setError(getString(R.string.wrong_password));
                                    break;
                                // The title is local, but the message text comes from the server
                                // response.
                                case 11602: {// Account is frozen
                                    Dialog dialog = new AlertDialog.Builder(getContext())
                                            .setTitle(R.string.account_frozen)
                                            .setMessage(body.message)
                                            .setPositiveButton(R.string.ok, null)
                                            .create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    break;
                                }
                                case 11601: {//Account not registered
                                    accountEdit.setError(getString(isEmail ? R.string.email_not_registered :
                                            R.string.not_registered));
                                    break;
                                }
                                case 11000: {//Email or mobile number error
                                    accountEdit.setError(getString(isEmail ? R.string.email_error :  R.string.mobile_error));
                                    break;
                                }
                                // Any unlisted code shows the server's message as a toast.
                                default: {
                                    AppUtils.showToast(body.message);
                                    break;
                                }
                            }
                        } else {
                            showDialog(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<JsonObject>> call,
                                          Throwable t) {
                        // Applies the same lifecycle guard as onResponse before restoring the
                        // button and showing the dialog.
                        Activity act = getActivity();
                        if(act == null || act.isFinishing() || isDetached()) {
                            return;
                        }
                        loginButton.setLoading(false);
                        loginButton.setEnabled(!TextUtils.isEmpty(passwordEdit.getText()));
                        showDialog(null);
                    }
                });
    }

    /**
     * A null or empty message becomes a generic text or a no-connectivity text, depending on the
     * current network state. Only the OK button or Back closes the dialog.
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
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.log_in:
                doLogin(passwordEdit.getText());
                break;
            case R.id.facebook:
                // The visible button forwards the tap to the hidden SDK login button and only
                // shows progress. The result arrives later through callbackManager.
                facebookLoginButton.performClick();
                facebookButton.setLoading(true);
                break;
            case R.id.fragment_root:
                AppUtils.hideSoftInput(view);
                break;
            case R.id.create_new:
                AppUtils.hideSoftInput(passwordEdit);
                // Picks the registration screen that matches the current mode.
                Fragment fragment = isEmail ? new EnterEmailFragment() :  new EnterMobileFragment();

                // skipAnimation is true only while the whole back stack is popped immediately, and
                // is reset right after. The new screen is then added without a back-stack entry,
                // so it becomes the bottom screen.
                skipAnimation = true;
                getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                skipAnimation = false;

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, fragment)
                        .commitAllowingStateLoss();
                break;
            case R.id.change_region:
                startActivity(new Intent(getActivity(), CountryManagerActivity.class));
                break;
            // Passes the current account text under mobile and the mode under the key email, which
            // differs from the is_email key used elsewhere.
            case R.id.forgot_password: {
                Fragment findAccountFragment = new FindAccountFragment();
                Bundle args = new Bundle();
                args.putString("mobile", accountEdit.getText().toString());
                args.putBoolean("email", isEmail);
                findAccountFragment.setArguments(args);

                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(android.R.id.content, findAccountFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                AppUtils.hideSoftInput(accountEdit);
                break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits unless a login is already running, and returns true in both cases. The
        // keyboard is hidden later, in onPause.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final String password = passwordEdit.getText().toString();
            if (!loginButton.loading) {
                doLogin(password);
            }
            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Password edits re-check the login button and clear only the password error.
        refreshLoginButton();
        passwordEdit.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The back button is shown only when the back stack has entries; otherwise it keeps its
        // layout visibility. The listener was already set in onCreateView.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
        }

        // Brings the button in line with whatever text the fields hold once the activity exists.
        refreshLoginButton();
    }

    /**
     * mobile may be null. No is_email flag is set, so the new screen opens in mobile mode and
     * keeps the argument only if it is digits only.
     */
    public static void navigateToPasswordWithMobile(EnterPasswordFragment fragment, String mobile) {
        Fragment next = new EnterPasswordFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        next.setArguments(args);
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, next)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Sends the Facebook token to the server's third-party account check. PasswordLoginCallback
     * handles the reply with the given fragment.
     */
    public static void checkFacebookAccount(EnterPasswordFragment fragment, String tokenString) {
        ApiService apiService = ApiClient.createApi(ApiService.class);
        apiService.checkThirdAccount("facebook",tokenString, null)
                .enqueue(new PasswordLoginCallback(fragment));
    }

    /**
     * Gives the same message choice as showDialog(null) in a static form that only needs the
     * fragment.
     */
    public static void showErrorDialog(EnterPasswordFragment fragment) {
        Dialog dlg = new AlertDialog.Builder(fragment.getContext())
                .setMessage(AppUtils.isNetworkConnected(AppContext.AppContext) ?
                        R.string.wrong : R.string.no_connectivity)
                .setPositiveButton(R.string.ok, null)
                .create();

        dlg.setCanceledOnTouchOutside(false);

        dlg.show();
    }

    /**
     * Static entry point used by the account field watcher; it delegates to refreshLoginButton.
     */
    public static void updateLoginButton(EnterPasswordFragment fragment) {
        fragment.refreshLoginButton();
    }


}
