/*
 * Stores and loads TribeInfo records in a TribeInfo table of 11 columns through Room, reading and
 * writing the record's fields directly. Adapters and statements are built once in the constructor
 * against the given database. insertTribe runs the insert-or-replace adapter in its own
 * transaction. getAllTribes reads every row back into new TribeInfo objects, putting tribes whose
 * post count has moved past lastPost first and newer updates before older ones.
 * tribeDeletionAdapter deletes one row by id.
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

import com.fentedex.news.tribe.data.TribeInfo;

import java.util.ArrayList;
import java.util.List;

public final class TribeDaoImpl implements TribeDao {
  /**
   * Database that the adapters are compiled against and that insertTribe and getAllTribes run on.
   */
  public final RoomDatabase database;
  /**
   * Writes with INSERT OR REPLACE, so a record clashing with an existing row's unique key replaces
   * that row instead of failing.
   */
  public final EntityInsertionAdapter<TribeInfo> tribeInsertionAdapter;
  /**
   * Deletes the row whose id equals the record's id.
   */
  public final EntityDeletionOrUpdateAdapter<TribeInfo> tribeDeletionAdapter;

  public TribeDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.tribeInsertionAdapter = new EntityInsertionAdapter<TribeInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TribeInfo` (`id`,`name`,`logo`,`background`,`description`,`role`,`members`,`posts`,`isJoined`,`lastUpdateTime`,`lastPost`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TribeInfo value) {
        // Nullable string fields become SQL NULL.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.logo == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.logo);
        }
        if (value.background == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.background);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        // Numeric fields are always bound, so these columns are never NULL after an insert through
        // this adapter.
        stmt.bindLong(6, value.role);
        stmt.bindLong(7, value.members);
        stmt.bindLong(8, value.posts);
        final int _tmp;
        // isJoined is stored as 1 or 0, since SQLite has no boolean type.
        _tmp = value.isJoined ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.lastUpdateTime);
        stmt.bindLong(11, value.lastPost);
      }
    };
    this.tribeDeletionAdapter = new EntityDeletionOrUpdateAdapter<TribeInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TribeInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TribeInfo value) {
        // Only the id is bound. A null id compares with = NULL and deletes nothing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<TribeInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TribeInfo` SET `id` = ?,`name` = ?,`logo` = ?,`background` = ?,`description` = ?,`role` = ?,`members` = ?,`posts` = ?,`isJoined` = ?,`lastUpdateTime` = ?,`lastPost` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TribeInfo value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.logo == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.logo);
        }
        if (value.background == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.background);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        stmt.bindLong(6, value.role);
        stmt.bindLong(7, value.members);
        stmt.bindLong(8, value.posts);
        final int _tmp;
        _tmp = value.isJoined ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.lastUpdateTime);
        stmt.bindLong(11, value.lastPost);
        if (value.id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.id);
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from tribeinfo where id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one tribe in a single transaction.
   */
  public void insertTribe(TribeInfo tribeInfo) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      tribeInsertionAdapter.insert(tribeInfo);
      // endTransaction in the finally block commits only if this line was reached, so a failing
      // insert is rolled back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  public List<TribeInfo> getAllTribes() {
    // In SQLite the comparison yields 1 or 0, so sorting it descending puts tribes with posts
    // greater than lastPost first. For example, posts 10 with lastPost 7 gives 1, and posts 5 with
    // lastPost 5 gives 0. The first tribe leads whatever its time, and within each group the
    // larger lastUpdateTime comes first.
    final String _sql = "select * from tribeinfo  order by (posts-lastPost)>0 desc, lastUpdateTime desc";
    // The query has no parameters, hence 0 arguments. The statement comes from Room's pool and is
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // Runs the query directly on the database, without a cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Throws if the result lacks a named column; select * returns every column of the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _cursorIndexOfPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
      final int _cursorIndexOfIsJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _cursorIndexOfLastPost = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPost");
      final List<TribeInfo> _result = new ArrayList<TribeInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TribeInfo _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
        // id and lastUpdateTime go through the constructor, and the other fields are assigned
        // directly afterwards.
        _item = new TribeInfo(_tmpId,_tmpLastUpdateTime);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.logo = _tmpLogo;
        final String _tmpBackground;
        _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        _item.background = _tmpBackground;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        _item.role = _tmpRole;
        final int _tmpMembers;
        _tmpMembers = _cursor.getInt(_cursorIndexOfMembers);
        _item.members = _tmpMembers;
        final int _tmpPosts;
        _tmpPosts = _cursor.getInt(_cursorIndexOfPosts);
        _item.posts = _tmpPosts;
        final boolean _tmpIsJoined;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsJoined);
        // Any non-zero value reads as true, matching the 1 or 0 written on insert.
        _tmpIsJoined = _tmp != 0;
        _item.isJoined = _tmpIsJoined;
        final int _tmpLastPost;
        _tmpLastPost = _cursor.getInt(_cursorIndexOfLastPost);
        _item.lastPost = _tmpLastPost;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading a row throws: the cursor is closed and the query object goes back
      // to the pool.
      _cursor.close();
      _statement.release();
    }
  }

}
