package app.chat.send;

import com.fentedex.news.chat.data.ChatMessage;

import app.chat.helper.AppHelper;

/**
 * After the image of a message is uploaded, the message is sent with the image link as its
 * content; a failed upload marks the message failed (status 2) so it can be retried.
 */
public class DefaultMessageSendListener implements MessageSendListener {

    @Override
    public void onUploaded(ChatMessage message, String url) {
        message.setContent(url);
        AppHelper.saveMessage(message);
        // The send was already reported when the upload started.
        AppHelper.sendChatMessage(message, false);
    }

    @Override
    public void onFailed(ChatMessage message) {
        message.setStatus(2);
        AppHelper.saveMessage(message);
    }
}
