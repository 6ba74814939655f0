package com.fentedex.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.fentedex.news.listening.AudioBinding;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (see README, run.sh): Robolectric creates the manifest's Application and Start its content
 * providers (and later the services the app starts), launches the launcher
 * activity (or start.activity with start.extras, KEY=VALUE or KEY:int|long|bool=VALUE; or, with start.share FILE, the
 * app's share target as another app's share starts it), lets the splash's timers run
 * on to what it opens, does each of start.steps in turn (one a line: click, type, key, scroll, refresh, pick or share,
 * a space, the view or for pick and share the file, and for type and key =TEXT; the TEXT @code is the last code the
 * backend printed), and writes each screen's PNG and texts under target/start/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The services the app started, one each, as Android keeps them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void start() throws Exception {
        Screen.createProviders();
        String activity = System.getProperty("start.activity", "");
        String share = System.getProperty("start.share", "");
        Intent intent = share.isEmpty() ? new Intent() : share(new File(share));
        if (!activity.isEmpty()) {
            intent.setClassName(RuntimeEnvironment.getApplication(), activity);
        } else if (share.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            String[] pair = extra.split("=", 2);
            String[] key = (pair[0] + ":string").split(":");
            if (pair.length < 2) {
                continue;
            } else if (key[1].equals("int")) {
                intent.putExtra(key[0], Integer.parseInt(pair[1]));
            } else if (key[1].equals("long")) {
                intent.putExtra(key[0], Long.parseLong(pair[1]));
            } else if (key[1].equals("bool")) {
                intent.putExtra(key[0], Boolean.parseBoolean(pair[1]));
            } else {
                intent.putExtra(key[0], pair[1]);
            }
        }
        File out = new File(System.getProperty("start.out", "target/start"));
        AudioBinding.bind(); // the audio service the podcast player binds to (Robolectric binds none)
        // The device's user has allowed what the app asks for (camera, storage, location...): no system prompt waits.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Screen screen = Screen.open(intent, Long.getLong("start.millis", 6000));
        startServices(screen);
        screen.save(out, "screen-0");
        System.out.println("screen-0: " + shown(screen) + toast(0));
        int step = 1;
        for (String line : System.getProperty("start.steps", "").split("\n")) {
            String[] kind = line.split(" ", 2);
            if (kind.length < 2) {
                continue;
            }
            String[] target = kind[1].split("=", 2);
            String text = target.length > 1 ? target[1] : null;
            if ("@code".equals(text)) {
                Matcher code = Pattern.compile("verification code for .*: (\\d+)").matcher(Backends.log());
                while (code.find()) {
                    text = code.group(1);
                }
            }
            int toasts = ShadowToast.shownToastCount();
            boolean done = kind[0].equals("share") ? screen.deliver(share(new File(kind[1])))
                    : screen.act(kind[0], target[0], text);
            startServices(screen);
            screen.save(out, "screen-" + step);
            System.out.println("screen-" + step + " after " + line + (done ? "" : " (" + screen.note + ")") + ": "
                    + shown(screen) + toast(toasts));
            step++;
        }
    }

    /**
     * What another app's share of {@code file} starts: ACTION_SEND of the file's type with its content Uri as the
     * stream, for the activity Android resolves it to (the manifest's share target).
     */
    private static Intent share(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(URLConnection.guessContentTypeFromName(file.getName()))
                .putExtra(Intent.EXTRA_STREAM, Screen.document(file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        return intent.setClassName(target.packageName, target.name);
    }

    /** The shown activity and its texts, on one line. */
    private static String shown(Screen screen) {
        return screen.activity.getClass().getName() + " " + String.valueOf(screen.texts()).replace('\n', ' ');
    }

    /** The toast shown since {@code before} toasts, as the output shows it. */
    private static String toast(int before) {
        if (ShadowToast.shownToastCount() == before) {
            return "";
        }
        List<String> texts = new ArrayList<>();
        if (ShadowToast.getTextOfLatestToast() != null) {
            texts.add(ShadowToast.getTextOfLatestToast().replace('\n', ' '));
        } else if (ShadowToast.getLatestToast().getView() != null) { // a toast of the app's own layout
            Screen.collect(ShadowToast.getLatestToast().getView(), texts);
        }
        return " toast " + texts;
    }

    /** Starts each service the app asked for (Robolectric only records them), then lets it run. */
    private void startServices(Screen screen) throws Exception {
        int started = startId;
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() != null) {
                String name = service.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service)
                            .create());
                }
                services.get(name).withIntent(service).startCommand(0, ++startId);
            }
        }
        if (startId > started) {
            screen.run(1500);
        }
    }
}
