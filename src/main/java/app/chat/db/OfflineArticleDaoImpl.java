/*
 * Builds the Room statements that write the OfflineArticleList table: an insert adapter, an update
 * adapter keyed on id, and a parameterless delete-all statement. Each adapter pairs a SQL string
 * with a bind method that copies entity fields into the numbered placeholders. The order of the
 * bind calls must match the column order in the SQL. Nullable fields are bound as SQL NULL, while
 * updateTime and isRed are always bound as integers. The constructor only creates these objects,
 * and OfflineArticleQuery reads the shared db field to run reads against the same database.
 */
package app.chat.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.db.entity.OfflineArticleList;

public final class OfflineArticleDaoImpl implements ChatDao {
	
	/**
	 * The database every statement is bound to; OfflineArticleQuery also uses this field to run
	 * its SELECT.
	 */
	public final RoomDatabase db;
	/**
	 * Uses INSERT OR IGNORE, so a row that conflicts with an existing key is skipped silently
	 * instead of replacing the stored row or throwing.
	 */
	public final EntityInsertionAdapter<OfflineArticleList> insertionAdapter;
	/**
	 * Uses UPDATE OR ABORT, so a constraint conflict fails that statement and undoes its change.
	 */
	public final EntityDeletionOrUpdateAdapter<OfflineArticleList> deletionOrUpdateAdapter;
    /**
     * Takes no parameters, so one compiled statement can be reused for every delete-all call.
     */
    public final SharedSQLiteStatement deleteAllStatement;
	
    public OfflineArticleDaoImpl(RoomDatabase db) {
    	this.db = db;
		insertionAdapter = new EntityInsertionAdapter<OfflineArticleList>(db) {
			@Override
			public String createQuery() {
				return "INSERT OR IGNORE INTO `OfflineArticleList` (`id`,`articleId`,`channelName`,`body`,`channelId`,`articleTitle`,`originUrl`,`source`,`releaseTime`,`updateTime`,`headerLogoUrl`,`logoImgUrl`,`isRed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, OfflineArticleList value) {
				// Placeholders are 1-based and follow the column list in createQuery, from id at 1
				// to isRed at 13. Reordering only one side shifts every value into the wrong
				// column.
				if (value.id == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindLong(1, value.id);
				}
				if (value.articleId == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.articleId);
				}
				if (value.channelName == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.channelName);
				}
				if (value.body == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.body);
				}
				if (value.channelId == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.channelId);
				}
				if (value.articleTitle == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.articleTitle);
				}
				if (value.originUrl == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.originUrl);
				}
				if (value.source == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.source);
				}
				if (value.releaseTime == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.releaseTime);
				}
				// updateTime is bound without a null check, so this column always receives an
				// integer.
				stmt.bindLong(10, value.updateTime);
				if (value.headerLogoUrl == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, value.headerLogoUrl);
				}
				if (value.logoImgUrl == null) {
					stmt.bindNull(12);
				} else {
					stmt.bindString(12, value.logoImgUrl);
				}
				final int _tmp;
				// SQLite has no boolean type, so true is stored as 1 and false as 0. The read side
				// turns any nonzero value back into true.
				_tmp = value.isRed ? 1 : 0;
				stmt.bindLong(13, _tmp);
			}
		};
		deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<OfflineArticleList>(db) {
			@Override
			public String createQuery() {
				// id appears both in SET and in the WHERE clause, so the 14th placeholder selects
				// the row and the first rewrites its id.
				return "UPDATE OR ABORT `OfflineArticleList` SET `id` = ?,`articleId` = ?,`channelName` = ?,`body` = ?,`channelId` = ?,`articleTitle` = ?,`originUrl` = ?,`source` = ?,`releaseTime` = ?,`updateTime` = ?,`headerLogoUrl` = ?,`logoImgUrl` = ?,`isRed` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, OfflineArticleList value) {
				if (value.id == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindLong(1, value.id);
				}
				if (value.articleId == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.articleId);
				}
				if (value.channelName == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.channelName);
				}
				if (value.body == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.body);
				}
				if (value.channelId == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.channelId);
				}
				if (value.articleTitle == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.articleTitle);
				}
				if (value.originUrl == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.originUrl);
				}
				if (value.source == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.source);
				}
				if (value.releaseTime == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.releaseTime);
				}
				stmt.bindLong(10, value.updateTime);
				if (value.headerLogoUrl == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, value.headerLogoUrl);
				}
				if (value.logoImgUrl == null) {
					stmt.bindNull(12);
				} else {
					stmt.bindString(12, value.logoImgUrl);
				}
				final int _tmp;
				_tmp = value.isRed ? 1 : 0;
				stmt.bindLong(13, _tmp);
				// Binds the WHERE key. If id is null, `id = NULL` is never true in SQL, so the
				// update matches no row and changes nothing.
				if (value.id == null) {
					stmt.bindNull(14);
				} else {
					stmt.bindLong(14, value.id);
				}
			}
		};
		deleteAllStatement = new SharedSQLiteStatement(db) {
			@Override
			public String createQuery() {
				// The lowercase, unquoted table name still works because SQLite compares table
				// names without regard to case.
				String query = "delete from offlinearticlelist";
				return query;
			}
		};
    }
}
