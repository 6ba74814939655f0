package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.data.VersionData;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.ngblog.R;

import com.fentedex.news.Backends;

import net.jalvovia.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** The version check: below the minimum version only updating or leaving is offered. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppUpdaterTest {

    /** The app reads its API host once per run, so the backend is up before any test starts the app. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void belowMinimumVersionForcesUpdateAndExitFinishes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VersionData current = new VersionData();
        current.version = "1.0";
        current.minorVer = "1.0";
        AppUpdater.checkVersion(new AppUpdater(activity, true, false), current);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());

        VersionData data = new VersionData();
        data.version = "2.1";
        data.minorVer = "2.0";
        AppUpdater updater = new AppUpdater(activity, false, false);
        AppUpdater.checkVersion(updater, data);
        AlertDialog dialog = updater.updateDialog;
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noVersionConfigForTheLanguageShowsFailureToast() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the backend holds a version config for "en" only, so it answers this query with an empty list
        JSONArray query = new JSONArray().put(new JSONObject().put("appId", "common").put("namespace", "application")
                .put("configKey", "app_version_ngblog_fr"));
        ApiClient.createApi(ApiService.class).getCommonConfig(query.toString())
                .enqueue(new VersionCheckCallback(new AppUpdater(activity, true, false)));
        String failed = activity.getString(R.string.error_fail_to_get_version);
        for (int i = 0; i < 100 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
