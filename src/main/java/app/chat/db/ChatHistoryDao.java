package app.chat.db;

import androidx.room.Dao;

/**
 * Room DAO for chat history; it declares no queries.
 */
@Dao
public interface ChatHistoryDao {
}
