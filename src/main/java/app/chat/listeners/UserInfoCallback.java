package app.chat.listeners;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.chat.ChatActivity;
import com.fentedex.news.chat.data.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the chat header with the other user's profile once it has been fetched.
 */
public class UserInfoCallback implements Callback<BaseResponse<AccountInfo>> {
    public final ChatActivity activity;

    public UserInfoCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse<AccountInfo>> call, Response<BaseResponse<AccountInfo>> response) {
        if (activity.isFinishing()) {
            return;
        }
        if (response.isSuccessful()) {
            BaseResponse<AccountInfo> body = response.body();
            // Only a bizCode of 10000 with data fills the header.
            if (body != null && body.bizCode == 10000 && body.data != null) {
                AccountInfo accountInfo = body.data;
                activity.userInfo = new UserInfo(accountInfo.id, accountInfo.nickname, accountInfo.avatar);
                activity.bindUserInfo(activity.userInfo);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<AccountInfo>> call, Throwable t) {

    }
}
