package com.fentedex.news.tribe;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

/** The tribes tab: its first channel lists the tribe ranking, another channel the tribes of that channel. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TribeListFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void rankingAndChannelTribes() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TribesFragment()).commitNow();
        Screen screen = new Screen();
        screen.activity = host.get();
        screen.run(2000);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(
                java.util.Arrays.asList("Morning Readers", "Lions Fans", "Gadget Club")));

        screen.click("Tech");
        assertTrue(screen.texts().toString(), screen.texts().contains("Gadget Club"));
        assertTrue(screen.texts().toString(), !screen.texts().contains("Lions Fans"));
    }
}
