/*
 * Writes Conversation objects, each with an optional latest ChatMessage and that message's sender
 * and recipient UserInfo, into one flat Conversation table of 17 columns through Room statement
 * adapters built once in the constructor. The nested objects are flattened into msg_, msg_from_
 * and msg_to_ columns. A missing nested object becomes NULL in all of its columns.
 * insertConversation runs the insertion adapter inside a transaction. The update adapter rebinds
 * the same 17 values plus the key, and the mark-read statement resets one row's unread count.
 */
package app.chat.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.chat.data.UserInfo;

public final class ConversationDaoImpl
    implements ChatHistoryDao {
  /**
   * Room database that every adapter and statement below is compiled against and that
   * insertConversation opens its transaction on.
   */
  public final RoomDatabase database;
  /**
   * Writes with INSERT OR REPLACE, so an insert that clashes with an existing row's unique key
   * deletes that row and stores the new one instead of failing.
   */
  public final EntityInsertionAdapter<Conversation> conversationInsertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Conversation> conversationUpdateAdapter;

  /**
   * Shared statement that sets unreadCount to 0 for the row whose conversationId is bound to its
   * single parameter; Room reuses one compiled statement across calls.
   */
  public final SharedSQLiteStatement markReadStatement;

  public ConversationDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.conversationInsertionAdapter = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Conversation` (`conversationId`,`name`,`avatar`,`unreadCount`,`msg_localId`,`msg_messageId`,`msg_time`,`msg_content`,`msg_type`,`msg_status`,`msg_sendByMe`,`msg_from_userId`,`msg_from_nickname`,`msg_from_avatar`,`msg_to_userId`,`msg_to_nickname`,`msg_to_avatar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        // Nullable strings are bound as SQL NULL rather than passed to bindString.
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getUnreadCount());

        // Read once so that all message columns come from the same object.
        final ChatMessage _tmpMessage = value.getMessage();
        if (_tmpMessage != null) {
          stmt.bindLong(5, _tmpMessage.getLocalId());
          stmt.bindLong(6, _tmpMessage.getMessageId());
          stmt.bindLong(7, _tmpMessage.getTime());
          if (_tmpMessage.getContent() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpMessage.getContent());
          }
          stmt.bindLong(9, _tmpMessage.getType());
          stmt.bindLong(10, _tmpMessage.getStatus());
          final int _tmp;
          // SQLite has no boolean type, so sendByMe is stored as 1 for true and 0 for false.
          _tmp = _tmpMessage.isSendByMe() ? 1 : 0;
          stmt.bindLong(11, _tmp);
          final UserInfo _tmpUserInfo = _tmpMessage.getUserInfo();
          if (_tmpUserInfo != null) {
            if (_tmpUserInfo.getUserId() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmpUserInfo.getUserId());
            }
            if (_tmpUserInfo.getNickname() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmpUserInfo.getNickname());
            }
            if (_tmpUserInfo.getAvatar() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmpUserInfo.getAvatar());
            }
          } else {
            // A null sender leaves its three columns NULL, which ConversationDataSource reads back
            // as a null sender.
            stmt.bindNull(12);
            stmt.bindNull(13);
            stmt.bindNull(14);
          }

          final UserInfo _tmpToUserInfo = _tmpMessage.getToUserInfo();
          if (_tmpToUserInfo != null) {
            if (_tmpToUserInfo.getUserId() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpToUserInfo.getUserId());
            }
            if (_tmpToUserInfo.getNickname() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpToUserInfo.getNickname());
            }
            if (_tmpToUserInfo.getAvatar() == null) {
              stmt.bindNull(17);
            } else {
              stmt.bindString(17, _tmpToUserInfo.getAvatar());
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
          }
        } else {
          // Without a message, all 13 msg_ columns (5-17) are NULL. A present message always binds
          // non-null numbers to 5, 6, 7, 9, 10 and 11, and this is how the reading code tells the
          // two cases apart.
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
      }
    };
    // Updates the row matching the stored conversationId with UPDATE OR ABORT, so a constraint
    // violation aborts the statement and rolls back its changes.
    this.conversationUpdateAdapter = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Conversation` SET `conversationId` = ?,`name` = ?,`avatar` = ?,`unreadCount` = ?,`msg_localId` = ?,`msg_messageId` = ?,`msg_time` = ?,`msg_content` = ?,`msg_type` = ?,`msg_status` = ?,`msg_sendByMe` = ?,`msg_from_userId` = ?,`msg_from_nickname` = ?,`msg_from_avatar` = ?,`msg_to_userId` = ?,`msg_to_nickname` = ?,`msg_to_avatar` = ? WHERE `conversationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conversation value) {
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getUnreadCount());

        final ChatMessage _tmpMessage = value.getMessage();
        if (_tmpMessage != null) {
          stmt.bindLong(5, _tmpMessage.getLocalId());
          stmt.bindLong(6, _tmpMessage.getMessageId());
          stmt.bindLong(7, _tmpMessage.getTime());
          if (_tmpMessage.getContent() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpMessage.getContent());
          }
          stmt.bindLong(9, _tmpMessage.getType());
          stmt.bindLong(10, _tmpMessage.getStatus());
          final int _tmp;
          _tmp = _tmpMessage.isSendByMe() ? 1 : 0;
          stmt.bindLong(11, _tmp);
          final UserInfo _tmpUserInfo = _tmpMessage.getUserInfo();
          if (_tmpUserInfo != null) {
            if (_tmpUserInfo.getUserId() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmpUserInfo.getUserId());
            }
            if (_tmpUserInfo.getNickname() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmpUserInfo.getNickname());
            }
            if (_tmpUserInfo.getAvatar() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmpUserInfo.getAvatar());
            }
          } else {
            stmt.bindNull(12);
            stmt.bindNull(13);
            stmt.bindNull(14);
          }

          final UserInfo _tmpToUserInfo = _tmpMessage.getToUserInfo();
          if (_tmpToUserInfo != null) {
            if (_tmpToUserInfo.getUserId() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpToUserInfo.getUserId());
            }
            if (_tmpToUserInfo.getNickname() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpToUserInfo.getNickname());
            }
            if (_tmpToUserInfo.getAvatar() == null) {
              stmt.bindNull(17);
            } else {
              stmt.bindString(17, _tmpToUserInfo.getAvatar());
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // Parameter 18 is the WHERE key and uses the object's own id, so the row is updated in
        // place. A null id compares with = NULL, which matches no row.
        if (value.getConversationId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getConversationId());
        }
      }
    };
    this.markReadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Conversation set unreadCount=0 where conversationId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertConversation(Conversation conversation) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      conversationInsertionAdapter.insert(conversation);
      // Success is marked before the finally block. endTransaction commits only if this line was
      // reached, so an exception from insert rolls the write back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

}
