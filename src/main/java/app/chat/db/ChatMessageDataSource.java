/*
 * Turns pages of ChatMessage rows into ChatMessage objects for the Paging library.
 * LimitOffsetDataSource runs the supplied query with LIMIT and OFFSET for each page and calls
 * convertRows on that page's cursor. The tables passed to the constructor are watched, and a
 * change to any of them invalidates this source. The row-to-object mapping matches
 * ChatMessageDaoImpl.getLatestMessageByUser, so a change to the ChatMessage columns must be made
 * in both places.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDataSource extends LimitOffsetDataSource<ChatMessage> {
  /**
   * inTransaction and tables go straight to the superclass; ChatMessageDataSourceFactory passes
   * false and the single table ChatMessage.
   */
  public ChatMessageDataSource(ChatMessageDataSourceFactory factory,
      RoomDatabase db, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
    super (db, query, inTransaction, tables);
  }

  @Override
  public List<ChatMessage> convertRows(Cursor cursor) {
    // Indexes are resolved by name on each page's cursor, and the lookup throws if the query's
    // columns lack any of these names.
    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
    final int _cursorIndexOfSendByMe = CursorUtil.getColumnIndexOrThrow(cursor, "sendByMe");
    final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(cursor, "from_userId");
    final int _cursorIndexOfFromNickname = CursorUtil.getColumnIndexOrThrow(cursor, "from_nickname");
    final int _cursorIndexOfFromAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "from_avatar");
    final int _cursorIndexOfToUserId = CursorUtil.getColumnIndexOrThrow(cursor, "to_userId");
    final int _cursorIndexOfToNickname = CursorUtil.getColumnIndexOrThrow(cursor, "to_nickname");
    final int _cursorIndexOfToAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "to_avatar");
    // The capacity is the page's row count, so the list does not need to grow while rows are
    // added.
    final List<ChatMessage> _result = new ArrayList<ChatMessage>(cursor.getCount());
    // moveToNext from the cursor's start visits each row once; an empty page yields an empty list,
    // never null.
    while(cursor.moveToNext()) {
      final ChatMessage _item;
      final UserInfo _tmpUserInfo;
      // The sender is null only when all three from_* columns are NULL; one non-null column is
      // enough to build a UserInfo.
      if (! (cursor.isNull(_cursorIndexOfFromUserId) && cursor.isNull(_cursorIndexOfFromNickname) && cursor.isNull(_cursorIndexOfFromAvatar))) {
        _tmpUserInfo = new UserInfo();
        _tmpUserInfo.setUserId(cursor.getString(_cursorIndexOfFromUserId));
        _tmpUserInfo.setNickname(cursor.getString(_cursorIndexOfFromNickname));
        _tmpUserInfo.setAvatar(cursor.getString(_cursorIndexOfFromAvatar));
      }  else  {
        _tmpUserInfo = null;
      }
      final UserInfo _tmpToUserInfo;
      if (! (cursor.isNull(_cursorIndexOfToUserId) && cursor.isNull(_cursorIndexOfToNickname) && cursor.isNull(_cursorIndexOfToAvatar))) {
        _tmpToUserInfo = new UserInfo();
        _tmpToUserInfo.setUserId(cursor.getString(_cursorIndexOfToUserId));
        _tmpToUserInfo.setNickname(cursor.getString(_cursorIndexOfToNickname));
        _tmpToUserInfo.setAvatar(cursor.getString(_cursorIndexOfToAvatar));
      }  else  {
        _tmpToUserInfo = null;
      }
      _item = new ChatMessage();
      final long _tmpLocalId;
      _tmpLocalId = cursor.getLong(_cursorIndexOfLocalId);
      _item.setLocalId(_tmpLocalId);
      final long _tmpMessageId;
      _tmpMessageId = cursor.getLong(_cursorIndexOfMessageId);
      _item.setMessageId(_tmpMessageId);
      final long _tmpTime;
      _tmpTime = cursor.getLong(_cursorIndexOfTime);
      _item.setTime(_tmpTime);
      final String _tmpContent;
      _tmpContent = cursor.getString(_cursorIndexOfContent);
      _item.setContent(_tmpContent);
      final int _tmpType;
      _tmpType = cursor.getInt(_cursorIndexOfType);
      _item.setType(_tmpType);
      final int _tmpStatus;
      _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
      _item.setStatus(_tmpStatus);
      final boolean _tmpSendByMe;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfSendByMe);
      // Rows store 1 or 0 here; any nonzero value reads as true.
      _tmpSendByMe = _tmp != 0;
      _item.setSendByMe(_tmpSendByMe);
      _item.setUserInfo(_tmpUserInfo);
      _item.setToUserInfo(_tmpToUserInfo);
      _result.add(_item);
    }
    return _result;
  }
}
