/*
 * Declares one lookup: the newest message from a given sender that is not flagged sendByMe.
 */
package app.chat.db;

import androidx.room.Dao;

import com.fentedex.news.chat.data.ChatMessage;

@Dao
public interface ChatMessageDao {
    ChatMessage getLatestMessageByUser(String userId);
}
