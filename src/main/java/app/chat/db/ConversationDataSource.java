/*
 * Turns pages of rows from a Conversation query into Conversation objects for the paging library.
 * It rebuilds each row's embedded ChatMessage and that message's sender and recipient UserInfo
 * from the flat msg_ columns. Paging by LIMIT and OFFSET and watching the listed tables for
 * changes come from LimitOffsetDataSource; convertRows only maps the cursor it is given. It is the
 * reading counterpart of the column layout that ConversationDaoImpl writes.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.chat.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationDataSource extends LimitOffsetDataSource<Conversation> {

  /**
   * The tables passed through are the ones whose changes invalidate this source; inTransaction
   * controls whether page loads run inside a transaction.
   */
  public ConversationDataSource(ConversationDataSourceFactory conversationDataSourceFactory,
      RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, String... tables) {
    super(database, query, inTransaction, tables);
  }

  @Override public List<Conversation> convertRows(Cursor cursor) {
    // Columns are looked up by name once per page. getColumnIndexOrThrow throws if the query's
    // result lacks any of these 17 columns, so the query must select them all.
    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");
    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_localId");
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_messageId");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "msg_time");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "msg_content");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "msg_type");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "msg_status");
    final int _cursorIndexOfSendByMe = CursorUtil.getColumnIndexOrThrow(cursor, "msg_sendByMe");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_userId");
    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_nickname");
    final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_avatar");
    final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_userId");
    final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_nickname");
    final int _cursorIndexOfAvatar_2 = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_avatar");
    // Sized to the cursor's row count, which is the number of rows in this page.
    final List<Conversation> _result = new ArrayList<Conversation>(cursor.getCount());
    while(cursor.moveToNext()) {
      final Conversation _item;
      final ChatMessage _tmpMessage;
      // A message is built unless every one of its 13 columns is NULL. A row with msg_localId 5
      // and every other msg_ column NULL still yields a message, with null content and no users.
      if (! (cursor.isNull(_cursorIndexOfLocalId) && cursor.isNull(_cursorIndexOfMessageId) && cursor.isNull(_cursorIndexOfTime) && cursor.isNull(_cursorIndexOfContent) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfSendByMe) && cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfNickname) && cursor.isNull(_cursorIndexOfAvatar_1) && cursor.isNull(_cursorIndexOfUserId_1) && cursor.isNull(_cursorIndexOfNickname_1) && cursor.isNull(_cursorIndexOfAvatar_2))) {
        final UserInfo _tmpUserInfo;
        // The sender is null when its three columns are all NULL, so a stored UserInfo whose
        // fields were all null comes back as null rather than as an empty object.
        if (! (cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfNickname) && cursor.isNull(_cursorIndexOfAvatar_1))) {
          _tmpUserInfo = new UserInfo();
          _tmpUserInfo.setUserId(cursor.getString(_cursorIndexOfUserId));
          _tmpUserInfo.setNickname(cursor.getString(_cursorIndexOfNickname));
          _tmpUserInfo.setAvatar(cursor.getString(_cursorIndexOfAvatar_1));
        }  else  {
          _tmpUserInfo = null;
        }
        final UserInfo _tmpToUserInfo;
        // The same rule applies to the recipient, over the msg_to_ columns.
        if (! (cursor.isNull(_cursorIndexOfUserId_1) && cursor.isNull(_cursorIndexOfNickname_1) && cursor.isNull(_cursorIndexOfAvatar_2))) {
          _tmpToUserInfo = new UserInfo();
          _tmpToUserInfo.setUserId(cursor.getString(_cursorIndexOfUserId_1));
          _tmpToUserInfo.setNickname(cursor.getString(_cursorIndexOfNickname_1));
          _tmpToUserInfo.setAvatar(cursor.getString(_cursorIndexOfAvatar_2));
        }  else  {
          _tmpToUserInfo = null;
        }
        _tmpMessage = new ChatMessage();
        _tmpMessage.setLocalId(cursor.getLong(_cursorIndexOfLocalId));
        _tmpMessage.setMessageId(cursor.getLong(_cursorIndexOfMessageId));
        _tmpMessage.setTime(cursor.getLong(_cursorIndexOfTime));
        _tmpMessage.setContent(cursor.getString(_cursorIndexOfContent));
        _tmpMessage.setType(cursor.getInt(_cursorIndexOfType));
        _tmpMessage.setStatus(cursor.getInt(_cursorIndexOfStatus));
        final int _tmp;
        // Any non-zero stored value reads as true, matching the 1 or 0 written on insert.
        _tmp = cursor.getInt(_cursorIndexOfSendByMe);
        _tmpMessage.setSendByMe(_tmp != 0);
        _tmpMessage.setUserInfo(_tmpUserInfo);
        _tmpMessage.setToUserInfo(_tmpToUserInfo);
      }  else  {
        _tmpMessage = null;
      }
      // Conversation fields are read for every row, whether or not a message was built.
      _item = new Conversation();
      _item.setConversationId(cursor.getString(_cursorIndexOfConversationId));
      _item.setName(cursor.getString(_cursorIndexOfName));
      _item.setAvatar(cursor.getString(_cursorIndexOfAvatar));
      _item.setUnreadCount(cursor.getInt(_cursorIndexOfUnreadCount));
      _item.setMessage(_tmpMessage);
      _result.add(_item);
    }
    return _result;
  }


}
