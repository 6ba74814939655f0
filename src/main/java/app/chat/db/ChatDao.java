/*
 * Marks an empty interface as a Room data access object, with no queries declared.
 */
package app.chat.db;

import androidx.room.Dao;

@Dao
public interface ChatDao {
}
