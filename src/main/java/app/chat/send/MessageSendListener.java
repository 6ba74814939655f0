package app.chat.send;

import com.fentedex.news.chat.data.ChatMessage;

/**
 * Outcome of uploading the image of a chat message.
 */
public interface MessageSendListener {
    /**
     * The image is stored on the server under url.
     */
    void onUploaded(ChatMessage message, String url);

    void onFailed(ChatMessage message);
}
