/*
 * Edits one profile field of the user, chosen by the integer "title_property" extra: the titles
 * set in onCreate show 1 as nickname, 2 as bio, 3 as email and 4 as phone number, and any other
 * value closes the screen at once. onCreate picks the title, hint, API field name, input filters
 * and counter for that field, then pre-fills the editor with the "key_name" extra, trimmed to what
 * the filters allow. The save button and the keyboard's done action both go through submit. submit
 * checks the value locally, sends it with modifyUserInfo and maps each response bizCode to an
 * inline error, a toast or a dialog. On success the text returns as the "save_value" result and
 * the screen finishes; leaving with unsaved edits asks for confirmation first.
 */
package com.fentedex.news.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.widget.ProgressButton;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ClearEditText;
import com.transsnet.news.more.ngblog.R;

import java.util.Locale;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.country.CountryManager;
import app.util.NetworkMonitor;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click, editor-action and text-change listener, so all input events land in the
 * methods below.
 */
public class ChangeUserInfoActivity extends NewsBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, ClearEditText.TextChangeListener {

    public ProgressButton saveButton;
    public TextView leftNumberView;
    public ClearEditText editText;
    /**
     * Value the screen opened with, after onCreate trims it; onBackPressed compares the current
     * text against it to decide whether there are unsaved edits.
     */
    public String initialValue;
    public TextView phoneCodeView;

