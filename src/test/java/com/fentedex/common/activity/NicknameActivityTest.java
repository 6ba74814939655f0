package com.fentedex.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.auth.Accounts;
import com.transsnet.news.more.ngblog.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import app.util.RxBus;
import event.StringEvent;

/** Setting the nickname after sign-up: checked, saved on the backend, announced to the app. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NicknameActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Before
    public void ready() throws Exception {
        Accounts.ready();
    }

    @Test
    public void savedNicknameIsStoredAndAnnounced() throws Exception {
        Accounts.emailAccount("nick.name@example.invalid", true);
        List<String> events = new ArrayList<>();
        RxBus.Holder.instance.observe(StringEvent.class).subscribe(e -> events.add(e.value));
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), NicknameActivity.class), 500);
        TextView edit = screen.activity.findViewById(R.id.set_nick_edit);
        assertEquals("nick.name", edit.getText().toString()); // prefilled from the e-mail account

        edit.setText("ab");
        screen.click("save");
        assertFalse(screen.activity.isFinishing());
        assertEquals(screen.activity.getString(R.string.nickname_too_short),
                ((TextView) screen.activity.findViewById(R.id.hint_tv)).getText().toString());

        edit.setText("Nick Name");
        screen.click("save");
        assertTrue(screen.activity.isFinishing());
        assertEquals("NickName", AccountHelper.getInstance().nickName);
        assertTrue(events.contains("NickName"));
        assertEquals("NickName", Accounts.profile().nickname);
    }
}
