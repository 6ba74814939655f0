/*
 * Shows a portrait screen where the user picks a nickname, prefilled from saved account data, and
 * sends it to the server. onCreate wires the buttons, the keyboard Done action and the text
 * watcher to this same object. Saving runs submitNickname, which checks the length, cancels any
 * earlier update request before sending a new one, and reacts to the server's business code.
 * Closing and a successful save both post a StringEvent on the shared RxBus and then finish, which
 * lets the base class answer any waiting account authenticator.
 */
package com.fentedex.common.activity;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.fentedex.common.widget.KeyBackClearEditText;
import com.fentedex.common.widget.ProgressButton;

import app.account.AccountHelper;
import event.StringEvent;
import net.jalvovia.ApiClient;
import app.util.RxBus;
import app.dialog.CustomToast;
import app.drawables.DrawableIds;
import app.resource.id.ResourceIds;
import app.core.ui.res.ResourceLayouts;
import app.core.ui.res.ResourceStrings;
import app.chat.helper.AppHelper;
import app.offline.select.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NicknameActivity extends BaseAccountAuthenticatorActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, TextWatcher {
    public KeyBackClearEditText nicknameEdit;
    public ApiService apiService = ApiClient.createApi(ApiService.class);

    /**
     * Latest update request; submitNickname cancels it before enqueuing a new one, so repeated
     * saves do not leave several requests running.
     */
    public Call<BaseResponse<String>> updateCall;
    public ProgressButton saveButton;

    /**
     * Also the first element of inputFilters; the field applies filters in array order, so
     * whitespace is dropped before the 30-character LengthFilter counts what remains.
     */
    public InputFilter whitespaceFilter;
    // Strips whitespace from the entered text and limits it to 30 characters.
    public InputFilter[] inputFilters = {whitespaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            StringBuilder builder = new StringBuilder();
            // Rewrites the input only when it contains an ordinary space; a tab or newline typed
            // or pasted without any space passes through unchanged.
            if (source != null && source.toString().contains(" ")) {
                // Copies source[start, end) minus every whitespace character, so pasting "Jo hn"
                // inserts "John".
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (!Character.isWhitespace(c)) {
                        builder.append(c);
                    }
                }
                return builder.toString();
            }
            return null;
        }
    }, new InputFilter.LengthFilter(30)};

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(ResourceLayouts.nickname_dialog);
        saveButton = (ProgressButton) findViewById(ResourceIds.save);
        saveButton.setText(ResourceStrings.nick_save);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setLoadingText(getString(ResourceStrings.saving));
        saveButton.setBackgroundDrawableResource(DrawableIds.bg_join_button);

        findViewById(ResourceIds.close).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nicknameEdit = (KeyBackClearEditText) findViewById(ResourceIds.set_nick_edit);
        nicknameEdit.setOnClickListener(this);
        nicknameEdit.setOnEditorActionListener(this);
        // Filters are installed before any text is set, so the prefilled name below is also
        // stripped of spaces and cut to 30 characters.
        nicknameEdit.setFilters(inputFilters);
        nicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // Set while no watcher is attached; the prefill below comes after addTextChangedListener,
        // so it does reach onTextChanged and clears any error.
        nicknameEdit.setText("");
        nicknameEdit.addTextChangedListener(this);
        final TextView textView = (TextView)findViewById(ResourceIds.hint_tv);
        nicknameEdit.setErrorView(textView);

        nicknameEdit.requestFocus();
        AppUtils.showSoftInput(nicknameEdit);

        // Prefill order: the stored nickname; otherwise, for an existing account, the part of an
        // email-style account name before its first @, or the display name of a third-party login.
        String nickname = AccountHelper.getInstance().nickName;
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEdit.setText(nickname);
        } else {
            final Account account = AccountHelper.getInstance().findAccount();
            if (account != null) {
                if (AppHelper.isEmail(account.name)) {
                    String ems = account.name;
                    int index = ems.indexOf("@");
                    // indexOf finds the first @; an index of 0 is rejected so a name starting with
                    // @ never yields an empty prefix, and a found index is always below the
                    // length.
                    if (index != -1 && index != 0 && index < ems.length()) {
                        nicknameEdit.setText(account.name.substring(0, index));
                    }
                } else if (AccountHelper.getInstance().isThirdPartyLogin()) {
                    nicknameEdit.setText(AccountHelper.getInstance().getDisplayName());
                }
            }
        }

        nicknameEdit.setSelection(nicknameEdit.getText() != null ? nicknameEdit.getText().length() : 0);
    }

    public final void submitNickname() {
        final CharSequence nickname = nicknameEdit.getText();
        if (TextUtils.isEmpty(nickname)) {
            CustomToast.makeText(this, getString(ResourceStrings.pls_enter_nickname), Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden once the field is non-empty, even when the length check below
        // then rejects it.
        AppHelper.hideSoftInput(nicknameEdit);

        // With the 30-character filter, accepted nicknames are 3 to 30 characters; "ab" is
        // rejected here with an inline error and no request.
        if (nickname.length() < 3) {
            nicknameEdit.setError(getString(ResourceStrings.nickname_too_short));
            return;
        }

        final String finalNickName = nickname.toString();
        if (!TextUtils.isEmpty(finalNickName)) {
            saveButton.setLoading(true);
            if (null != updateCall) updateCall.cancel();
            updateCall = apiService.updateNickName(finalNickName);
            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // touch views directly.
            updateCall.enqueue(new Callback<BaseResponse<String>>() {
                @Override
                public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                    saveButton.setLoading(false);
                    // A failed HTTP status or an empty body only ends the loading state; no
                    // message is shown.
                    if (!response.isSuccessful() || response.body() == null) return;
                    switch (response.body().bizCode) {
                        // Success code: updates the cached account, confirms with a toast,
                        // broadcasts the new name and closes.
                        case 10000:
                            AccountHelper.getInstance().updateNickName(finalNickName);
                            CustomToast.makeText(NicknameActivity.this, getString(ResourceStrings.nickname_saved), Toast.LENGTH_SHORT).show();
                            StringEvent event = new StringEvent();
                            event.value = finalNickName;
                            RxBus.Holder.instance.subject.onNext(event);
                            finish();
                            break;
                        case 11011:
                            nicknameEdit.setError(getString(ResourceStrings.nickname_was_taken));
                            break;
                        default:
                            // Any other code shows the server's message, falling back to a generic
                            // save error when it is empty.
                            String message = response.body().message;
                            if (TextUtils.isEmpty(message)) {
                                message = getString(ResourceStrings.save_error);
                            }
                            nicknameEdit.setError(message);
                            break;
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                    saveButton.setLoading(false);
                    final Activity activity = NicknameActivity.this;
                    // Skipped once the activity is finishing.
                    if (!activity.isFinishing()) {
                        // isEmpty(null) is true, so the dialog always shows the no-connectivity
                        // text, whatever the Throwable.
                        final String message = TextUtils.isEmpty(null) ? activity.getString(ResourceStrings.no_connectivity) : null;
                        new AlertDialog.Builder(activity)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(ResourceStrings.ok, null)
                                .show();
                    }
                }
            });
        } else {
            CustomToast.makeText(this, getString(ResourceStrings.pls_enter_nickname), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close posts a StringEvent with a null value, unlike the nickname posted after a
        // successful save, then finishes.
        if (id == ResourceIds.close) {
            AppHelper.hideSoftInput(nicknameEdit);
            StringEvent event = new StringEvent();
            event.value = null;
            RxBus.Holder.instance.subject.onNext(event);
            finish();
        } else if (id == ResourceIds.save) {
            submitNickname();
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits and consumes the action; hiding the keyboard here also covers the
        // empty-field case, where submitNickname returns before hiding it.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitNickname();
            AppHelper.hideSoftInput(nicknameEdit);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any edit clears the current error by setting an empty one.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        nicknameEdit.setError("");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
