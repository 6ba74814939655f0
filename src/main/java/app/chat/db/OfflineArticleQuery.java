/*
 * Runs a prepared Room query against the DAO's database and turns every result row into an
 * OfflineArticleList, returning them as a list. Column positions are looked up by name before any
 * row is read, so the SELECT may list columns in any order but must include all thirteen. The
 * cursor is closed in every case, while the query object is released only in finalize, when the
 * garbage collector reclaims this callable.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.fentedex.news.db.entity.OfflineArticleList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * This is a raw Callable, so call returns Object and callers must cast the result to
 * List<OfflineArticleList>.
 */
public class OfflineArticleQuery implements Callable {
	
	public final OfflineArticleDaoImpl dao;
	public final RoomSQLiteQuery roomQuery;
	
	public OfflineArticleQuery(OfflineArticleDaoImpl dao, RoomSQLiteQuery roomQuery) {
		this.dao = dao;
		this.roomQuery = roomQuery;
	}
	
	@Override
	public Object call() throws Exception {
		// false means the cursor is not copied into memory first, and null means the query cannot
		// be cancelled.
		Cursor cursor = DBUtil.query(dao.db, roomQuery, false, null);
		try {
			// Throws IllegalArgumentException when the query did not select this column, so a
			// missing column fails before any entity is built.
			int columnIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int columnIndexOfArticleID = CursorUtil.getColumnIndexOrThrow(cursor, "articleId");
			int columnIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "channelName");
			int columnIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
			int columnIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
			int columnIndexOfArticleTitle = CursorUtil.getColumnIndexOrThrow(cursor, "articleTitle");
			int columnIndexOfOriginUrl = CursorUtil.getColumnIndexOrThrow(cursor, "originUrl");
			int columnIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
			int columnIndexOfReleaseTime = CursorUtil.getColumnIndexOrThrow(cursor, "releaseTime");
			int columnIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
			int columnIndexOfHeaderUrl = CursorUtil.getColumnIndexOrThrow(cursor, "headerLogoUrl");
			int columnIndexOfLogoImg = CursorUtil.getColumnIndexOrThrow(cursor, "logoImgUrl");
			int columnIndexOfIsRed = CursorUtil.getColumnIndexOrThrow(cursor, "isRed");
			
			// The list is presized to the row count. An empty result gives an empty list, not
			// null.
			final List<OfflineArticleList> result = new ArrayList<OfflineArticleList>(cursor.getCount());
			while (cursor.moveToNext()) {
				final OfflineArticleList _offlineArticleList;
				_offlineArticleList = new OfflineArticleList();
				final Long _tmpId;
				// getLong returns 0 for a NULL column, so this check keeps a missing id as null
				// instead of turning it into id 0.
				if (cursor.isNull(columnIndexOfId)) {
					_tmpId = null;
				} else {
					_tmpId = cursor.getLong(columnIndexOfId);
				}
				_offlineArticleList.id = _tmpId;
				// getString already returns null for NULL, so the string fields need no explicit
				// check.
				_offlineArticleList.articleId = cursor.getString(columnIndexOfArticleID);
				_offlineArticleList.channelName = cursor.getString(columnIndexOfChannelName);
				_offlineArticleList.body = cursor.getString(columnIndexOfBody);
				_offlineArticleList.channelId = cursor.getString(columnIndexOfChannelID);
				_offlineArticleList.articleTitle = cursor.getString(columnIndexOfArticleTitle);
				_offlineArticleList.originUrl = cursor.getString(columnIndexOfOriginUrl);
				_offlineArticleList.source = cursor.getString(columnIndexOfSource);
				_offlineArticleList.releaseTime = cursor.getString(columnIndexOfReleaseTime);
				// There is no null check here, so a NULL updateTime is read as 0.
				_offlineArticleList.updateTime = cursor.getLong(columnIndexOfUpdateTime);
				_offlineArticleList.headerLogoUrl = cursor.getString(columnIndexOfHeaderUrl);
				_offlineArticleList.logoImgUrl = cursor.getString(columnIndexOfLogoImg);
				final boolean _tmpIsRed;
				final int _tmp;
				_tmp = cursor.getInt(columnIndexOfIsRed);
				// Any nonzero stored value maps to true, for example 1 gives true and 0 gives
				// false.
				_tmpIsRed = _tmp != 0;
				_offlineArticleList.isRed = _tmpIsRed;
				result.add(_offlineArticleList);
			}
			return result;
		} finally {
			cursor.close();
		}
	}
	
	@Override
	public void finalize() {
		// Runs only when the garbage collector finalizes this object, so when the query is
		// released depends on the collector and not on call.
		roomQuery.release();
	}
}
