/*
 * Shows a non-cancelable dialog where a user sets a nickname and sends it to the server through
 * ApiService.updateNickName. Saving starts from the save button or the keyboard's Done action,
 * both ending in saveNickname; closing asks for confirmation until the account has completed
 * registration. A successful save and a confirmed close both run completeRegistration, which uses
 * two per-account flags in the news preferences, keyed by the account name, so the welcome toast
 * and finishing the activity happen only once. A new save cancels the call still in flight, so one
 * request is active at a time.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.network.ApiService;
import com.fentedex.common.widget.KeyBackClearEditText;
import com.fentedex.common.widget.ProgressButton;

import app.context.AppContext;
import app.chat.helper.AppHelper;
import app.account.AccountHelper;
import app.util.CachePrefs;
import app.drawables.DrawableIds;
import app.drawables.LayoutIds;
import app.drawables.StringIds;
import app.res.drawable.ViewIds;

import net.jalvovia.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NicknameDialog implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {
    /**
     * Host activity; its isFinishing state gates each alert shown here, and completeRegistration
     * may finish it.
     */
    public final Activity activity;
    public ProgressButton saveButton;
    public KeyBackClearEditText nicknameEdit;
    public AlertDialog dialog;
    public View contentView;
    public ApiService apiService;
    /**
     * The save request still in flight, if any; cancelled before a new one starts so an older
     * response can't act on the dialog.
     */
    public Call<BaseResponse<String>> pendingCall;
    /**
     * Optional callback run on dismissal through NicknameDismissListener; null means nobody is
     * notified.
     */
    public DismissListener dismissListener;

    @Override
    public void onClick(View v) {
        // The edit field also sends its clicks here; its id matches neither branch, so those
        // clicks do nothing.
        int id = v.getId();
        if (id == ViewIds.close) {
            if (activity.isFinishing()) {
                return;
            }
            AppHelper.hideSoftInput(nicknameEdit);
            // The NickName_<account name> flag defaults to true, so an account that has not
            // completed registration gets a confirmation before closing; once completeRegistration
            // has stored false, close just dismisses.
            if (CachePrefs.getNewsPrefs().getBoolean("NickName_" +
                    AccountHelper.getInstance().findAccount().name, true)) {
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity).setMessage(StringIds.change_nick_name_tips)
                        .setCancelable(false).setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog1.dismiss();
                        dialog.dismiss();
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        // Closing without saving a name still runs completeRegistration, so the
                        // flags are cleared and the welcome path can run.
                        completeRegistration(NicknameDialog.this);
                    }
                }).show();
            } else {
                dialog.dismiss();
            }
        } else if (id == ViewIds.save) {
            saveNickname();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            saveNickname();
            //收起软键盘
            AppHelper.hideSoftInput(nicknameEdit);
            // Returning true marks Done as handled; other actions return false and keep their
            // default handling.
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit resets the error left by a taken nickname by passing the field an empty
        // message.
        nicknameEdit.setError("");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Acts only when the inserted text holds a space: then every whitespace character between
     * start and end is dropped, e.g. pasting "Ann Lee" inserts "AnnLee". Returning null keeps the
     * input as typed, so a tab with no space passes through.
     */
    public InputFilter whitespaceFilter = new InputFilter() {
        public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dstop) {
            StringBuilder reverse = new StringBuilder();
            if (src != null && src.toString().contains(" ")) {
                for (int i = start; i < end; ++i) {
                    char charAt = src.charAt(i);
                    if (!Character.isWhitespace(charAt)) {
                        reverse.append(charAt);
                    }
                }
                return reverse.toString();
            }
            return null;
        }
    };

    /**
     * Android applies the filters in order, so the 30-character limit counts the text after
     * whitespace is stripped.
     */
    public InputFilter[] inputFilters = {
            whitespaceFilter, new InputFilter.LengthFilter(30)
    };

    public interface DismissListener {
        void onDismiss();
    }

    public NicknameDialog(Activity activity) {
        this.activity = activity;
        apiService = ApiClient.createApi(ApiService.class);
        contentView = LayoutInflater.from(activity).inflate(LayoutIds.nickname_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        saveButton = contentView.findViewById(ViewIds.save);
        saveButton.setText(this.activity.getString(StringIds.nick_save));
        saveButton.setLoadingText("");
        contentView.findViewById(ViewIds.close).setOnClickListener(this);
        contentView.findViewById(ViewIds.save).setOnClickListener(this);
        nicknameEdit = contentView.findViewById(ViewIds.set_nick_edit);
        nicknameEdit.setOnClickListener(this);
        nicknameEdit.setOnEditorActionListener(this);
        nicknameEdit.setFilters(inputFilters);
        nicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        nicknameEdit.setText("");
        nicknameEdit.addTextChangedListener(this);
        TextView errorTv = contentView.findViewById(ViewIds.hint_tv);
        nicknameEdit.setErrorView(errorTv);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            //设置圆角，背景透明
            window.setBackgroundDrawable(this.activity.getResources().getDrawable(DrawableIds.shape_nick_dialog__bg));
        }
        // Neither outside taps nor Back dismiss the dialog, so only the close and save paths end
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Forwards every dismissal, whatever caused it, to dismissListener.
        dialog.setOnDismissListener(new NicknameDismissListener(this));
    }

    /**
     * On the first run for an account, ShowNameTip_<name> is absent and defaults to true, so it
     * shows the registration toast and finishes the host activity. It then writes false to both
     * flags in one editor, applied asynchronously, so later runs only rewrite them.
     */
    public static void completeRegistration(NicknameDialog dialog) {
        if (CachePrefs.getNewsPrefs().getBoolean("ShowNameTip_" +
                AccountHelper.getInstance().findAccount().name, true)) {
            CustomToast.makeText(AppContext.AppContext, StringIds.registration_successful,
                    Toast.LENGTH_SHORT).show();
            Activity currentActivity = dialog.activity;
            if (currentActivity != null && !currentActivity.isFinishing()) {
                currentActivity.finish();
            }
        }

        CachePrefs.getNewsPrefs().edit().putBoolean("NickName_" +
                AccountHelper.getInstance().findAccount().name, false)
                .putBoolean("ShowNameTip_" +
                        AccountHelper.getInstance().findAccount().name, false).apply();
    }

    /**
     * Empty text only shows a prompt toast; otherwise the button shows loading, any earlier call
     * is cancelled, and the new one is queued so its callback later reports the outcome.
     */
    public final void saveNickname() {
        AppHelper.hideSoftInput(nicknameEdit);
        String nickname = nicknameEdit.getText().toString();
        if (!TextUtils.isEmpty(nickname)) {
            saveButton.setLoading(true);
            if (pendingCall != null) {
                pendingCall.cancel();
            }
            pendingCall = apiService.updateNickName(nickname);
            pendingCall.enqueue(new Callback<BaseResponse<String>>() {
                @Override
                public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                    saveButton.setLoading(false);
                    // An HTTP error or empty body only stops the loading state and shows nothing.
                    if (response.isSuccessful() && response.body() != null) {
                        switch (response.body().bizCode) {
                            // bizCode 10000 counts as success: the local account takes the new
                            // name, the field is cleared and the dialog closes before
                            // completeRegistration runs.
                            case 10000:
                                AccountHelper.getInstance().updateNickName(nickname);
                                Toast.makeText(activity, activity.getString(StringIds.nickname_saved), Toast.LENGTH_SHORT).show();
                                nicknameEdit.setText("");
                                dialog.dismiss();
                                completeRegistration(NicknameDialog.this);
                                break;
                            // 11011 shows nickname_was_taken under the field and keeps the dialog
                            // open; any other code shows a save_error toast.
                            case 11011:
                                nicknameEdit.setError(activity.getString(StringIds.nickname_was_taken));
                                break;
                            default:
                                Toast.makeText(activity, activity.getString(StringIds.save_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                    // A cancelled call was replaced by a newer save, which now owns the button's
                    // loading state, so the button is left untouched.
                    if (call.isCanceled()) {
                        return;
                    }
                    saveButton.setLoading(false);
                    String msg = null;
                    if (TextUtils.isEmpty(msg)) {
                        msg = activity.getString(StringIds.no_connectivity);
                    }

                    // Failures other than cancellation show the no_connectivity text in a modal alert, which is skipped
                    // when the activity is finishing.
                    if (!activity.isFinishing()) {
                        new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
                                .setPositiveButton(StringIds.ok, null).show();
                    }
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(StringIds.pls_enter_nickname), Toast.LENGTH_SHORT).show();
        }
    }
}
