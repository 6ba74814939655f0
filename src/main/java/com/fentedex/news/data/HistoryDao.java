package com.fentedex.news.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Reading history; HistoryDao_Impl implements it.
 */
@Dao
public interface HistoryDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(ListHistory... histories);

    @Delete
    int delete(ListHistory... histories);

    @Update
    void update(ListHistory history);

    @Query("delete from ListHistory where readTime < (select readTime from listhistory order by readTime desc limit 499,1 )")
    int deleteOffset500();

    @Query("delete from ListHistory")
    int deleteAllItems();

    @Query("SELECT COUNT(*) FROM ListHistory")
    int getCount();

    @Query("select * from ListHistory order by readTime desc  Limit :offset,:limit")
    List<ListHistory> getData(int offset, int limit);
}
