package app.chat.send;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.chat.data.ChatMessage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.chat.helper.AppHelper;

/**
 * Result of sending a chat message: on success the message takes the server's id and time and is
 * marked sent (status 0); otherwise it is marked failed (status 2). Either way it is saved, which
 * also refreshes its conversation.
 */
public class MessageSendObserver implements Observer<CircleBaseResponse<ChatMessage>> {
    public final ChatMessage message;

    public MessageSendObserver(ChatMessage message) {
        this.message = message;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(CircleBaseResponse<ChatMessage> response) {
        if (response != null && response.isSuccessful()) {
            ChatMessage sent = response.data;
            if (sent != null) {
                if (sent.getMessageId() != 0) {
                    message.setMessageId(sent.getMessageId());
                }
                if (sent.getTime() != 0) {
                    message.setTime(sent.getTime());
                }
            }
            message.setStatus(0);
        } else {
            message.setStatus(2);
        }
        AppHelper.saveMessage(message);
    }

    @Override
    public void onError(Throwable e) {
        message.setStatus(2);
        AppHelper.saveMessage(message);
    }

    @Override
    public void onComplete() {

    }
}
