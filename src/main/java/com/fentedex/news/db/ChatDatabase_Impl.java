/*
 * Room implementation of ChatDatabase. It builds the open helper that creates, drops and checks
 * the Conversation and ChatMessage tables, tracks changes to both tables, clears them, and creates
 * the two DAOs lazily. createOpenHelper gives RoomOpenHelper a delegate for schema version 1. At
 * creation the delegate writes the identity hash into room_master_table; on open, Room compares
 * the stored hash and calls onValidateSchema to compare the real tables column by column. The DDL
 * strings, the validation maps and the hash must all stay in step with the Conversation and
 * ChatMessage entities.
 */
package com.fentedex.news.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.chat.db.ChatHistoryDao;
import app.chat.db.ChatMessageDao;
import app.chat.db.ChatMessageDaoImpl;
import app.chat.db.ConversationDaoImpl;

public final class ChatDatabase_Impl extends ChatDatabase {
    /**
     * getChatMessageDao fills it with a ChatMessageDaoImpl.
     */
    public volatile ChatMessageDao chatMessageDao;

    /**
     * getConversationDao fills it with a ConversationDaoImpl.
     */
    public volatile ChatHistoryDao conversationDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) must match version = 1 on @Database. The two strings passed after the
        // delegate are the identity hash and legacy hash, which RoomOpenHelper checks against
        // room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // A Conversation row embeds its last message in msg_-prefixed columns. Those
                // columns are nullable, so a conversation can exist with no message;
                // conversationId is the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Conversation` (`conversationId` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `unreadCount` INTEGER NOT NULL, `msg_localId` INTEGER, `msg_messageId` INTEGER, `msg_time` INTEGER, `msg_content` TEXT, `msg_type` INTEGER, `msg_status` INTEGER, `msg_sendByMe` INTEGER, `msg_from_userId` TEXT, `msg_from_nickname` TEXT, `msg_from_avatar` TEXT, `msg_to_userId` TEXT, `msg_to_nickname` TEXT, `msg_to_avatar` TEXT, PRIMARY KEY(`conversationId`))");
                // localId is assigned by SQLite through AUTOINCREMENT. messageId, time, type,
                // status and sendByMe are required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `content` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `sendByMe` INTEGER NOT NULL, `from_userId` TEXT, `from_nickname` TEXT, `from_avatar` TEXT, `to_userId` TEXT, `to_nickname` TEXT, `to_avatar` TEXT)");
                // The unique index allows at most one ChatMessage row per messageId.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ChatMessage_messageId` ON `ChatMessage` (`messageId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A single row stores the identity hash that Room reads on the next open to detect
                // a schema change.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b4dea2453bd3976e2a84d87d19dfc4b1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Both entity tables are dropped, then every registered callback is told about the
                // destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `Conversation`");
                _db.execSQL("DROP TABLE IF EXISTS `ChatMessage`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker is initialised and before
                // callbacks run, so both see the opened database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Room's standard pre-migration step, run before any migration touches the tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 17 matches the column count. Each Column lists the name, the type
                // affinity, whether it is NOT NULL, its position in the primary key (0 means not
                // part of it), and the default value.
                final HashMap<String, TableInfo.Column> _columnsConversation = new HashMap<String, TableInfo.Column>(17);
                _columnsConversation.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_localId", new TableInfo.Column("msg_localId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_messageId", new TableInfo.Column("msg_messageId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_time", new TableInfo.Column("msg_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_content", new TableInfo.Column("msg_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_type", new TableInfo.Column("msg_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_status", new TableInfo.Column("msg_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_sendByMe", new TableInfo.Column("msg_sendByMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_from_userId", new TableInfo.Column("msg_from_userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_from_nickname", new TableInfo.Column("msg_from_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_from_avatar", new TableInfo.Column("msg_from_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_to_userId", new TableInfo.Column("msg_to_userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_to_nickname", new TableInfo.Column("msg_to_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConversation.put("msg_to_avatar", new TableInfo.Column("msg_to_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConversation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConversation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConversation = new TableInfo("Conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
                // TableInfo.read loads the schema actually on disk. A mismatch returns a failed
                // result holding both the expected and the found text, and Room reports it when
                // the database opens.
                final TableInfo _existingConversation = TableInfo.read(_db, "Conversation");
                if (!_infoConversation.equals(_existingConversation)) {
                    return new RoomOpenHelper.ValidationResult(false, "Conversation(com.fentedex.news.chat.data.Conversation).\n"
                            + " Expected:\n" + _infoConversation + "\n"
                            + " Found:\n" + _existingConversation);
                }
                final HashMap<String, TableInfo.Column> _columnsChatMessage = new HashMap<String, TableInfo.Column>(13);
                // NOT NULL flags and the primary-key position must match the CREATE TABLE string
                // for ChatMessage exactly, or validation fails.
                _columnsChatMessage.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("sendByMe", new TableInfo.Column("sendByMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("from_userId", new TableInfo.Column("from_userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("from_nickname", new TableInfo.Column("from_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("from_avatar", new TableInfo.Column("from_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("to_userId", new TableInfo.Column("to_userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("to_nickname", new TableInfo.Column("to_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatMessage.put("to_avatar", new TableInfo.Column("to_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatMessage = new HashSet<TableInfo.Index>(1);
                // This must describe the unique index created above, with the same name,
                // uniqueness and column.
                _indicesChatMessage.add(new TableInfo.Index("index_ChatMessage_messageId", true, Arrays.asList("messageId")));
                final TableInfo _infoChatMessage = new TableInfo("ChatMessage", _columnsChatMessage, _foreignKeysChatMessage, _indicesChatMessage);
                final TableInfo _existingChatMessage = TableInfo.read(_db, "ChatMessage");
                if (!_infoChatMessage.equals(_existingChatMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatMessage(com.fentedex.news.chat.data.ChatMessage).\n"
                            + " Expected:\n" + _infoChatMessage + "\n"
                            + " Found:\n" + _existingChatMessage);
                }
                // Both tables matched, so the open continues.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b4dea2453bd3976e2a84d87d19dfc4b1", "df2236fa041c54615311075ee8ff020d");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the Room configuration builds the real helper on the file name chosen
        // in ChatDatabase.getInstance.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps are empty and only the two entity
        // tables are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Conversation","ChatMessage");
    }

    @Override
    public void clearAllTables() {
        // Clearing does disk I/O, so a call from the main thread throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes run in one transaction, so the two tables are cleared together or not
            // at all.
            _db.execSQL("DELETE FROM `Conversation`");
            _db.execSQL("DELETE FROM `ChatMessage`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint and VACUUM reclaim file space after the deletes. VACUUM runs only
            // when no outer transaction is still open, because SQLite refuses VACUUM inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ChatMessageDao getChatMessageDao() {
        // Double-checked locking: the fast path reads the volatile field without a lock, and the
        // check inside synchronized(this) ensures only one DAO is created per database.
        if (chatMessageDao != null) {
            return chatMessageDao;
        } else {
            synchronized(this) {
                if(chatMessageDao == null) {
                    chatMessageDao = new ChatMessageDaoImpl(this);
                }
                return chatMessageDao;
            }
        }
    }

    @Override
    public ChatHistoryDao getConversationDao() {
        // Same double-checked pattern as getChatMessageDao. ChatDatabase.getChatHistoryDao reaches
        // this method.
        if (conversationDao != null) {
            return conversationDao;
        } else {
            synchronized(this) {
                if(conversationDao == null) {
                    conversationDao = new ConversationDaoImpl(this);
                }
                return conversationDao;
            }
        }
    }
}
