/*
 * Defines the app's Room database "more_db" at schema version 9, with four entity tables. Room
 * generates the DAO accessors declared here. A single shared instance is built lazily through
 * getInstance. Eight chained migrations upgrade an existing database one version at a time; a
 * version 1 file runs 1→2, then 2→3, and so on through 8→9, in that order. Each migration only
 * adds nullable columns or creates tables, so existing rows keep their data and the new columns
 * read as NULL.
 */
package com.fentedex.news.data;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fentedex.news.db.entity.OfflineArticleList;
import com.fentedex.news.tribe.data.TribeInfo;

import app.chat.db.TribeDao;
import app.chat.db.ChatDao;

/**
 * The version here must equal the end version of the last registered migration. Adding or changing
 * an entity therefore means bumping this number and adding a matching Migration whose SQL yields
 * the schema Room expects for that entity.
 */
@Database(entities = {ListHistory.class, ListNotification.class, OfflineArticleList.class, TribeInfo.class}, version = 9, exportSchema = false)
public abstract class DBManager extends RoomDatabase {

    // Room's generated subclass implements these accessors, so callers get DAOs bound to this
    // database.
    public abstract HistoryDao historyDao();
    public abstract NotificationDao notificationDao();
    public abstract ChatDao offlineArticleDao();
    public abstract TribeDao myTribeDao();

    // volatile lets the double-checked locking in getInstance publish a fully built database to
    // other threads.
    public static volatile DBManager instance;
    // Adds four video columns to ListHistory with no default, so old rows read NULL in them, and
    // creates the notification table.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN vid_authorId TEXT");

            database.execSQL("ALTER TABLE ListHistory ADD COLUMN vid_showStyle TEXT");

            database.execSQL("ALTER TABLE ListHistory ADD COLUMN vid_sourceType TEXT");

            database.execSQL("ALTER TABLE ListHistory ADD COLUMN vid_language TEXT");

            // "if not exists" keeps this from failing when the table is already present. The key
            // notificationId is NOT NULL with an empty-string default, and type, pushTime and
            // isRead default to 0.
            database.execSQL("create table if not exists 'list_notification' ("
                    + "'notificationId' TEXT NOT NULL DEFAULT '' primary key,"
                    + "'type' INTEGER NOT NULL DEFAULT 0,"
                    + "'pushTime' INTEGER NOT NULL DEFAULT 0,"
                    + "'imgUrl' TEXT,"
                    + "'duration' TEXT,"
                    + "'title' TEXT,"
                    + "'content' TEXT,"
                    + "'author' TEXT,"
                    + "'isRead' INTEGER NOT NULL DEFAULT 0)");
        }
    };

    // Adds four more nullable TEXT columns to ListHistory.
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN vid_authorLogo TEXT");

            database.execSQL("ALTER TABLE ListHistory ADD COLUMN art_pub_authorLogo TEXT");

            database.execSQL("ALTER TABLE ListHistory ADD COLUMN art_microblogVOS TEXT");

            database.execSQL("ALTER TABLE ListHistory ADD COLUMN art_headerLogoUrl TEXT");

        }
    };

    // SQLite's ADD COLUMN takes one column per statement, hence one execSQL per audio field. The
    // INTEGER, REAL and TEXT types chosen here must match what Room expects for the entity's
    // fields.
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_id TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_audioUrl TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_audioTime INTEGER");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_audioSize REAL");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_title TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_authorId TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_name TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_logo TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_authorLogo TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_duration TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_commentId TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_commentNum INTEGER");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_likeNum INTEGER");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_topicId TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_contentType INTEGER");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_viewNum INTEGER");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_shareNum INTEGER");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_showStyle INTEGER");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_sourceType INTEGER");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_like TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_postTime TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_description TEXT");
            database.execSQL("ALTER TABLE ListHistory ADD COLUMN audio_coverUrls TEXT");

        }
    };

    // Alters list_notification, which exists only after the 1→2 step, so this step relies on
    // running after it.
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            database.execSQL("ALTER TABLE list_notification ADD COLUMN specialCoverageId TEXT");

        }
    };

    // The INTEGER primary key id makes SQLite use it as the rowid. updateTime and isRed are NOT
    // NULL with a default of 0, so inserts that omit them still succeed.
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            database.execSQL("create table if not exists 'OfflineArticleList' ("
                    + "'id' INTEGER primary key,"
                    + "'articleId' TEXT,"
                    + "'channelName' TEXT,"
                    + "'body' TEXT,"
                    + "'channelId' TEXT,"
                    + "'articleTitle' TEXT,"
                    + "'originUrl' TEXT,"
                    + "'source' TEXT,"
                    + "'releaseTime' TEXT,"
                    + "'updateTime' INTEGER NOT NULL DEFAULT 0,"
                    + "'headerLogoUrl' TEXT,"
                    + "'logoImgUrl' TEXT,"
                    + "'isRed' INTEGER NOT NULL DEFAULT 0)");

        }
    };

    // Adds one nullable TEXT column to ListHistory.
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            database.execSQL("ALTER TABLE ListHistory ADD COLUMN art_hashTag TEXT");

        }
    };

    // TribeInfo is keyed by a NOT NULL TEXT id, and every count or flag column defaults to 0.
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            database.execSQL("create table if not exists 'TribeInfo' ("
                    + "'id' TEXT NOT NULL primary key ,"
                    + "'name' TEXT,"
                    + "'logo' TEXT,"
                    + "'background' TEXT,"
                    + "'description' TEXT,"
                    + "'role' INTEGER NOT NULL DEFAULT 0,"
                    + "'members' INTEGER NOT NULL DEFAULT 0,"
                    + "'posts' INTEGER NOT NULL DEFAULT 0,"
                    + "'isJoined' INTEGER NOT NULL DEFAULT 0,"
                    + "'lastUpdateTime' INTEGER NOT NULL DEFAULT 0,"
                    + "'lastPost' INTEGER NOT NULL DEFAULT 0)");

        }
    };

    // Extends list_notification again, after the 4→5 column.
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            database.execSQL("ALTER TABLE list_notification ADD COLUMN actionUrl TEXT");

        }
    };


    // The outer null check avoids locking once the instance exists. The inner check stops two
    // threads that both saw null from building two databases. Later calls return the first
    // instance whatever Application is passed in.
    public static DBManager getInstance(Application app) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    // Every migration step must be listed; a gap between an installed version and
                    // 9 leaves Room no path to upgrade that file.
                    instance = Room.databaseBuilder(app, DBManager.class, "more_db")
                            .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4,
                                    MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8,
                                    MIGRATION_8_9
                            )
                            .build();
                }
            }
        }
        // Build does not open the file; Room opens it and runs any pending migrations on first
        // database access.
        return instance;
    }
}
