/*
 * Loads a user's account info and hands it to the attached view, taking it from one of two
 * sources. With explicitlyFromAccount set, it refreshes the signed-in account through
 * AccountHelper and shows that helper's accountInfo. Otherwise it enqueues the model's per-uid
 * request and shows the returned data. Both paths ignore failures without notice and show nothing
 * if no view is attached when the result arrives.
 */
package com.fentedex.news.user.presenter;

import android.text.TextUtils;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.user.contract.UserInfoContract;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.account.AccountHelper;
import app.user.view.UserInfoView;

public class UserInfoPresenter extends UserInfoContract.Presenter {

    public void refreshUserInfo(final String uid, boolean explicitlyFromAccount) {
        // An empty or null uid stops both paths, including the account refresh, which does not use
        // uid at all.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (explicitlyFromAccount) {
            AccountHelper.getInstance().fetchAccountInfo(new AccountHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    // On success the view gets the helper's accountInfo field as it stands after
                    // the fetch, not a value passed to the callback.
                    UserInfoView view = UserInfoPresenter.this.getView();
                    if (view != null) {
                        view.showAccountInfo(AccountHelper.getInstance().accountInfo);
                    }
                }

                @Override
                public void onError() {

                }
            });
            // Returning here keeps the per-uid request from also running.
            return;
        }

        model.getAccountInfo(uid).enqueue(new Callback<BaseResponse<AccountInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<AccountInfo>> call, Response<BaseResponse<AccountInfo>> response) {
                // Non-2xx HTTP responses end here without telling the view.
                if (!response.isSuccessful()) {
                    return;
                }

                BaseResponse<AccountInfo> resp = response.body();
                // Only bizCode 10000 with non-null data counts as success; for example, an HTTP
                // 200 whose body carries any other bizCode is dropped.
                if (resp == null || resp.bizCode != 10000 || resp.data == null) {
                    return;
                }

                // The view is read when the response arrives, and a null result means the data is
                // discarded.
                UserInfoView view = UserInfoPresenter.this.getView();
                if (view != null) {
                    view.showAccountInfo(resp.data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<AccountInfo>> call, Throwable t) {
            }
        });
    }

}
