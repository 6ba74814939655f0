/*
 * Room access to the list_notification table. It inserts rows while skipping conflicting ones,
 * deletes, updates, marks rows read, counts rows, and trims the table to the newest 30 rows by
 * pushTime.
 */
package com.fentedex.news.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface NotificationDao {
    /**
     * IGNORE keeps any existing row with a conflicting key and drops the new one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(ListNotification ...news);

    @Delete
    int delete(ListNotification ...news);

    @Update
    void update(ListNotification news);

    /**
     * Returns the newest rows first, at most 30: limit 0, 30 means offset 0 and count 30.
     */
    @Query("select * from list_notification order by pushTime desc limit 0, 30")
    List<ListNotification> getData();

    @Query("SELECT COUNT(*) FROM list_notification")
    int getCount();

    @Query("update list_notification set isRead = 1 where notificationId = :id")
    void updateReadStatus(String id);

    @Query("update list_notification set isRead = 1")
    void updateAllNewsToRead();

    @Query("SELECT COUNT(*) FROM list_notification where isRead = 0")
    int getNoReadCount();

    @Query("delete from list_notification")
    int deleteAllItems();

    /**
     * The subquery takes the pushTime of the 30th newest row (offset 29, one row) and deletes
     * strictly older rows, so rows tied with that time stay. With 30 or fewer rows the subquery
     * yields NULL and nothing is deleted. Returns the number of rows removed.
     */
    @Query("delete from list_notification where pushTime < (select pushTime from list_notification order by pushTime desc limit 29, 1)")
    int deleteOffset30();
}
