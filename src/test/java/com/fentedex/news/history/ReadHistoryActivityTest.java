package com.fentedex.news.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;


import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.fcm.NotificationListFragment;
import com.google.gson.Gson;
import com.transsnet.news.more.ngblog.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.push.PushDispatcher;
import backend.Backend;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Read history (stored rows read back, listed, selected and deleted) and the pulled notifications. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReadHistoryActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    /** The stored notifications start empty each test; so do the links the push dispatcher has handled. */
    @Before
    public void forgetHandledLinks() {
        PushDispatcher.getInstance().reset();
    }

    /** Room refuses the main thread. */
    static <T> T off(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    static HistoryDao dao() {
        return DBManager.getInstance(RuntimeEnvironment.getApplication()).historyDao();
    }

    /** Embedded objects and the column prefix Room gives their fields. */
    static final Map<String, String> EMBEDDED = new HashMap<>();

    static {
        EMBEDDED.put("ListHistory.article", "art_");
        EMBEDDED.put("ListHistory.video", "vid_");
        EMBEDDED.put("ListHistory.audioVO", "audio_");
        EMBEDDED.put("ListArticle.publisher", "pub_");
        EMBEDDED.put("ListVideo.publisher", "");
        EMBEDDED.put("AudioVO.publisher", "");
    }

    /** Gives every field that has a column in ListHistory its own value, into the embedded objects too. */
    static void fill(Object o, String prefix, List<String> columns) throws Exception {
        for (Field f : o.getClass().getFields()) {
            String name = prefix + f.getName();
            String embedded = EMBEDDED.get(o.getClass().getSimpleName() + "." + f.getName());
            Class<?> type = f.getType();
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            } else if (embedded != null) {
                Object inner = type.newInstance();
                fill(inner, prefix + embedded, columns);
                f.set(o, inner);
            } else if (!columns.contains(name)) {
                continue;
            } else if (type == String.class) {
                f.set(o, name);
            } else if (type == int.class) {
                f.setInt(o, columns.indexOf(name));
            } else if (type == long.class) {
                f.setLong(o, 1000L * columns.indexOf(name));
            } else if (type == boolean.class) {
                f.setBoolean(o, true);
            } else if ("java.util.List<java.lang.String>".equals(f.getGenericType().getTypeName())) {
                f.set(o, Collections.singletonList(name));
            }
        }
    }

    static ListHistory article(String id, String title, long readTime) throws Exception {
        ListHistory history = new ListHistory();
        try (Cursor cursor = DBManager.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("select * from ListHistory limit 0")) {
            fill(history, "", Arrays.asList(cursor.getColumnNames()));
        }
        history.setType(0);
        history.setHistoryId(id);
        history.setReadTime(readTime);
        history.article.id = id;
        history.article.title = title;
        history.article.showStyle = 0;
        return history;
    }

    @Test
    public void historyRowsReadBackAreListedAndDeleted() throws Exception {
        ListHistory older = article("a002", "Budget plan promises new roads", 1000);
        ListHistory newer = article("a001", "Voters head to the polls", 2000);
        off(() -> {
            dao().insert(older, newer);
            return null;
        });
        List<ListHistory> stored = off(() -> dao().getData(0, 50));
        assertEquals(2, stored.size());
        Gson gson = new Gson();
        assertEquals(gson.toJson(newer), gson.toJson(stored.get(0)));
        assertEquals(gson.toJson(older), gson.toJson(stored.get(1)));

        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), ReadHistoryActivity.class), 2500);
        assertTrue(screen.texts().toString(), screen.texts().contains("Voters head to the polls"));
        assertTrue(screen.texts().contains("Budget plan promises new roads"));
        screen.click("edit");
        screen.click("save_select");
        screen.click("save_delete");
        assertEquals(Integer.valueOf(0), off(() -> dao().getCount()));
        assertFalse(screen.texts().contains("Voters head to the polls"));
    }

    @Test
    public void notificationsArePulledStoredAndListedOrShowTheError() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), ReadHistoryActivity.class), 1500);
        screen.click("Notifications");
        screen.run(2000);
        assertEquals(Integer.valueOf(2), off(() -> DBManager.getInstance(RuntimeEnvironment.getApplication()).notificationDao().getCount()));
        // a row shows the message, newest first
        int newer = screen.texts().indexOf("A late header settled it.");
        assertTrue(screen.texts().toString(), newer >= 0);
        assertTrue(screen.texts().indexOf("Turnout passed sixty percent by noon.") > newer);

        // the backend is away: the list says so instead of failing
        int port = Integer.parseInt(Backend.apiHost().substring(Backend.apiHost().indexOf(':') + 1));
        Backend.stop();
        try {
            NotificationListFragment list = (NotificationListFragment) ((ReadHistoryActivity) screen.activity).fragments.get(1);
            list.loadData();
            screen.run(2000);
            assertTrue(screen.texts().toString(), screen.texts().contains(screen.activity.getString(R.string.withdraw_error3)));
        } finally {
            Backend.start(port);
        }
    }
}
