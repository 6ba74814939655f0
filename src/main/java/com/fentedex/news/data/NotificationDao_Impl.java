package com.fentedex.news.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access implementation for the list_notification table. Each ListNotification maps to
 * one row of 11 columns, keyed by notificationId.
 */
public final class NotificationDao_Impl implements NotificationDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ListNotification> __insertionAdapterOfListNotification;

    public final EntityDeletionOrUpdateAdapter<ListNotification> __deletionAdapterOfListNotification;

    public final EntityDeletionOrUpdateAdapter<ListNotification> __updateAdapterOfListNotification;

    public final SharedSQLiteStatement __preparedStmtOfUpdateReadStatus;

    public final SharedSQLiteStatement __preparedStmtOfUpdateAllNewsToRead;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

    public final SharedSQLiteStatement __preparedStmtOfDeleteOffset30;

    public NotificationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfListNotification = new EntityInsertionAdapter<ListNotification>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE keeps the stored row when the notificationId is already there. The
                // bind indexes below follow this column order.
                return "INSERT OR IGNORE INTO `list_notification` (`notificationId`,`imgUrl`,`type`,`specialCoverageId`,`actionUrl`,`title`,`author`,`content`,`isRead`,`pushTime`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ListNotification value) {
                bindAll(stmt, value);
            }
        };
        this.__deletionAdapterOfListNotification = new EntityDeletionOrUpdateAdapter<ListNotification>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `list_notification` WHERE `notificationId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ListNotification value) {
                if (value.notificationId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.notificationId);
                }
            }
        };
        this.__updateAdapterOfListNotification = new EntityDeletionOrUpdateAdapter<ListNotification>(__db) {
            @Override
            public String createQuery() {
                // 12 placeholders: the 11 SET values in insert order, then notificationId again
                // for the WHERE clause.
                return "UPDATE OR ABORT `list_notification` SET `notificationId` = ?,`imgUrl` = ?,`type` = ?,`specialCoverageId` = ?,`actionUrl` = ?,`title` = ?,`author` = ?,`content` = ?,`isRead` = ?,`pushTime` = ?,`duration` = ? WHERE `notificationId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final ListNotification value) {
                bindAll(stmt, value);
                if (value.notificationId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.notificationId);
                }
            }
        };
        this.__preparedStmtOfUpdateReadStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update list_notification set isRead = 1 where notificationId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAllNewsToRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update list_notification set isRead = 1";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from list_notification";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOffset30 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from list_notification where pushTime < (select pushTime from list_notification order by pushTime desc limit 29, 1)";
                return _query;
            }
        };
    }

    /**
     * Binds the 11 columns at indexes 1 to 11, in the order of the insert. A null string field is
     * bound as SQL NULL.
     */
    static void bindAll(final SupportSQLiteStatement stmt, final ListNotification value) {
        if (value.notificationId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.notificationId);
        }
        if (value.imgUrl == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.imgUrl);
        }
        stmt.bindLong(3, value.type);
        if (value.specialCoverageId == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.specialCoverageId);
        }
        if (value.actionUrl == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.actionUrl);
        }
        if (value.title == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.title);
        }
        if (value.author == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.author);
        }
        if (value.content == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.content);
        }
        stmt.bindLong(9, value.isRead);
        stmt.bindLong(10, value.pushTime);
        if (value.duration == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.duration);
        }
    }

    @Override
    public void insert(final ListNotification... news) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfListNotification.insert(news);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final ListNotification... news) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfListNotification.handleMultiple(news);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final ListNotification news) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfListNotification.handle(news);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ListNotification> getData() {
        final String _sql = "select * from list_notification order by pushTime desc limit 0, 30";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
            final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSpecialCoverageId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialCoverageId");
            final int _cursorIndexOfActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actionUrl");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final List<ListNotification> _result = new ArrayList<ListNotification>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ListNotification _item;
                _item = new ListNotification();
                _item.notificationId = _cursor.getString(_cursorIndexOfNotificationId);
                _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.specialCoverageId = _cursor.getString(_cursorIndexOfSpecialCoverageId);
                _item.actionUrl = _cursor.getString(_cursorIndexOfActionUrl);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.author = _cursor.getString(_cursorIndexOfAuthor);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _item.isRead = _cursor.getInt(_cursorIndexOfIsRead);
                _item.pushTime = _cursor.getLong(_cursorIndexOfPushTime);
                _item.duration = _cursor.getString(_cursorIndexOfDuration);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCount() {
        return queryCount("SELECT COUNT(*) FROM list_notification");
    }

    @Override
    public void updateReadStatus(final String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadStatus.acquire();
        int _argIndex = 1;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateReadStatus.release(_stmt);
        }
    }

    @Override
    public void updateAllNewsToRead() {
        executeShared(__preparedStmtOfUpdateAllNewsToRead);
    }

    @Override
    public int getNoReadCount() {
        return queryCount("SELECT COUNT(*) FROM list_notification where isRead = 0");
    }

    @Override
    public int deleteAllItems() {
        return executeShared(__preparedStmtOfDeleteAllItems);
    }

    @Override
    public int deleteOffset30() {
        return executeShared(__preparedStmtOfDeleteOffset30);
    }

    /**
     * Runs a shared statement without arguments in its own transaction and returns the number of
     * rows it changed.
     */
    private int executeShared(final SharedSQLiteStatement statement) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = statement.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            statement.release(_stmt);
        }
    }

    /**
     * Runs a COUNT(*) query without arguments; 0 if the cursor has no row.
     */
    private int queryCount(final String _sql) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
