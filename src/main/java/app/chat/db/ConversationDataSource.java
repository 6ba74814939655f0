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

/**
 * Paged source that turns each cursor row into a Conversation, reversing the flattening done by
 * the insert and update adapters.
 */
public class ConversationDataSource extends LimitOffsetDataSource<Conversation> {

  /**
   * The factory argument is not kept. The boolean and the table names are passed straight to
   * LimitOffsetDataSource, which watches the named tables for changes that invalidate this source.
   */
  public ConversationDataSource(ConversationDataSourceFactory conversationDataSourceFactory,
      RoomDatabase database, RoomSQLiteQuery application, boolean b, String... strings) {
    super(database, application, b, strings);
  }

  /**
   * Column indexes are looked up by name once per page. getColumnIndexOrThrow throws if the query
   * does not select all 17 columns.
   */
  @Override public List<Conversation> convertRows(Cursor statement) {
    final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(statement, "conversationId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(statement, "name");
    final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(statement, "avatar");
    final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(statement, "unreadCount");
    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(statement, "msg_localId");
    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(statement, "msg_messageId");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(statement, "msg_time");
    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(statement, "msg_content");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(statement, "msg_type");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(statement, "msg_status");
    final int _cursorIndexOfSendByMe = CursorUtil.getColumnIndexOrThrow(statement, "msg_sendByMe");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(statement, "msg_from_userId");
    final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(statement, "msg_from_nickname");
    final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(statement, "msg_from_avatar");
    final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(statement, "msg_to_userId");
    final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(statement, "msg_to_nickname");
    final int _cursorIndexOfAvatar_2 = CursorUtil.getColumnIndexOrThrow(statement, "msg_to_avatar");
    final List<Conversation> _result = new ArrayList<Conversation>(statement.getCount());
    while(statement.moveToNext()) {
      final Conversation _item;
      final ChatMessage _tmpMessage;
      // The message is null only when all 13 msg_ columns are NULL. If any one of them holds a
      // value, a ChatMessage is built from the whole group.
      if (! (statement.isNull(_cursorIndexOfLocalId) && statement.isNull(_cursorIndexOfMessageId) && statement.isNull(_cursorIndexOfTime) && statement.isNull(_cursorIndexOfContent) && statement.isNull(_cursorIndexOfType) && statement.isNull(_cursorIndexOfStatus) && statement.isNull(_cursorIndexOfSendByMe) && statement.isNull(_cursorIndexOfUserId) && statement.isNull(_cursorIndexOfNickname) && statement.isNull(_cursorIndexOfAvatar_1) && statement.isNull(_cursorIndexOfUserId_1) && statement.isNull(_cursorIndexOfNickname_1) && statement.isNull(_cursorIndexOfAvatar_2))) {
        final UserInfo _tmpUserInfo;
        // The sender follows the same rule over its three msg_from_ columns. Fields that are NULL
        // in a non-null group are set as null strings.
        if (! (statement.isNull(_cursorIndexOfUserId) && statement.isNull(_cursorIndexOfNickname) && statement.isNull(_cursorIndexOfAvatar_1))) {
          _tmpUserInfo = new UserInfo();
          _tmpUserInfo.setUserId(statement.getString(_cursorIndexOfUserId));
          _tmpUserInfo.setNickname(statement.getString(_cursorIndexOfNickname));
          _tmpUserInfo.setAvatar(statement.getString(_cursorIndexOfAvatar_1));
        }  else  {
          _tmpUserInfo = null;
        }
        final UserInfo _tmpToUserInfo;
        if (! (statement.isNull(_cursorIndexOfUserId_1) && statement.isNull(_cursorIndexOfNickname_1) && statement.isNull(_cursorIndexOfAvatar_2))) {
          _tmpToUserInfo = new UserInfo();
          _tmpToUserInfo.setUserId(statement.getString(_cursorIndexOfUserId_1));
          _tmpToUserInfo.setNickname(statement.getString(_cursorIndexOfNickname_1));
          _tmpToUserInfo.setAvatar(statement.getString(_cursorIndexOfAvatar_2));
        }  else  {
          _tmpToUserInfo = null;
        }
        _tmpMessage = new ChatMessage();
        _tmpMessage.setLocalId(statement.getLong(_cursorIndexOfLocalId));
        _tmpMessage.setMessageId(statement.getLong(_cursorIndexOfMessageId));
        _tmpMessage.setTime(statement.getLong(_cursorIndexOfTime));
        _tmpMessage.setContent(statement.getString(_cursorIndexOfContent));
        _tmpMessage.setType(statement.getInt(_cursorIndexOfType));
        _tmpMessage.setStatus(statement.getInt(_cursorIndexOfStatus));
        final int _tmp;
        // Stored 1 or 0. Any nonzero value reads as true.
        _tmp = statement.getInt(_cursorIndexOfSendByMe);
        _tmpMessage.setSendByMe(_tmp != 0);
        _tmpMessage.setUserInfo(_tmpUserInfo);
        _tmpMessage.setToUserInfo(_tmpToUserInfo);
      }  else  {
        _tmpMessage = null;
      }
      _item = new Conversation();
      _item.setConversationId(statement.getString(_cursorIndexOfConversationId));
      _item.setName(statement.getString(_cursorIndexOfName));
      _item.setAvatar(statement.getString(_cursorIndexOfAvatar));
      _item.setUnreadCount(statement.getInt(_cursorIndexOfUnreadCount));
      _item.setMessage(_tmpMessage);
      _result.add(_item);
    }
    return _result;
  }


}
