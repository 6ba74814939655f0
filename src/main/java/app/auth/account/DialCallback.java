/*
 * Handles the reply to a request for a number the user can call from VerifySmsFragment. On success
 * it builds a non-cancelable dialog that shows the number. Its dial and dialed buttons report to
 * the fragment and carry the number as their view tag, and its close button dismisses it. Code
 * 11706 shows a line-busy toast, a transport failure shows a timeout toast, and any other reply
 * shows a generic error toast.
 */
package app.auth.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.offline.select.AppUtils;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment fragment;

    public DialCallback(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        // The spinner and callNumberCall are reset before the lifecycle guard, so the fragment
        // drops this finished call even when the UI update is skipped.
        fragment.callButton.setLoading(false);
        fragment.callNumberCall = null;
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) return;
        AppUtils.showToastRes(R.string.timeout);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        fragment.callButton.setLoading(false);
        fragment.callNumberCall = null;
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) return;

        BaseResponse<JsonObject> body;
        if (response.isSuccessful() && (body = response.body()) != null) {

            switch (body.bizCode) {
                case 10000:
                    if (body.data == null) break;
                    // The value read from "token" is stored in fragment.countryCode, and the
                    // dialog appears only if both it and smsNumber are non-empty.
                    String countryCode = AppHelper.getJsonString(body.data, "token"),
                            smsNumber = AppHelper.getJsonString(body.data, "smsNumber");
                    if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(smsNumber)) {
                        fragment.countryCode = countryCode;
                        View view = activity.getLayoutInflater().inflate(R.layout.call, null);
                        ((TextView) view.findViewById(R.id.number)).setText(smsNumber);
                        View dialed = view.findViewById(R.id.dialed);
                        // The number is set as each button's tag, so the fragment, as their click
                        // listener, can read it from whichever view was clicked.
                        dialed.setTag(smsNumber);
                        dialed.setOnClickListener(fragment);
                        View dial = view.findViewById(R.id.dial);
                        dial.setTag(smsNumber);
                        dial.setOnClickListener(fragment);
                        // The dialog is kept on the fragment so DismissClickListener can close it
                        // later.
                        fragment.dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
                        view.findViewById(R.id.close).setOnClickListener(new DismissClickListener(fragment));
                        fragment.dialog.setCanceledOnTouchOutside(false);
                        fragment.dialog.show();
                        // Returning here skips the generic error toast at the end.
                        return;
                    }
                    break;

                case 11706:
                    AppUtils.showToastRes(R.string.line_busy);
                    return;
            }
        }
        AppUtils.showToastRes(R.string.wrong);
    }

}
