/*
 * Room database of conversations and chat messages, stored as one file per signed-in user.
 * getInstance hands out a shared instance. When the account's userId changes, it closes the
 * current instance and opens a new one, and an empty userId maps to "empty". Each time a new
 * instance is created, it queues a background run of the message DAO's prepared status-update
 * statement.
 */
package com.fentedex.news.db;

import android.app.Application;
import android.text.TextUtils;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.Conversation;

import app.account.AccountHelper;
import app.util.TaskExecutor;
import app.chat.db.ChatHistoryDao;
import app.chat.db.ChatMessageDao;
import app.chat.db.ChatMessageDaoImpl;

@Database(entities = {Conversation.class, ChatMessage.class}, version = 1, exportSchema = false)
public abstract class ChatDatabase extends RoomDatabase {

    // The userId this instance was opened for. getInstance compares it with the current account to
    // decide whether to reopen.
    public String userId;
    public abstract ChatHistoryDao getConversationDao();
    public abstract ChatMessageDao getChatMessageDao();

    /**
     * The conversation DAO, which getConversationDao holds.
     */
    public ChatHistoryDao getChatHistoryDao() {
        return getConversationDao();
    }

    // volatile, and written only inside the synchronized getInstance.
    public volatile static ChatDatabase instance;

    public static synchronized ChatDatabase getInstance(Application application) {
        String userId = AccountHelper.getInstance().userId;
        // A signed-out user therefore gets the file "more_chat_empty.db".
        userId = TextUtils.isEmpty(userId) ? "empty" : userId;

        // userId变了就重新创建数据库实例
        if (instance != null && !TextUtils.equals(userId, instance.userId)) {
            // The old instance is closed before the field is cleared, so its connection is not
            // left open when the new per-user file replaces it.
            instance.close();
            instance = null;
        }

        if (instance == null) {
            // For example, userId "u1" opens "more_chat_u1.db", so each account's chats stay in a
            // separate file.
            instance = Room.databaseBuilder(application, ChatDatabase.class, "more_chat_" + userId + ".db")
                    .build();
            // userId is set before the instance is returned, so the next call can compare against
            // it.
            instance.userId = userId;

            instance.clearAllWaitingMsg();
        }

        return instance;
    }

    private void clearAllWaitingMsg() {
        // Runs on TaskExecutor's executor, off the calling thread, because Room rejects database
        // work on the main thread.
        TaskExecutor.getInstance().executor.execute(() -> {
            // The cast holds because ChatDatabase_Impl.getChatMessageDao returns a
            // ChatMessageDaoImpl.
            ChatMessageDaoImpl dao = (ChatMessageDaoImpl) getChatMessageDao();
            // These steps follow Room's own pattern for a prepared update: check that no
            // suspending transaction is active, acquire the shared statement, and run it in a
            // transaction. The statement is released in finally, so it goes back to the pool even
            // when the update throws.
            dao.__db.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = dao.__preparedStmtOfUpdateMsgStatus.acquire();
            dao.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.__db.setTransactionSuccessful();
            } finally {
                dao.__db.endTransaction();
                dao.__preparedStmtOfUpdateMsgStatus.release(statement);
            }
        });
    }
}
