/*
 * Marks an empty interface as a Room data access object.
 */
package app.chat.db;

import androidx.room.Dao;

@Dao
public interface TribeDao {
}
