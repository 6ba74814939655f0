/*
 * Captures ChatMessage as a Gson type token, so getType yields that type for JSON parsing.
 */
package app.push;

import com.fentedex.news.chat.data.ChatMessage;
import com.google.gson.reflect.TypeToken;

public class ChatMessageType extends TypeToken<ChatMessage> {
}
