package com.fentedex.news;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README, run.sh): Robolectric creates the manifest's Application, launches the launcher
 * activity (or start.activity with start.extras), lets the splash's timers run on to what it opens, clicks each of
 * start.click in turn, and writes each screen's PNG and texts under target/start/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void start() throws Exception {
        String activity = System.getProperty("start.activity", "");
        Intent intent = new Intent();
        if (activity.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent.setClassName(RuntimeEnvironment.getApplication(), activity);
        }
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        File out = new File(System.getProperty("start.out", "target/start"));
        Screen screen = Screen.open(intent, Long.getLong("start.millis", 6000));
        screen.save(out, "screen-0");
        System.out.println("screen-0: " + screen.activity.getClass().getName() + " " + screen.texts());
        int step = 1;
        for (String target : System.getProperty("start.click", "").split(",")) {
            if (target.isEmpty()) {
                continue;
            }
            boolean clicked = screen.click(target);
            screen.save(out, "screen-" + step);
            System.out.println("screen-" + step + " after click on " + target + (clicked ? "" : " (not found)") + ": "
                    + screen.activity.getClass().getName() + " " + screen.texts());
            step++;
        }
    }
}
