/*
 * Receives the account info that PostListEmptyState requested and writes the no-post tip, naming
 * that user, into the owner's not-me text view. Nothing happens if the owner was detached, the
 * HTTP call was unsuccessful, the business code is not 10000 or the data is missing. Network
 * failures are ignored.
 */
package app.ui.placeholder;

import android.text.TextUtils;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.offline.select.AppUtils;

public class UserPostCountCallback implements Callback<BaseResponse<AccountInfo>> {
    public final PostListEmptyState owner;

    public UserPostCountCallback(PostListEmptyState owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<BaseResponse<AccountInfo>> call, Response<BaseResponse<AccountInfo>> response) {
        if (owner.detached) {
            return;
        }

        if (response.isSuccessful()) {
            BaseResponse<AccountInfo> body = response.body();

            if (body != null && body.bizCode == 10000) {
                if (body.data != null) {
                    final AccountInfo accountInfo = body.data;
                    String name = accountInfo.nickname;
                    // An empty nickname falls back to AppUtils.maskId of the owner's userId, so
                    // the tip still carries an identifier.
                    owner.notMeTip.setText(AppContext.AppContext.getString(R.string.user_has_no_post_tip,
                            TextUtils.isEmpty(name) ? AppUtils.maskId(owner.userId) : name));
                }
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<AccountInfo>> call, Throwable t) {

    }
}
