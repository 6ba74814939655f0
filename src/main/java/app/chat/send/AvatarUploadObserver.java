package app.chat.send;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.chat.data.ChatMessage;
import com.news.publication.data.UploadResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Result of uploading the image of a chat message: passes the served link, or the failure, to the
 * listener.
 */
public class AvatarUploadObserver implements Observer<BaseResponse<UploadResponse>> {
    public final MessageSendListener listener;
    public final ChatMessage message;

    public AvatarUploadObserver(MessageSendListener listener, ChatMessage message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<UploadResponse> response) {
        if (listener == null) {
            return;
        }
        if (response != null && response.bizCode == 10000 && response.data != null
                && !TextUtils.isEmpty(response.data.link)) {
            listener.onUploaded(message, response.data.link);
        } else {
            listener.onFailed(message);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            listener.onFailed(message);
        }
    }

    @Override
    public void onComplete() {

    }
}