    /**
     * Opens the editor without expecting a result. Android needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity from a context that is not an Activity, such as the application context, hence
     * the check.
     */
    public static void start(Context context, int property, String initialValue) {
        Intent intent = new Intent(context, ChangeUserInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title_property", property);
        intent.putExtra("key_name", initialValue);
        context.startActivity(intent);
    }

    /**
     * Variant for callers that want the saved value back: after a successful save the result
     * intent carries it under "save_value" with RESULT_OK.
     */
    public static void start(Activity context, int property, String initialValue, int requestCode) {
        Intent intent = new Intent(context, ChangeUserInfoActivity.class);
        intent.putExtra("title_property", property);
        intent.putExtra("key_name", initialValue);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Set from the extra in onCreate and read by every per-field branch; it is -1 when the extra
     * is absent, which makes onCreate finish.
     */
    public int titleProperty;
    public String title;
    public String hint;
    /**
     * Field name sent as the first argument of modifyUserInfo, read from a string resource for
     * each property.
     */
    public String apiField;

    /**
     * Nickname filters run in order: the first strips whitespace from inserted text, then
     * LengthFilter caps the field at 30 chars, matching the "/30" counter and the 30-char trim of
     * initialValue in onCreate.
     */
    public InputFilter[] nickNameFilters = new InputFilter[]{new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            // Inserted text is only rewritten when it contains a plain space, and then every
            // whitespace character in it is dropped. Pasting "a b\tc" yields "abc", while "a\tb",
            // which has no space, passes unchanged because returning null keeps the source as is.
            if (source != null && source.toString().contains(" ")) {
                // 只要是空格就去空格
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);

                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
                }
                return sb.toString();
            }
            return null;
        }
    }, new InputFilter.LengthFilter(30)};

    /**
     * The bio only caps length at 160, matching its counter and its trim; spaces and line breaks
     * are kept.
     */
    public InputFilter[] bioFilters = new InputFilter[]{new InputFilter.LengthFilter(160)};

    /**
     * Same whitespace rule as the nickname filter, shared by the phone and email filter arrays;
     * contain records whether a rewrite happened, so unchanged input returns null.
     */
    public InputFilter noSpaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            boolean contain = false;
            if (source != null && source.toString().contains(" ")) {
                // 只要是空格就去空格
                contain = true;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);

                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
                }
            }
            if (contain) {
                return sb.toString();
            }
            return null;
        }
    };

    /**
     * Whitespace is stripped before the length cap, so the limits of 15 and 50 count only the
     * characters that are kept.
     */
    public InputFilter[] phoneFilters = new InputFilter[]{noSpaceFilter, new InputFilter.LengthFilter(15)};
    public InputFilter[] emailFilters = new InputFilter[]{noSpaceFilter, new InputFilter.LengthFilter(50)};


    /**
     * Returns the editor text, or an empty string when there is none, so callers never get null.
     */
    public final String getInputText() {
        return editText.getText() != null && !TextUtils.isEmpty(editText.getText()) ? editText.getText().toString() : "";
    }

    /**
     * A null or empty msg falls back to a generic message, or to a no-connectivity one when the
     * device reports no network. The isFinishing check keeps the dialog off a closing window, for
     * example when a network callback arrives after the user has left.
     */
    public final void showMessageDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(AppUtils.isNetworkConnected(AppContext.context) ? R.string.wrong : R.string.no_connectivity);
        }
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    /**
     * Checks run in order, and each failure returns before any request is made: first a non-empty
     * invalid email (an empty email is sent as is), then an empty or under-3-char nickname, then
     * connectivity. Only after that is the button put into loading and the request queued; both
     * callbacks take the button out of loading.
     */
    public final void submit(final String newValue) {
        if (!TextUtils.isEmpty(newValue) && titleProperty == 3 && !AppHelper.isEmail(newValue)) {
            editText.setError(getString(R.string.invalid_email_address));
            return;
        }
        if (titleProperty == 1) {
            if (TextUtils.isEmpty(newValue)) {
                CustomToast.makeText(this, getString(R.string.pls_enter_nickname), Toast.LENGTH_SHORT).show();
                return;
            } else if (newValue.length() < 3) {
                editText.setError(getString(R.string.nickname_too_short));
                return;
            }
        }
        // When offline, the fallback dialog is shown, and its text resolves to the no-connectivity
        // message.
        if (!NetworkMonitor.getInstance().isConnected) {
            showMessageDialog(null);
            return;
        }

        saveButton.setLoading(true);
        // The calling code is only attached when apiField equals the literal "phone"; every other
        // field sends null for it.
        String countryCode = null;
        if (TextUtils.equals(apiField, "phone")) {
            countryCode = CountryManager.getCallingCode();
        }

        ApiClient.createApi(ApiService.class).modifyUserInfo(apiField, newValue, null, null, countryCode).enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                saveButton.setLoading(false);
                BaseResponse data = response.body();
                // error starts true and each handled outcome clears it. Anything left over, such
                // as an HTTP failure, a null body or an unknown bizCode without a message, ends in
                // the generic dialog below.
                boolean error = true;
                if (response.isSuccessful() && data != null) {
                    // 10000 is handled as success: the current editor text goes back as
                    // "save_value" and the screen closes.
                    if (data.bizCode == 10000) {
                        Intent intent = new Intent();
                        intent.putExtra("save_value", getInputText());
                        setResult(RESULT_OK, intent);
                        CustomToast.makeText(ChangeUserInfoActivity.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                        finish();
                        error = false;
                    } else if (data.bizCode == 11011) {
                        error = false;
                        editText.setError(getString(R.string.nickname_taken));
                    } else if (data.bizCode == 12301) {
                        error = false;
                        editText.setError(getString(R.string.under_review));
                    } else if (data.bizCode == 11012) {
                        error = false;
                        editText.setError(getString(R.string.nike_name_not_allowed));
                    } else if (data.bizCode == 11014) {
                        error =false;
                        editText.setError(getString(R.string.under_review));
                    } else if (data.bizCode == 11015) {
                        error = false;
                        editText.setError(getString(R.string.nike_name_edit_frequency_tip));
                    } else if (data.bizCode == 12000) {
                        error = false;
                        editText.setError(getString(R.string.registered_cannot_change));
                    } else if (data.bizCode == 12001) {
                        error = false;
                        editText.setError(getString(R.string.use_another_email));
                    } else {
                        if (!TextUtils.isEmpty(data.message)) {
                            error = false;
                            AppUtils.showToast(data.message);
                        }
                    }
                }
                if (error) {
                    showMessageDialog(getString(R.string.withdraw_error3));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                // Transport failures also take the button out of its loading state before the
                // dialog appears.
                saveButton.setLoading(false);
                showMessageDialog(getString(R.string.withdraw_error3));
            }
        });
    }

    /**
     * Asks before discarding only when the text differs from initialValue. A null initialValue and
     * an empty editor count as equal, because TextUtils.equals alone would treat null and "" as
     * different. Choosing discard calls finish directly rather than super.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.equals(initialValue, getInputText()) && !(TextUtils.isEmpty(initialValue) && TextUtils.isEmpty(getInputText()))){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.discard_title)
                    .setMessage(R.string.discard_content)
                    .setPositiveButton(R.string.discard, (dialog, which) -> finish())
                    .setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Back goes through onBackPressed so the discard prompt applies; the keyboard is hidden for
     * back, save and taps on the root layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                onBackPressed();
                AppUtils.hideSoftInput(editText);
                break;
            case R.id.save_btn:
                AppUtils.hideSoftInput(editText);
                submit(getInputText());
                break;
            case R.id.activity_root:
                AppUtils.hideSoftInput(editText);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_info);
        // The -1 default lands in the default branch and closes the screen.
        titleProperty = getIntent().getIntExtra("title_property", -1);
        initialValue = getIntent().getStringExtra("key_name");
        boolean property = true;
        switch (titleProperty) {
            case 1:
                title = getString(R.string.nick_name);
                hint = getString(R.string.set_nick_hint_new);
                apiField = getString(R.string.path_nick_name);
                // The nickname pre-fill is cleaned like typed input, with spaces removed and the
                // result cut to 30 chars, so the text shown equals initialValue and an untouched
                // field does not trigger the discard prompt; " ab c " becomes "abc".
                if (!TextUtils.isEmpty(initialValue)) {
                    //替换所有的空格
                    initialValue = initialValue.replaceAll(" ", "");
                    if (initialValue.length() > 30) {
                        initialValue = initialValue.substring(0, 30);
                    }
                }
                break;
            case 2:
                title = getString(R.string.bio);
                hint = getString(R.string.bio_hint);
                apiField = getString(R.string.path_bio);
                // Bio and phone are cut to their limits of 160 and 15 for the same reason; the
                // email value is kept unchanged.
                if (!TextUtils.isEmpty(initialValue) && initialValue.length() > 160) {
                    initialValue = initialValue.substring(0, 160);
                }
                break;
            case 3:
                title = getString(R.string.email);
                hint = getString(R.string.add_email_address);
                apiField = getString(R.string.path_email);
                break;
            case 4:
                title = getString(R.string.phone_number);
                hint = getString(R.string.phone_number);
                apiField = getString(R.string.path_phone_number);
                if (!TextUtils.isEmpty(initialValue) && initialValue.length() > 15) {
                    initialValue = initialValue.substring(0, 15);
                }
                break;
            default:
                property = false;
                break;
        }
        // For an unknown property nothing has been bound yet, so the method returns right after
        // finish.
        if (property == false) {
            finish();
            return;
        }

        saveButton = findViewById(R.id.save_btn);
        leftNumberView = findViewById(R.id.left_number);
        editText = findViewById(R.id.edit_text);
        phoneCodeView = findViewById(R.id.tv_phone_code);
        phoneCodeView.setVisibility(View.GONE);
        saveButton.setEnabled(true);
        saveButton.setText(R.string.save);
        saveButton.setLoadingText(getString(R.string.saving));
        saveButton.setOnClickListener(this);

        // The editor shows its errors in the separate R.id.error view; the text listener is
        // attached before the pre-fill below.
        editText.setErrorView(findViewById(R.id.error));
        editText.requestFocus();
        editText.setTextChangedListener(this);

        AppUtils.showSoftInput(editText);

        // Per-field setup of counter, filters, input type and line count. Email gets no counter,
        // so leftNumberView keeps the text the layout gives it.
        if (titleProperty == 1) {
            leftNumberView.setText(String.format(Locale.US, "%d/30", editText.getText() != null ? editText.getText().length() : 0));
            editText.setFilters(nickNameFilters);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            editText.setMaxLines(1);
        } else if (titleProperty == 2) {
            leftNumberView.setText(String.format(Locale.US, "%d/160", editText.getText() != null ? editText.getText().length() : 0));
            editText.setFilters(bioFilters);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setGravity(Gravity.START | Gravity.TOP);
            editText.setLines(3);
            editText.setMaxLines(3);

        } else if (titleProperty == 3) {
            editText.setFilters(emailFilters);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            editText.setMaxLines(1);
        } else if (titleProperty == 4) {
            leftNumberView.setText(String.format(Locale.US, "%d/15", editText.getText() != null ? editText.getText().length() : 0));
            editText.setFilters(phoneFilters);
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setMaxLines(1);
            // With a known calling code, a "+code" label sits inside the editor and 50dp of
            // padding is reserved on its leading side, so the typed number does not run under the
            // label. That side is the right under right-to-left layouts and the left otherwise.
            String callingCode = CountryManager.getCallingCode();
            if (!TextUtils.isEmpty(callingCode)) {
                phoneCodeView.setText("+" + String.format("%s", callingCode));
                if (AppUtils.isRtlLayout(this)) {
                    editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), NewsUtils.dpToPx(this, 50), editText.getPaddingBottom());
                } else {
                    editText.setPadding(NewsUtils.dpToPx(this, 50), editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
                }
                phoneCodeView.setVisibility(View.VISIBLE);
            } else {
                phoneCodeView.setVisibility(View.GONE);
            }
        }
        editText.setHint(hint);

        // Setting the text runs it through the filters set above, which can make it shorter than
        // initialValue. setSelection throws for a position past the end, so moving the cursor to
        // the end is wrapped in a try block.
        if (!TextUtils.isEmpty(initialValue)) {
            editText.setText(initialValue);
            try {
                editText.setSelection(initialValue.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        editText.setOnEditorActionListener(this);

        TextView backTitle = findViewById(R.id.back_title);
        backTitle.setText(title);

        findViewById(R.id.back_icon).setOnClickListener(this);
        findViewById(R.id.activity_root).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the screen goes away.
        AppUtils.hideSoftInput(editText);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's done action works like the save button and returns true to mark it
        // handled; other actions return false and fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideSoftInput(editText);
            submit(getInputText());
            return true;
        }
        return false;
    }

    @Override
    public void onTextChange(CharSequence s, int start, int before, int count) {
        // Keeps the counter in step with every edit for fields 1, 2 and 4, and clears any inline
        // error left by the last submit.
        if (titleProperty == 1) {
            leftNumberView.setText(String.format(Locale.US, "%d/30", s.length()));
        } else if (titleProperty == 2) {
            leftNumberView.setText(String.format(Locale.US, "%d/160", s.length()));
        } else if (titleProperty == 4) {
            leftNumberView.setText(String.format(Locale.US, "%d/15", s.length()));
        }
        editText.setError(null);
    }
}
