/*
 * Handles the reply to a request that binds a mobile number to the account being set up in
 * AddMobileNumberFragment. On code 10000 or 11601 it chains a second request for an SMS code of
 * type THIRD_PARTY_BIND and hands the number on to BindMobileSmsCallback. Other outcomes appear on
 * the fragment as an error dialog, an input error, a frozen-account dialog or a toast, and code
 * 11703 shows nothing.
 */
package app.auth.account;

import android.app.Activity;
import android.text.TextUtils;

import app.offline.select.AppUtils;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.AddMobileNumberFragment;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonObject;

import net.jalvovia.ApiClient;
import app.util.NetworkMonitor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindMobileCallback implements Callback<BaseResponse<JsonObject>> {

    public final AddMobileNumberFragment fragment;
    public final String mobileNumber;

    public BindMobileCallback(AddMobileNumberFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        mobileNumber = phoneNumber;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        // Replies can arrive after the user has left, so nothing touches the fragment's views
        // unless it is attached to a live activity.
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }

        fragment.nextButton.setLoading(false);
        // Stops the spinner and re-enables the button only if the number field is not empty.
        fragment.nextButton.setEnabled(!TextUtils.isEmpty(fragment.mobileInput.getText()));
        fragment.showErrorDialog(null);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }

        fragment.nextButton.setLoading(false);
        fragment.nextButton.setEnabled(!TextUtils.isEmpty(fragment.mobileInput.getText()));
        BaseResponse<JsonObject> body = response.body();

        if (!response.isSuccessful() || body == null) {
            fragment.showErrorDialog(null);
            return;
        }

        switch (body.bizCode) {
            case 10000:
            case 11601:
                // Connectivity is checked before chaining the SMS request; when offline the same
                // generic error dialog is shown instead.
                if (!NetworkMonitor.getInstance().isConnected) {
                    fragment.showErrorDialog(null);
                } else {
                    ApiClient.create(ApiService.class)
                            .requestSmsCode(mobileNumber, "THIRD_PARTY_BIND", fragment.token)
                            .enqueue(new BindMobileSmsCallback(fragment, mobileNumber));
                }
                break;

            case 11001:
                fragment.mobileInput.setError(fragment.getString(fragment.errorMessageRes));
                break;

            case 11602:
                AddMobileNumberFragment.showAccountFrozenDialog(fragment, body.message);
                break;

            case 11703:
                // 11703 shows no message, so only the button reset above takes effect.
                break;

            default:
                // Any other code shows the server's message as a toast.
                AppUtils.showToast(body.message);
        }
    }
}
