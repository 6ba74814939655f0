package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.Shell;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;

import app.chat.helper.AppHelper;
import app.config3.GlobalConfig;

/**
 * The statistics module the app starts fetches its config from the statistics host (news.reportHost points at the
 * backend stand-in) and posts the device report it queues after the start to the path that config names.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StatsWorkerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void deviceReportIsUploadedAfterTheConfigIsFetched() throws Exception {
        int from = Backends.log().length();
        Screen screen = Shell.launch();
        screen.run(4000); // the report is queued 8 s after the start
        assertTrue(Backends.log().substring(from),
                Backends.log().substring(from).contains("[backend] collector: 1 events collector/stats"));
    }

    @Test
    public void storedConfigWithoutVersionKeepsItsPathsThroughTheUpgrade() {
        AppHelper.writeEncryptedFile(GlobalConfig.getConfigPath(), "{\"pd\":43200000,\"th\":150000,\"once\":true,"
                + "\"pt\":-1,\"rt\":0,\"ft\":0,\"dd\":false,\"p\":[\"collector/stats\"]}");
        GlobalConfig.instance = null;
        assertEquals(Arrays.asList("collector/stats"), GlobalConfig.getInstance().paths);
        GlobalConfig.instance = null; // the next start reads the file the upgrade saved
        assertEquals(Arrays.asList("collector/stats"), GlobalConfig.getInstance().paths);
        GlobalConfig.instance = null;
    }
}
