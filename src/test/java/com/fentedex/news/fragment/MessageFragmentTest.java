package com.fentedex.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountHelper;
import app.resource.id.ResourceIds;

/**
 * Signed out, the Messages tab loads the inbox without an error toast and keeps its sign-in row first; signed in, a
 * tap on the tab refreshes it and the refresh ends.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void inboxLoadsSignedOut() throws Exception {
        AccountHelper.getInstance().logout();
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 3000);
        screen.click("tv_not_now");
        screen.click("tab_message");
        screen.run(2000);
        assertTrue(Backends.log().contains("GET /api/msg/message/user?lastId=first -> 200"));
        MessageFragment inbox = find(((FragmentActivity) screen.activity).getSupportFragmentManager().getFragments());
        assertNotNull(inbox);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1, inbox.messages.size());
        assertTrue(inbox.messages.get(0) == inbox.emptyMessage);
    }

    @Test
    public void tabTapRefreshEndsSignedIn() throws Exception {
        SignIn.demoUser();
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 3000);
        screen.click("tv_not_now");
        screen.click("tab_message");
        screen.run(2000);
        MessageFragment inbox = find(((FragmentActivity) screen.activity).getSupportFragmentManager().getFragments());
        assertTrue(inbox.messages.size() > 0 && inbox.messages.size() < 20);
        int logged = Backends.log().length();
        screen.click("tab_message");
        screen.run(2000);
        assertTrue(Backends.log().substring(logged).contains("GET /api/msg/message/user?lastId=first -> 200"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) inbox.getCachedView(ResourceIds.refreshLayout);
        assertEquals(RefreshState.None, refresh.getState());
    }

    private static MessageFragment find(java.util.List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            MessageFragment found = fragment instanceof MessageFragment ? (MessageFragment) fragment
                    : find(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
