/*
 * Turns the user's tribe list into the presenter's "my tribes" section. With no tribes it falls
 * back to presenter.loadTribes. Otherwise AppUtils.syncTribeList receives the server tribes and a
 * completion task. That task reads the local tribeinfo table through Room's low-level helpers and
 * fills a new MyTribesInfo. It then posts notifyDataChange to the main thread, plus refreshList
 * when refreshView is set. Failures are ignored and change nothing.
 */
package app.feed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.context.AppContext;
import app.chat.db.TribeDao;
import app.chat.db.TribeDaoImpl;
import app.offline.select.AppUtils;
import app.util2.ThreadHelper;

import com.fentedex.news.data.DBManager;
import com.fentedex.news.tribe.data.MyTribesInfo;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;

import java.util.ArrayList;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class MyTribesCallback implements DataCallback<UserTribeList> {

    private final CommunityPresenter presenter;
    /**
     * When false, the presenter's data is rebuilt but the view is not asked to redraw.
     */
    private final boolean refreshView;

    public MyTribesCallback(CommunityPresenter presenter, boolean refreshView) {
        this.presenter = presenter;
        this.refreshView = refreshView;
    }

    @Override
    public void onFailure(Throwable throwable) {
    }

    @Override
    public void onGetData(UserTribeList response) {
        // A null response, or a totalTribes of zero or less, loads the general tribe list instead
        // of the user's section.
        if (response == null || response.totalTribes <= 0) {
            presenter.loadTribes();
            return;
        }

        AppUtils.syncTribeList(response.tribes, () -> {
            presenter.myTribes = new MyTribesInfo();
            MyTribesInfo myTribes = presenter.myTribes;
            // The total comes from the server, while the rows below come from the local table and
            // are capped by the limit, so the count can exceed the listed rows.
            myTribes.totalTribes = response.totalTribes;
            TribeDao myTribeDao = DBManager.getInstance(AppContext.context).myTribeDao();
            // If the remote config key has no value, getLong returns 0, and a LIMIT of 0 makes the
            // query return no rows.
            int showSize = (int) FirebaseRemoteConfig.getInstance().getLong("my_tribes_show_num");
            TribeDaoImpl dao = (TribeDaoImpl) myTribeDao;
            // tribes with unread posts first, then the most recently updated
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from tribeinfo  order by (posts-lastPost)>0 desc, lastUpdateTime desc limit ?",
                    1);
            // Binds the show limit to the single placeholder. The sort puts tribes with posts
            // greater than lastPost first. Example: A with posts 10 and lastPost 7 sorts before B
            // with posts 5 and lastPost 5, even if B was updated later.
            query.bindLong(1, showSize);
            // Room's check that throws if this thread is inside a suspending transaction, where a
            // blocking query is not allowed.
            dao.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            ArrayList<TribeInfo> tribeList;
            try {
                // Column indexes are looked up by name once. A missing column throws before any
                // row is read, and the finally block still cleans up.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int logoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
                int backgroundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "background");
                int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                int roleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                int membersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "members");
                int postsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posts");
                int isJoinedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isJoined");
                int lastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdateTime");
                int lastPostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastPost");
                tribeList = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String id = cursor.getString(idIndex);
                    long lastUpdateTime = cursor.getLong(lastUpdateTimeIndex);
                    // Only id and lastUpdateTime go through the constructor; isJoined is stored as
                    // an integer where any nonzero value means true.
                    TribeInfo info = new TribeInfo(id, lastUpdateTime);
                    info.name = cursor.getString(nameIndex);
                    info.logo = cursor.getString(logoIndex);
                    info.background = cursor.getString(backgroundIndex);
                    info.description = cursor.getString(descriptionIndex);
                    info.role = cursor.getInt(roleIndex);
                    info.members = cursor.getInt(membersIndex);
                    info.posts = cursor.getInt(postsIndex);
                    info.isJoined = cursor.getInt(isJoinedIndex) != 0;
                    info.lastPost = cursor.getInt(lastPostIndex);
                    tribeList.add(info);
                }
            } finally {
                // Closing the cursor and releasing the pooled query happen even when a column
                // lookup throws.
                cursor.close();
                query.release();
            }
            myTribes.tribes = tribeList;
            // Presenter callbacks go through the main thread, whatever thread the sync completion
            // runs on.
            ThreadHelper.postMain(() -> {
                presenter.notifyDataChange();
                if (refreshView) {
                    presenter.view.refreshList();
                }
            });
        });
    }
}
