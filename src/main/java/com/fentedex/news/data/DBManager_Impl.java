package com.fentedex.news.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.chat.db.ChatDao;
import app.chat.db.OfflineArticleDaoImpl;
import app.chat.db.TribeDao;
import app.chat.db.TribeDaoImpl;

/**
 * Concrete schema for DBManager at version 9: ListHistory, list_notification, OfflineArticleList
 * and TribeInfo. Room.databaseBuilder finds this class by name (DBManager + "_Impl"). A change to
 * an entity must update its CREATE statement, its validation map, both hashes and the version
 * together, and the columns must stay as the migrations in DBManager leave them.
 */
public final class DBManager_Impl extends DBManager {
    public volatile HistoryDao _historyDao;

    public volatile NotificationDao _notificationDao;

    public volatile ChatDao _offlineArticleDao;

    public volatile TribeDao _myTribeDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(9) must equal the version in @Database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns of the embedded article (art_), video (vid_) and audio (audio_) may all
                // be null; only type, historyId and readTime are NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ListHistory` (`type` INTEGER NOT NULL, `historyId` TEXT NOT NULL, `readTime` INTEGER NOT NULL, `art_id` TEXT, `art_showStyle` INTEGER, `art_subStyle` INTEGER, `art_sourceType` INTEGER, `art_headerLogoUrl` TEXT, `art_title` TEXT, `art_releaseTime` TEXT, `art_postTime` INTEGER, `art_updateTime` INTEGER, `art_commentId` TEXT, `art_commentNum` INTEGER, `art_likeNum` INTEGER, `art_microblogVOS` TEXT, `art_imgUrls` TEXT, `art_originUrl` TEXT, `art_topicId` TEXT, `art_contentType` INTEGER, `art_hashTag` TEXT, `art_pub_name` TEXT, `art_pub_logo` TEXT, `art_pub_authorLogo` TEXT, `art_pub_authorId` TEXT, `vid_id` TEXT, `vid_title` TEXT, `vid_videoUrl` TEXT, `vid_coverUrls` TEXT, `vid_duration` TEXT, `vid_releaseTime` TEXT, `vid_commentId` TEXT, `vid_commentNum` INTEGER, `vid_likeNum` INTEGER, `vid_topicId` TEXT, `vid_contentType` INTEGER, `vid_height` INTEGER, `vid_width` INTEGER, `vid_like` TEXT, `vid_language` TEXT, `vid_showStyle` TEXT, `vid_sourceType` TEXT, `vid_postTime` INTEGER, `vid_durationNum` INTEGER, `vid_size` INTEGER, `vid_viewNum` INTEGER, `vid_shareNum` INTEGER, `vid_name` TEXT, `vid_logo` TEXT, `vid_authorLogo` TEXT, `vid_authorId` TEXT, `audio_id` TEXT, `audio_audioUrl` TEXT, `audio_audioTime` INTEGER, `audio_audioSize` REAL, `audio_title` TEXT, `audio_duration` TEXT, `audio_commentId` TEXT, `audio_commentNum` INTEGER, `audio_likeNum` INTEGER, `audio_topicId` TEXT, `audio_contentType` INTEGER, `audio_viewNum` INTEGER, `audio_shareNum` INTEGER, `audio_showStyle` INTEGER, `audio_sourceType` INTEGER, `audio_like` TEXT, `audio_postTime` TEXT, `audio_description` TEXT, `audio_coverUrls` TEXT, `audio_name` TEXT, `audio_logo` TEXT, `audio_authorLogo` TEXT, `audio_authorId` TEXT, PRIMARY KEY(`historyId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `list_notification` (`notificationId` TEXT NOT NULL, `imgUrl` TEXT, `type` INTEGER NOT NULL, `specialCoverageId` TEXT, `actionUrl` TEXT, `title` TEXT, `author` TEXT, `content` TEXT, `isRead` INTEGER NOT NULL, `pushTime` INTEGER NOT NULL, `duration` TEXT, PRIMARY KEY(`notificationId`))");
                // A nullable INTEGER primary key aliases the rowid, so SQLite assigns the id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineArticleList` (`id` INTEGER, `articleId` TEXT, `channelName` TEXT, `body` TEXT, `channelId` TEXT, `articleTitle` TEXT, `originUrl` TEXT, `source` TEXT, `releaseTime` TEXT, `updateTime` INTEGER NOT NULL, `headerLogoUrl` TEXT, `logoImgUrl` TEXT, `isRed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TribeInfo` (`background` TEXT, `description` TEXT, `isJoined` INTEGER NOT NULL, `logo` TEXT, `members` INTEGER NOT NULL, `name` TEXT, `posts` INTEGER NOT NULL, `role` INTEGER NOT NULL, `id` TEXT NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastPost` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8fe2e6f614c58739f39c256e6fa6f5a4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ListHistory`");
                _db.execSQL("DROP TABLE IF EXISTS `list_notification`");
                _db.execSQL("DROP TABLE IF EXISTS `OfflineArticleList`");
                _db.execSQL("DROP TABLE IF EXISTS `TribeInfo`");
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
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The arguments are name, SQL type, NOT NULL, and primary key position (1 is the
                // first key column, 0 means not in the key).
                final HashMap<String, TableInfo.Column> _columnsListHistory = new HashMap<String, TableInfo.Column>(74);
                _columnsListHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("historyId", new TableInfo.Column("historyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("readTime", new TableInfo.Column("readTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_id", new TableInfo.Column("art_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_showStyle", new TableInfo.Column("art_showStyle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_subStyle", new TableInfo.Column("art_subStyle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_sourceType", new TableInfo.Column("art_sourceType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_headerLogoUrl", new TableInfo.Column("art_headerLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_title", new TableInfo.Column("art_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_releaseTime", new TableInfo.Column("art_releaseTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_postTime", new TableInfo.Column("art_postTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_updateTime", new TableInfo.Column("art_updateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_commentId", new TableInfo.Column("art_commentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_commentNum", new TableInfo.Column("art_commentNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_likeNum", new TableInfo.Column("art_likeNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_microblogVOS", new TableInfo.Column("art_microblogVOS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_imgUrls", new TableInfo.Column("art_imgUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_originUrl", new TableInfo.Column("art_originUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_topicId", new TableInfo.Column("art_topicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_contentType", new TableInfo.Column("art_contentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_hashTag", new TableInfo.Column("art_hashTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_pub_name", new TableInfo.Column("art_pub_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_pub_logo", new TableInfo.Column("art_pub_logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_pub_authorLogo", new TableInfo.Column("art_pub_authorLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("art_pub_authorId", new TableInfo.Column("art_pub_authorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_id", new TableInfo.Column("vid_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_title", new TableInfo.Column("vid_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_videoUrl", new TableInfo.Column("vid_videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_coverUrls", new TableInfo.Column("vid_coverUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_duration", new TableInfo.Column("vid_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_releaseTime", new TableInfo.Column("vid_releaseTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_commentId", new TableInfo.Column("vid_commentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_commentNum", new TableInfo.Column("vid_commentNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_likeNum", new TableInfo.Column("vid_likeNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_topicId", new TableInfo.Column("vid_topicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_contentType", new TableInfo.Column("vid_contentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_height", new TableInfo.Column("vid_height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_width", new TableInfo.Column("vid_width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_like", new TableInfo.Column("vid_like", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_language", new TableInfo.Column("vid_language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_showStyle", new TableInfo.Column("vid_showStyle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_sourceType", new TableInfo.Column("vid_sourceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_postTime", new TableInfo.Column("vid_postTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_durationNum", new TableInfo.Column("vid_durationNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_size", new TableInfo.Column("vid_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_viewNum", new TableInfo.Column("vid_viewNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_shareNum", new TableInfo.Column("vid_shareNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_name", new TableInfo.Column("vid_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_logo", new TableInfo.Column("vid_logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_authorLogo", new TableInfo.Column("vid_authorLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("vid_authorId", new TableInfo.Column("vid_authorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_id", new TableInfo.Column("audio_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_audioUrl", new TableInfo.Column("audio_audioUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_audioTime", new TableInfo.Column("audio_audioTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_audioSize", new TableInfo.Column("audio_audioSize", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_title", new TableInfo.Column("audio_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_duration", new TableInfo.Column("audio_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_commentId", new TableInfo.Column("audio_commentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_commentNum", new TableInfo.Column("audio_commentNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_likeNum", new TableInfo.Column("audio_likeNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_topicId", new TableInfo.Column("audio_topicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_contentType", new TableInfo.Column("audio_contentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_viewNum", new TableInfo.Column("audio_viewNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_shareNum", new TableInfo.Column("audio_shareNum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_showStyle", new TableInfo.Column("audio_showStyle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_sourceType", new TableInfo.Column("audio_sourceType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_like", new TableInfo.Column("audio_like", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_postTime", new TableInfo.Column("audio_postTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_description", new TableInfo.Column("audio_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_coverUrls", new TableInfo.Column("audio_coverUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_name", new TableInfo.Column("audio_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_logo", new TableInfo.Column("audio_logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_authorLogo", new TableInfo.Column("audio_authorLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListHistory.put("audio_authorId", new TableInfo.Column("audio_authorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysListHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesListHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoListHistory = new TableInfo("ListHistory", _columnsListHistory, _foreignKeysListHistory, _indicesListHistory);
                final TableInfo _existingListHistory = TableInfo.read(_db, "ListHistory");
                if (!_infoListHistory.equals(_existingListHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "ListHistory(com.fentedex.news.data.ListHistory).\n"
                            + " Expected:\n" + _infoListHistory + "\n"
                            + " Found:\n" + _existingListHistory);
                }
                final HashMap<String, TableInfo.Column> _columnsListNotification = new HashMap<String, TableInfo.Column>(11);
                _columnsListNotification.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("specialCoverageId", new TableInfo.Column("specialCoverageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("actionUrl", new TableInfo.Column("actionUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("pushTime", new TableInfo.Column("pushTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsListNotification.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysListNotification = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesListNotification = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoListNotification = new TableInfo("list_notification", _columnsListNotification, _foreignKeysListNotification, _indicesListNotification);
                final TableInfo _existingListNotification = TableInfo.read(_db, "list_notification");
                if (!_infoListNotification.equals(_existingListNotification)) {
                    return new RoomOpenHelper.ValidationResult(false, "list_notification(com.fentedex.news.data.ListNotification).\n"
                            + " Expected:\n" + _infoListNotification + "\n"
                            + " Found:\n" + _existingListNotification);
                }
                final HashMap<String, TableInfo.Column> _columnsOfflineArticleList = new HashMap<String, TableInfo.Column>(13);
                _columnsOfflineArticleList.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("articleId", new TableInfo.Column("articleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("articleTitle", new TableInfo.Column("articleTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("originUrl", new TableInfo.Column("originUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("releaseTime", new TableInfo.Column("releaseTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("headerLogoUrl", new TableInfo.Column("headerLogoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("logoImgUrl", new TableInfo.Column("logoImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineArticleList.put("isRed", new TableInfo.Column("isRed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineArticleList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOfflineArticleList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOfflineArticleList = new TableInfo("OfflineArticleList", _columnsOfflineArticleList, _foreignKeysOfflineArticleList, _indicesOfflineArticleList);
                final TableInfo _existingOfflineArticleList = TableInfo.read(_db, "OfflineArticleList");
                if (!_infoOfflineArticleList.equals(_existingOfflineArticleList)) {
                    return new RoomOpenHelper.ValidationResult(false, "OfflineArticleList(com.fentedex.news.db.entity.OfflineArticleList).\n"
                            + " Expected:\n" + _infoOfflineArticleList + "\n"
                            + " Found:\n" + _existingOfflineArticleList);
                }
                final HashMap<String, TableInfo.Column> _columnsTribeInfo = new HashMap<String, TableInfo.Column>(11);
                _columnsTribeInfo.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("isJoined", new TableInfo.Column("isJoined", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("members", new TableInfo.Column("members", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("posts", new TableInfo.Column("posts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("role", new TableInfo.Column("role", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTribeInfo.put("lastPost", new TableInfo.Column("lastPost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTribeInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTribeInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTribeInfo = new TableInfo("TribeInfo", _columnsTribeInfo, _foreignKeysTribeInfo, _indicesTribeInfo);
                final TableInfo _existingTribeInfo = TableInfo.read(_db, "TribeInfo");
                if (!_infoTribeInfo.equals(_existingTribeInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "TribeInfo(com.fentedex.news.tribe.data.TribeInfo).\n"
                            + " Expected:\n" + _infoTribeInfo + "\n"
                            + " Found:\n" + _existingTribeInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8fe2e6f614c58739f39c256e6fa6f5a4", "9cd4a8794189161f7101fc6d5c50f893");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ListHistory","list_notification","OfflineArticleList","TribeInfo");
    }

    @Override
    public void clearAllTables() {
        // Deletes rows but keeps the tables, and must not run on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ListHistory`");
            _db.execSQL("DELETE FROM `list_notification`");
            _db.execSQL("DELETE FROM `OfflineArticleList`");
            _db.execSQL("DELETE FROM `TribeInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HistoryDao historyDao() {
        if (_historyDao != null) {
            return _historyDao;
        } else {
            synchronized(this) {
                if(_historyDao == null) {
                    _historyDao = new HistoryDao_Impl(this);
                }
                return _historyDao;
            }
        }
    }

    @Override
    public NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    _notificationDao = new NotificationDao_Impl(this);
                }
                return _notificationDao;
            }
        }
    }

    /**
     * Hands out the OfflineArticleDaoImpl; callers cast to it for the offline article SQL.
     */
    @Override
    public ChatDao offlineArticleDao() {
        if (_offlineArticleDao != null) {
            return _offlineArticleDao;
        } else {
            synchronized(this) {
                if(_offlineArticleDao == null) {
                    _offlineArticleDao = new OfflineArticleDaoImpl(this);
                }
                return _offlineArticleDao;
            }
        }
    }

    /**
     * Hands out the TribeDaoImpl; callers cast to it for insertTribe and getAllTribes.
     */
    @Override
    public TribeDao myTribeDao() {
        if (_myTribeDao != null) {
            return _myTribeDao;
        } else {
            synchronized(this) {
                if(_myTribeDao == null) {
                    _myTribeDao = new TribeDaoImpl(this);
                }
                return _myTribeDao;
            }
        }
    }
}
