package com.fentedex.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Drives the app as Android would under Robolectric: starts an activity (with a parcelled copy of its Intent, as
 * Android hands it over; a result's Intent too), reports the network as a device does, lets its timers and threads run,
 * follows the activities it starts (pausing and stopping the one below, resuming it and handing it a result when the
 * top one finishes), answers the system's document picker with a file, does what a user does on the top window, and
 * reads or saves what the screen shows. Used by the tests and by Start.
 */
public final class Screen {
    public Activity activity;
    /** Why the last step did nothing, or null. */
    public String note;
    /** The activities below the shown one, as Android's back stack holds them. */
    private final java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();
    /** The request code each followed activity was started with (-1: no result asked for). */
    private final Map<Activity, Integer> requests = new HashMap<>();
    /** The controller of each activity launched, which moves it through its lifecycle as Android does. */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final List<Object> pickers = new ArrayList<>();
    /** The open system picker (get content, open document, pick) the shown activity waits on, and its request code. */
    private Intent picker;

    /** Creates the manifest's content providers, as Android does before any activity; Robolectric doesn't. */
    public static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
    }

    /** The app's first start of the service {@code type} (Robolectric only records starts), or null. */
    public static Intent startedService(Class<?> type) {
        return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(s -> s.getComponent() != null && s.getComponent().getClassName().equals(type.getName()))
                .findFirst().orElse(null);
    }

    /**
     * The device's network as Android reports it: its active network names its type (Robolectric's leaves the name
     * unset), and the system holds the sticky connectivity broadcast for it, so a receiver registered for
     * CONNECTIVITY_ACTION gets it at once.
     */
    private static void network() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network != null && network.getTypeName() == null) {
            ReflectionHelpers.setField(network, "mTypeName", ReflectionHelpers.callStaticMethod(
                    ConnectivityManager.class, "getNetworkTypeName",
                    ReflectionHelpers.ClassParameter.from(int.class, network.getType())));
        }
        if (app.registerReceiver(null, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) == null) {
            Intent sticky = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, network == null || !network.isConnected());
            if (network != null) {
                sticky.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network)
                        .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, network.getType());
            }
            app.sendStickyBroadcast(sticky);
        }
    }

    /** Starts the activity of {@code intent}, then follows what it starts for {@code millis} of run time. */
    public static Screen open(Intent intent, long millis) throws Exception {
        network();
        Screen screen = new Screen();
        screen.activity = screen.launch(intent, null);
        screen.run(millis);
        return screen;
    }

    /** Creates, starts and resumes the activity of {@code intent}; {@code caller} is the one that asked for a result. */
    private Activity launch(Intent intent, Activity caller) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, parcelled(intent));
        if (caller != null) {
            shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        }
        controllers.put(controller.get(), controller);
        return controller.setup().get();
    }

    /**
     * A copy of {@code intent} as the activity it starts (or the one a result goes back to) gets it on a device: every
     * Intent crosses to the system as a parcel, so the app's own extras come back as new objects.
     */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Whether the activity lets the one below show through (a translucent or floating window), so that one isn't stopped. */
    private static boolean seeThrough(Activity top) {
        TypedArray theme = top.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return theme.getBoolean(0, false) || top.getWindow().isFloating();
        } finally {
            theme.recycle();
        }
    }

    /** Stops the paused {@code shown} when what opened over it covers it, and destroys it when it is finishing. */
    private void cover(Activity shown, boolean seeThrough) {
        ActivityController<? extends Activity> controller = controllers.get(shown);
        if (controller == null || seeThrough && !shown.isFinishing()) {
            return;
        }
        controller.stop();
        stopped.add(shown);
        if (shown.isFinishing()) {
            controller.destroy();
            controllers.remove(shown);
            stopped.remove(shown);
        }
    }

    /**
     * Lets the main looper, its delayed messages and the app's own threads run; opens each started activity, also one
     * started as the time ran out (a slow machine's activity that starts another as it is created).
     */
    public void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult started =
                    next == null ? null : shadowOf(activity).getNextStartedActivityForResult();
            int request = started != null && started.intent == next ? started.requestCode : -1;
            if (next != null && next.getComponent() != null) {
                Activity caller = activity;
                pause(caller);
                if (!caller.isFinishing()) {
                    below.push(caller);
                }
                activity = launch(next, request >= 0 ? caller : null);
                requests.put(activity, request);
                cover(caller, seeThrough(activity));
            } else if (next != null && request >= 0 && Arrays.asList(Intent.ACTION_GET_CONTENT,
                    Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK).contains(next.getAction())) {
                // The system's picker opens over the activity (a device program these machines lack): pick answers it.
                picker = next;
                pause(activity);
                cover(activity, false);
            } else if (shadowOf(activity).getLastIntentSenderRequest() != null
                    && !pickers.contains(shadowOf(activity).getLastIntentSenderRequest())) {
                // The one sender the app starts is Play services' account picker, a device program this host lacks:
                // it answers as when its user cancels.
                ShadowActivity.IntentSenderRequest picker = shadowOf(activity).getLastIntentSenderRequest();
                pickers.add(picker);
                ReflectionHelpers.callInstanceMethod(activity, "onActivityResult",
                        ReflectionHelpers.ClassParameter.from(int.class, picker.requestCode),
                        ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_CANCELED),
                        ReflectionHelpers.ClassParameter.from(Intent.class, null));
            } else if (activity.isFinishing() && !below.isEmpty()) {
                Activity done = activity;
                pause(done);
                activity = below.pop();
                if (requests.getOrDefault(done, -1) >= 0) {
                    uncover(activity, done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } else {
                    uncover(activity, null, 0, null);
                }
                cover(done, false);
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        draw();
    }

    private void pause(Activity shown) {
        ActivityController<? extends Activity> controller = controllers.get(shown);
        if (controller != null && !shown.isDestroyed()) {
            controller.pause();
        }
    }

    /**
     * Shows {@code shown} again when what was over it has gone: restarts it if it was stopped, hands it the result of
     * {@code request} if one was asked for, then resumes it, in Android's order.
     */
    private void uncover(Activity shown, Intent request, int resultCode, Intent result) {
        ActivityController<? extends Activity> controller = controllers.get(shown);
        if (controller != null && stopped.remove(shown)) {
            controller.restart();
        }
        if (request != null) {
            shadowOf(shown).receiveResult(request, resultCode, parcelled(result));
        }
        if (controller != null) {
            controller.resume();
        }
    }

    /**
     * Hands {@code intent} to its activity as Android does when another app starts it while this one runs: a
     * singleTask activity already in the stack comes to the top (those over it finish) and gets it in onNewIntent;
     * otherwise a new one opens over the shown one. Then runs on.
     */
    public boolean deliver(Intent intent) throws Exception {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        boolean singleTask = activity.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean inStack = type.isInstance(activity) || below.stream().anyMatch(type::isInstance);
        Activity caller = activity;
        pause(caller);
        if (singleTask && inStack) {
            while (!type.isInstance(activity)) {
                Activity done = activity;
                done.finish();
                activity = below.pop();
                cover(done, false);
            }
            ActivityController<? extends Activity> controller = controllers.get(activity);
            if (stopped.remove(activity)) {
                controller.restart();
            }
            controller.newIntent(parcelled(intent)).resume();
        } else {
            below.push(caller);
            activity = launch(intent, null);
            requests.put(activity, -1);
            cover(caller, seeThrough(activity));
        }
        run(1500);
        return true;
    }

    /**
     * Answers the open system picker with {@code path} (an image or video file), as its user picks that file: the
     * activity that opened it gets a content Uri the app reads through its ContentResolver. False when no picker is
     * open or the file doesn't exist.
     */
    public boolean pick(String path) throws Exception {
        note = picker == null ? "no picker open" : !new File(path).isFile() ? "no such file" : null;
        if (note != null) {
            return false;
        }
        Intent result = new Intent().setData(document(new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent request = picker;
        picker = null;
        uncover(activity, request, Activity.RESULT_OK, result);
        run(1500);
        return true;
    }

    /**
     * A content Uri for {@code file} as the device's documents provider gives it: the app's ContentResolver reads its
     * content from the file (each open a new stream) and its display name and size as the provider answers them.
     */
    public static Uri document(File file) {
        Uri uri = new Uri.Builder().scheme("content").authority("com.android.externalstorage.documents")
                .appendPath("document").appendPath("primary:" + file.getName()).build();
        RoboCursor columns = new RoboCursor();
        columns.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE));
        columns.setResults(new Object[][] {{file.getName(), file.length()}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, columns);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /**
     * Draws the shown windows as a device draws a frame, the activity's (over the activities below that show through
     * it) and those over it (dimmed behind where they ask), so a view that throws while drawing fails the step.
     */
    private Bitmap draw() {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> roots = roots();
        Activity upper = activity;
        for (Activity next : below) {
            if (!seeThrough(upper)) {
                break;
            }
            roots.add(next.getWindow().getDecorView()); // shows through the one above
            upper = next;
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View window = roots.get(i);
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
            }
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** The activity's shown windows, top first: its popup windows, dialogs and bottom sheets, then its own window. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (window.getVisibility() == View.VISIBLE && window != activity.getWindow().getDecorView()
                    && owns(window.getContext())) {
                roots.add(window);
            }
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private boolean owns(Context context) {
        while (context != activity && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    /** Clicks the view with the id named {@code target}, or else the first shown view whose text is {@code target}. */
    public boolean click(String target) throws Exception {
        return act("click", target, null);
    }

    /**
     * Does what a user does to the view {@code target} (an id name, else a shown text) in the top window that holds
     * it (popup window, dialog or bottom sheet, then the activity), then runs on: click (a list's row as the list
     * does); type {@code text} (into a field, or as keys to a view that reads keys); key {@code text} (the keyboard's
     * go, search, send, next or done button); scroll (swipes a list up to its end and once more, so load-more runs);
     * refresh (swipes it down to its top and pulls once more, so refresh runs); pick answers the open system picker with
     * the file {@code target} (see {@link #pick}). False, with {@link #note} saying why, when no such view is shown
     * within 3 s, the view is disabled (a tap on it does nothing, as on a device) or the step did nothing.
     */
    public boolean act(String kind, String target, String text) throws Exception {
        if (kind.equals("pick")) {
            return pick(target);
        }
        note = null;
        View view = find(target);
        for (int wait = 0; view == null && wait < 6; wait++) { // a view may come a moment later (a prompt, loaded data)
            run(500);
            view = find(target);
        }
        if (view == null) {
            note = "not found";
            return false;
        }
        boolean done = true;
        switch (kind) {
            case "click":
                while (!view.isClickable() && view.getParent() instanceof View
                        && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
                if (!view.isEnabled()) {
                    note = "disabled: the tap did nothing";
                    done = false;
                } else if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    done = list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    done = view.performClick();
                }
                break;
            case "type":
                view.requestFocus();
                if (view instanceof TextView) {
                    ((TextView) view).setText(text);
                } else {
                    KeyCharacterMap keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
                    for (KeyEvent key : keys.getEvents(text.toCharArray())) {
                        view.dispatchKeyEvent(key);
                    }
                }
                break;
            case "key":
                InputConnection input = view.onCreateInputConnection(new EditorInfo());
                done = input != null && input.performEditorAction(
                        Arrays.asList("", "", "go", "search", "send", "next", "done").indexOf(text));
                break;
            case "scroll":
            case "refresh":
                int down = kind.equals("refresh") ? 1 : -1;
                for (int i = 0; i < 50 && view.canScrollVertically(-down); i++) {
                    swipe(view, down);
                }
                swipe(view, down);
                break;
            default:
                throw new IllegalArgumentException(kind);
        }
        run(1500);
        if (!done && note == null) {
            note = "not done";
        }
        return done;
    }

    private View find(String target) {
        int id = activity.getResources().getIdentifier(target, "id", activity.getPackageName());
        for (View root : roots()) {
            View view = id != 0 ? root.findViewById(id) : null;
            if (view == null) {
                view = findText(root, target);
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Drags a finger from the middle of {@code view} over most of the window, up (-1) or down (1), then runs on. */
    private void swipe(View view, int direction) throws Exception {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float dy = direction * root.getHeight() * 0.8f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + i * 16, action, x, y + dy * Math.min(i, 10) / 10, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        run(300);
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews, in layout order, the activity's window first, then those over it. */
    /** The shown activity's fragment of this type (one its own fragment manager holds), or null. */
    public <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), texts);
        }
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Writes NAME.png (the window drawn by Robolectric's native graphics) and NAME.txt (activity and texts). */
    public void save(File dir, String name) throws IOException {
        dir.mkdirs();
        Bitmap bitmap = draw();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            out.println("activity: " + activity.getClass().getName());
            for (String text : texts()) {
                out.println(text);
            }
        }
    }
}
