package com.fentedex.news.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.db.ChatDatabase;
import com.fentedex.news.fcm.PushTurnOnHintActivity;
import com.transsnet.news.more.ngblog.R;

import backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.account.AccountHelper;
import app.context.AppContext;
import app.country.CountryManager;
import app.foreground.ForegroundDetector;

/** Chats: the conversation list, a conversation with sending, the not-following refusal and reporting. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Before
    public void initApp() {
        // one detector per process: the one of this test's application
        ForegroundDetector.instance = null;
        ForegroundDetector.init(RuntimeEnvironment.getApplication());
        AccountHelper.instance = null;
        AppContext.instance.init();
        AppContext.instance.initialized = true;
        CountryManager.saveSelection("ng", "en");
    }

    /** The first row of a query on the signed-in user's chat database, its columns joined by "|". */
    static String row(String sql, Object... args) {
        Application app = RuntimeEnvironment.getApplication();
        try (Cursor cursor = ChatDatabase.getInstance(app).getOpenHelper().getReadableDatabase().query(sql, args)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            return row.toString();
        }
    }

    static Screen chatsTab() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 3000);
        if (screen.activity instanceof PushTurnOnHintActivity) {
            screen.click("tv_not_now");
        }
        screen.click("tab_message");
        screen.click("Chats");
        screen.run(2000);
        return screen;
    }

    static Screen chat(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        return Screen.open(intent, 3000);
    }

    @Test
    public void chatListIsStoredAndShownOrSaysNoMessages() throws Exception {
        SignIn.user("8000000001");
        Screen screen = chatsTab();
        assertTrue(Backends.log().contains("GET /api/quanzi/chat/list -> 200"));
        assertEquals("u2|Yes, what a finish!|0", row("select conversationId, msg_content, unreadCount from Conversation"));
        assertTrue(screen.texts().toString(), screen.texts().contains("Yes, what a finish!"));

        AccountHelper.instance = null;
        SignIn.user("8000000003");
        screen = chatsTab();
        assertEquals(null, row("select * from Conversation"));
        assertTrue(screen.texts().toString(), screen.texts().contains(screen.activity.getString(R.string.no_messages)));
    }

    @Test
    public void conversationLoadsMarksReadAndSendsOrRefusesWhenNotFollowing() throws Exception {
        SignIn.user("8000000001");
        Screen screen = chat("u2");
        assertTrue(Backends.log().contains("GET /api/quanzi/chat/messages?userId=u2&lastMessageId=0 -> 200"));
        assertTrue(Backends.log().contains("POST /api/quanzi/chat/read -> 200"));
        assertEquals("1|Did you see the derby?", row("select messageId, content from ChatMessage where from_userId = ?", "u2"));

        ((EditText) screen.activity.findViewById(R.id.et_input)).setText("See you at the match");
        screen.click("iv_send");
        assertTrue(Backends.log().contains("POST /api/quanzi/chat/send -> 200"));
        String[] sent = row("select messageId, status, content from ChatMessage where to_userId = ? order by localId desc", "u2").split("\\|");
        assertTrue("server id " + sent[0], Long.parseLong(sent[0]) > 2);
        assertEquals("0", sent[1]);
        assertEquals("See you at the match", sent[2]);
        // the list shows it, newest first
        assertEquals("See you at the match", ((ChatActivity) screen.activity).chatFragment.adapter.getCurrentList().get(0).getContent());

        // u1 does not follow u3: the server refuses and the chat offers to follow
        screen = chat("u3");
        ((EditText) screen.activity.findViewById(R.id.et_input)).setText("Hello");
        screen.click("iv_send");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Follow", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("2", row("select status from ChatMessage where to_userId = ?", "u3"));
    }

    static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void reportingAChatSendsTheUserAndThanks() throws Exception {
        SignIn.user("8000000001");
        Screen screen = chat("u2");
        screen.click("iv_menu");
        ListView items = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("Report", items.getAdapter().getItem(0).toString());
        items.performItemClick(null, 0, 0);
        screen.run(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.run(1500);
        assertTrue(Backends.log().contains("POST /api/ugc/report/user -> 200"));
        Field store = Backend.class.getDeclaredField("store");
        store.setAccessible(true);
        Field reports = store.getType().getDeclaredField("reports");
        reports.setAccessible(true);
        assertTrue(reports.get(store.get(null)).toString().contains("[{\"id\":\"u2\",\"followType\":\"User\"}]"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(screen.activity.getString(R.string.thanks_report_check_it), toast.getText().toString());
    }
}
