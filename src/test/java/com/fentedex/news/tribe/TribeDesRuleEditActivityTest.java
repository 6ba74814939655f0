package com.fentedex.news.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.ngblog.R;

import net.jalvovia.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** A tribe's admin edits its rule: the save is confirmed and a later read of the tribe shows the new rule. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TribeDesRuleEditActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void savedRuleIsStored() throws Exception {
        SignIn.user("8000000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeDesRuleEditActivity.class)
                .putExtra("extra_tribe_id", "tr_readers").putExtra("extra_type", 2).putExtra("extra_value", "Be kind.");
        Screen screen = Screen.open(intent, 1000);
        Activity edit = screen.activity;
        ((EditText) edit.findViewById(R.id.edit_text)).setText("Be kind. No spam.");
        screen.click("save_btn");
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Be kind. No spam.", ApiClient.createApi(ApiService.class).getTribeInfo("tr_readers").blockingFirst().data.info.rule);
    }
}
