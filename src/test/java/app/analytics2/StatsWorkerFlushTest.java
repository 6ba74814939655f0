package app.analytics2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.Shell;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * With the screen off no heartbeat writes the buffered device report out: the worker's own flush, a second after the
 * report, has to send the record it still holds in memory. (A class of its own: the report is queued once a process.)
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StatsWorkerFlushTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void withTheScreenOffTheQueuedFlushStillUploadsTheBufferedReport() throws Exception {
        shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE))
                .setIsScreenOn(false);
        int from = Backends.log().length();
        Screen screen = Shell.launch();
        screen.run(4000);
        assertTrue(Backends.log().substring(from),
                Backends.log().substring(from).contains("[backend] collector: 1 events collector/stats"));
    }
}
