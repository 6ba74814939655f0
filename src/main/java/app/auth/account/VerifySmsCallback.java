/*
 * Retrofit callback for SMS code verification on VerifySmsFragment. Both paths first skip all work
 * if the activity is gone, finishing or the fragment is detached, and otherwise dismiss the
 * progress dialog. bizCode 10000 with a non-empty access token, refresh token and user ID logs the
 * user in and sends registration analytics. It then either clears the back stack and opens a
 * nickname dialog, or, in reset-password mode, finishes the activity. Expired and wrong codes show
 * error dialogs that clear the typed code. Any other code shows the server message as a toast.
 */
package app.auth.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.account.AccountHelper;
import app.chat.helper.AppHelper;
import app.dialog.NicknameDialog;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.EventTracker;
import app.util2.AnalyticsTracker;

public class VerifySmsCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment fragment;

    public VerifySmsCallback(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        // A reply can arrive after the user has left this screen, so the guard stops any dialog or
        // view access in that case.
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.progressDialog.dismiss();

        // A network failure shows the same generic error dialog, with null text and no click
        // action, that this class uses for every malformed reply.
        fragment.showErrorDialog(null, null);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.progressDialog.dismiss();
        BaseResponse<JsonObject> result = response.body();
        // HTTP error statuses and an empty body are treated alike.
        if (!response.isSuccessful() || result == null) {
            fragment.showErrorDialog(null, null);
            return;
        }
        switch (result.bizCode) {
            case 10000:
                if (result.data == null) {
                    fragment.showErrorDialog(null, null);
                    return;
                }
                // The nickname is passed on to login but is not checked. Only the access token,
                // refresh token and user ID must be non-empty.
                String token = AppHelper.getJsonString(result.data, "accessToken");
                String refreshToken = AppHelper.getJsonString(result.data, "refreshToken");
                String userId = AppHelper.getJsonString(result.data, "userId");
                String nickname = AppHelper.getJsonString(result.data, "nickname");
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(userId)) {
                    fragment.showErrorDialog(null, null);
                    return;
                }

                //注册成功
                AnalyticsTracker.trackRegistration(false);
                // The cast throws ClassCastException if the fragment sits in any activity other
                // than an AuthActivity.
                AccountHelper.getInstance().login((AuthActivity) fragment.getActivity(), fragment.mobile, token, refreshToken, userId, nickname);

                if (!fragment.isResetPassword) {
                    //关闭输入法后再关闭
                    AppUtils.hideSoftInput(fragment.smsInputView);
                    if (fragment.getActivity() != null) {
                        //popback stack
                        FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                        if (fragmentManager != null) {
                            int count = fragmentManager.getBackStackEntryCount();
                            // popBackStack only queues the pop, so the stack does not shrink
                            // during the loop and index i stays valid. With 3 entries, pops for
                            // entries 0, 1 and 2 are queued.
                            for (int i = 0; i < count; i++) {
                                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(i).getId(),
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        }
                        NicknameDialog dialog = new NicknameDialog(fragment.getActivity());
                        dialog.dialog.show();
                        AppUtils.showSoftInput(dialog.nicknameEdit);
                        Window window = dialog.dialog.getWindow();
                        // Without a window the nickname dialog cannot take input, so the keyboard
                        // is hidden again and the dialog is dismissed.
                        if (window != null) {
                            // let the dialog's input take the soft keyboard
                            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            window.setContentView(dialog.contentView);
                        } else {
                            AppHelper.hideSoftInput(dialog.nicknameEdit);
                            dialog.dialog.dismiss();
                        }
                    }
                } else {
                    // In reset-password mode there is no nickname step, and the whole auth
                    // activity closes instead.
                    fragment.getActivity().finish();
                }
                // Registration analytics are sent in both the nickname and reset-password
                // branches.
                EventTracker reporter = EventTracker.getInstance();
                AnalyticsEvent event = new AnalyticsEvent();
                event.put("step", "register_success");
                event.put("device_id", NewsUtils.getDeviceId());
                reporter.track(event);
                FirebaseAnalytics.getInstance(AppContext.context).logEvent("Reg_5", null);
                break;
            // 11701 and 11810 both mean an expired code. The dialog's button clears the typed
            // digits so a new code can be entered.
            case 11701:
            case 11810:
                fragment.showErrorDialog(fragment.getString(R.string.code_expired),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fragment.smsInputView.clearInput();
                            }
                        });
                break;
            case 11700:
                fragment.showErrorDialog(fragment.getString(R.string.code_wrong),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fragment.smsInputView.clearInput();
                            }
                        });
                break;
            // Any bizCode not listed above shows the server's message in a toast, with no dialog
            // and no input reset.
            default:AppUtils.showToast(result.message);
        }
    }

}
