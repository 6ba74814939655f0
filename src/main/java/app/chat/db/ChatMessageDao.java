package app.chat.db;

import androidx.room.Dao;

/**
 * Room DAO for the ChatMessage table; ChatMessageDaoImpl implements it.
 */
@Dao
public interface ChatMessageDao {
}
