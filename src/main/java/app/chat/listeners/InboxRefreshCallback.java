package app.chat.listeners;

import android.text.TextUtils;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.chat.data.InboxUnRead;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.chat.inbox.InboxUnreadManager;

/**
 * Answer to a chat read receipt: once the server has marked the messages read, the "chat" entry
 * of the inbox unread counts is cleared, so the message tab badge updates.
 */
public class InboxRefreshCallback implements Callback<CircleBaseResponse> {

    @Override
    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
        CircleBaseResponse body = response.body();
        if (!response.isSuccessful() || body == null || !body.isSuccessful()) {
            return;
        }
        InboxUnreadManager unreadManager = InboxUnreadManager.getInstance();
        List<InboxUnRead> unreadList = unreadManager.unreadLiveData.getValue();
        if (unreadList != null) {
            for (InboxUnRead it : unreadList) {
                if (it != null && TextUtils.equals("chat", it.type)) {
                    it.count = 0;
                    unreadManager.unreadLiveData.postValue(unreadList);
                    return;
                }
            }
        }
    }

    @Override
    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {

    }
}
