/*
 * Edits a tribe's description (type 1) or rules (type 2) in a three-line text field and saves the
 * text through updateTribeDes. startForResult launches it from a fragment, so the saved value
 * returns to that fragment under "save_value". Back actions compare the current input with the
 * starting value and ask before discarding changes. Save and the keyboard's Done action both
 * submit. Pending requests sit in a disposable set that onDestroy clears.
 */
package com.fentedex.news.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.context.AppContext;
import com.fentedex.common.data.BaseResponse;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.dialog.CustomToast;
import com.fentedex.common.widget.ProgressButton;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.network.ApiService;
import app.offline.select.AppUtils;
import com.fentedex.news.widget.ClearEditText;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class TribeDesRuleEditActivity extends NewsBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    public String tribeId;
    public int type;
    /**
     * The text passed in as "extra_value". onBackPressed compares against it to detect unsaved
     * edits.
     */
    public String originalValue;

    public ProgressButton saveButton;
    public ClearEditText editText;
    public TextView leftNumber;

    public CompositeDisposable disposables = new CompositeDisposable();

    public static void startForResult(Context context, Fragment fragment, int type, String tribeId, String value, int requestCode) {
        // Returns without opening anything for a missing context, fragment or tribe id, or for a
        // type other than 1 or 2.
        if (context == null || fragment == null || TextUtils.isEmpty(tribeId)) {
            return;
        }

        if (type != 1 && type != 2) {
            return;
        }

        Intent intent = new Intent(context, TribeDesRuleEditActivity.class);
        intent.putExtra("extra_tribe_id", tribeId);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_value", value);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Started through the fragment rather than the context, so the result reaches that
        // fragment's onActivityResult with this request code.
        fragment.startActivityForResult(intent, requestCode);
    }

    public final String getInputText() {
        // Turns a null or empty field into "", so callers always compare and send a non-null
        // string.
        return editText.getText() == null || TextUtils.isEmpty(editText.getText()) ? "" :  editText.getText().toString();
    }

    public final void submitText(String text) {
        // The loading state stays on until the response or the error callback clears it.
        saveButton.setLoading(true);

        ApiService api = ApiClient.createApi(ApiService.class);
        api.updateTribeDes(type, text, tribeId)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseResponse response = (BaseResponse) o;
                        int bizCode = response.bizCode;
                        // Success needs both bizCode 10000 and data equal to Boolean.TRUE. A false
                        // or null data value is handled like a failure through onError(null).
                        if (bizCode == 10000 && Boolean.TRUE.equals(response.data)) {
                            saveButton.setLoading(false);
                            Intent data = new Intent();
                            // The returned text is read from the field when the response arrives
                            // and is sent back with RESULT_OK before finishing.
                            data.putExtra("save_value", getInputText());
                            setResult(Activity.RESULT_OK, data);

                            CustomToast.makeText(AppContext.AppContext, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only clears the loading state and shows a toast; the screen stays open
                        // so the text can be submitted again.
                        saveButton.setLoading(false);
                        CustomToast.makeText(AppContext.AppContext, getString(R.string.Failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The second test is needed because TextUtils.equals(null, "") is false. For example, with
        // no starting value and an empty field the first test fails, but the second lets the
        // screen close without asking.
        if (TextUtils.equals(originalValue, getInputText()) || (TextUtils.isEmpty(originalValue) && TextUtils.isEmpty(getInputText()))) {
            super.onBackPressed();
        } else {
            // Any other difference opens a confirm dialog. Discard finishes with no result set, so
            // no RESULT_OK reaches the caller.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.discard_title)
                    .setMessage(R.string.discard_content)
                    .setPositiveButton(R.string.discard, (dialog, which) -> {
                        finish();
                    })
                    .setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                // The keyboard is hidden after onBackPressed, which may already have finished the
                // activity or opened the dialog.
                onBackPressed();
                AppUtils.hideSoftInput(editText);
                break;

            case R.id.save_btn:
                AppUtils.hideSoftInput(editText);
                submitText(getInputText());
                break;

            // Tapping outside the field only hides the keyboard.
            case R.id.activity_root:
                AppUtils.hideSoftInput(editText);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tribe_des_rule_edit);

        // -1 marks a missing type, and the activity closes before any view is set up.
        type = getIntent().getIntExtra("extra_type", -1);
        originalValue = getIntent().getStringExtra("extra_value");
        tribeId = getIntent().getStringExtra("extra_tribe_id");

        if (type == -1) {
            finish();
            return;
        }

        saveButton = findViewById(R.id.save_btn);
        leftNumber = findViewById(R.id.left_number);
        editText = findViewById(R.id.edit_text);


        saveButton.setEnabled(true);
        saveButton.setText(R.string.save);
        saveButton.setLoadingText(getString(R.string.saving));
        saveButton.setOnClickListener(this);

        editText.setErrorView(findViewById(R.id.error));
        editText.requestFocus();
        AppUtils.showSoftInput(editText);
        // Multi-line text input held to three visible lines, with text starting at the top.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setLines(3);
        editText.setMaxLines(3);

        // Prefills the field and places the cursor at the end. The try catches a failing
        // setSelection so it only logs.
        if (!TextUtils.isEmpty(originalValue)) {
            editText.setText(originalValue);

            try {
                editText.setSelection(originalValue.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        editText.setOnEditorActionListener(this);

        ((TextView)findViewById(R.id.back_title)).setText("");
        ((ImageView)findViewById(R.id.back_icon)).setOnClickListener(this);
        findViewById(R.id.activity_root).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hides the keyboard and disposes any pending save request, so its callbacks no longer run
        // after destruction.
        AppUtils.hideSoftInput(editText);
        RxBus.disposeResource(disposables);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits the same way the Save button does. Returning true consumes the action, and
        // other actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideSoftInput(editText);
            submitText(getInputText());
            return true;
        }
        return false;
    }
}
