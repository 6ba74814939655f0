package app.chat.db;

import androidx.room.Dao;

import com.fentedex.news.chat.data.Conversation;

/**
 * Room DAO for the Conversation table; ConversationDaoImpl implements it.
 */
@Dao
public interface ChatHistoryDao {
    void insertConversation(Conversation conversation);
}
