/*
 * Maps ChatMessage objects to and from rows of the ChatMessage table through Room. The constructor
 * prepares three writers on the shared RoomDatabase: an insert-or-replace adapter, an update
 * adapter keyed by localId, and a bulk statement that moves status 1 rows to status 2.
 * getLatestMessageByUser is the one read. Writers and reader alike store the two embedded UserInfo
 * objects as from_* and to_* column triples, so a sender or recipient whose three fields are all
 * null reads back as null rather than as an empty UserInfo.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.UserInfo;

public final class ChatMessageDaoImpl implements ChatMessageDao {
  /**
   * Shared with ChatMessageDataSourceFactory, which reads this field to build paging sources over
   * the same database.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;

  public final EntityDeletionOrUpdateAdapter<ChatMessage> __updateAdapterOfChatMessage;

  public final SharedSQLiteStatement __preparedStmtOfUpdateMsgStatus;

  public ChatMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes a localId of 0 as NULL and any other value, say 42, unchanged; OR
        // REPLACE overwrites a row that clashes on a unique key instead of failing the insert.
        return "INSERT OR REPLACE INTO `ChatMessage` (`localId`,`messageId`,`time`,`content`,`type`,`status`,`sendByMe`,`from_userId`,`from_nickname`,`from_avatar`,`to_userId`,`to_nickname`,`to_avatar`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getMessageId());
        stmt.bindLong(3, value.getTime());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getStatus());
        final int _tmp;
        // The boolean is stored as 1 or 0, the form that the sendByMe<>1 filter and the readers'
        // nonzero test expect.
        _tmp = value.isSendByMe() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final UserInfo _tmpUserInfo = value.getUserInfo();
        // A missing sender fills all three from_* columns with NULL, the same row shape as a
        // sender whose three fields are all null.
        if (_tmpUserInfo != null) {
          if (_tmpUserInfo.getUserId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpUserInfo.getUserId());
          }
          if (_tmpUserInfo.getNickname() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpUserInfo.getNickname());
          }
          if (_tmpUserInfo.getAvatar() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpUserInfo.getAvatar());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // Recipient columns 11 to 13 follow the same null rules as the sender columns.
        final UserInfo _tmpToUserInfo = value.getToUserInfo();
        if (_tmpToUserInfo != null) {
          if (_tmpToUserInfo.getUserId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpToUserInfo.getUserId());
          }
          if (_tmpToUserInfo.getNickname() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpToUserInfo.getNickname());
          }
          if (_tmpToUserInfo.getAvatar() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpToUserInfo.getAvatar());
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.__updateAdapterOfChatMessage = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT fails on a constraint clash instead of replacing; the row is matched by
        // the localId bound at index 14, and index 1 writes that same value back, so the key does
        // not change.
        return "UPDATE OR ABORT `ChatMessage` SET `localId` = ?,`messageId` = ?,`time` = ?,`content` = ?,`type` = ?,`status` = ?,`sendByMe` = ?,`from_userId` = ?,`from_nickname` = ?,`from_avatar` = ?,`to_userId` = ?,`to_nickname` = ?,`to_avatar` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getMessageId());
        stmt.bindLong(3, value.getTime());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getStatus());
        final int _tmp;
        _tmp = value.isSendByMe() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final UserInfo _tmpUserInfo = value.getUserInfo();
        if (_tmpUserInfo != null) {
          if (_tmpUserInfo.getUserId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpUserInfo.getUserId());
          }
          if (_tmpUserInfo.getNickname() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpUserInfo.getNickname());
          }
          if (_tmpUserInfo.getAvatar() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpUserInfo.getAvatar());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        final UserInfo _tmpToUserInfo = value.getToUserInfo();
        if (_tmpToUserInfo != null) {
          if (_tmpToUserInfo.getUserId() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpToUserInfo.getUserId());
          }
          if (_tmpToUserInfo.getNickname() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpToUserInfo.getNickname());
          }
          if (_tmpToUserInfo.getAvatar() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpToUserInfo.getAvatar());
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        stmt.bindLong(14, value.getLocalId());
      }
    };
    this.__preparedStmtOfUpdateMsgStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement takes no parameters, so one shared compiled statement can be reused; it
        // sets status 2 on each row whose status is 1 and leaves rows with any other status alone.
        final String _query = "update ChatMessage set status=2 where status=1";
        return _query;
      }
    };
  }

  public ChatMessage getLatestMessageByUser(String userId) {
    // Only rows from the given sender with sendByMe other than 1 qualify; they are sorted newest
    // time first and LIMIT 1 keeps one.
    final String _sql = "select * from ChatMessage where from_userId=? and sendByMe<>1 order by time desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as NULL, and from_userId = NULL is never true in SQL, so the query
    // finds no row and the method returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The finally block closes this cursor and returns the pooled statement to Room even when
    // reading a column throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSendByMe = CursorUtil.getColumnIndexOrThrow(_cursor, "sendByMe");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_userId");
      final int _cursorIndexOfFromNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nickname");
      final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
      final int _cursorIndexOfToUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "to_userId");
      final int _cursorIndexOfToNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
      final int _cursorIndexOfToAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
      final ChatMessage _result;
      // An empty result leaves _result null, so callers must handle a sender with no matching
      // messages.
      if(_cursor.moveToFirst()) {
        final UserInfo _tmpUserInfo;
        // A UserInfo is built unless all three from_* columns are NULL; for example from_userId
        // "u1" with a null nickname and avatar still yields a UserInfo with only userId set.
        if (! (_cursor.isNull(_cursorIndexOfFromUserId) && _cursor.isNull(_cursorIndexOfFromNickname) && _cursor.isNull(_cursorIndexOfFromAvatar))) {
          _tmpUserInfo = new UserInfo();
          _tmpUserInfo.setUserId(_cursor.getString(_cursorIndexOfFromUserId));
          _tmpUserInfo.setNickname(_cursor.getString(_cursorIndexOfFromNickname));
          _tmpUserInfo.setAvatar(_cursor.getString(_cursorIndexOfFromAvatar));
        }  else  {
          _tmpUserInfo = null;
        }
        final UserInfo _tmpToUserInfo;
        if (! (_cursor.isNull(_cursorIndexOfToUserId) && _cursor.isNull(_cursorIndexOfToNickname) && _cursor.isNull(_cursorIndexOfToAvatar))) {
          _tmpToUserInfo = new UserInfo();
          _tmpToUserInfo.setUserId(_cursor.getString(_cursorIndexOfToUserId));
          _tmpToUserInfo.setNickname(_cursor.getString(_cursorIndexOfToNickname));
          _tmpToUserInfo.setAvatar(_cursor.getString(_cursorIndexOfToAvatar));
        }  else  {
          _tmpToUserInfo = null;
        }
        _result = new ChatMessage();
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _result.setLocalId(_tmpLocalId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final boolean _tmpSendByMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSendByMe);
        // Any nonzero value counts as true, so a stored 1 or 2 both read as sendByMe.
        _tmpSendByMe = _tmp != 0;
        _result.setSendByMe(_tmpSendByMe);
        _result.setUserInfo(_tmpUserInfo);
        _result.setToUserInfo(_tmpToUserInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
