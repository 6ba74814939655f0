package app.report.exposure.task.view;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the attach/detach flags of exposable views, keyed weakly by the view.
 */
public class ExposableViewHelper {

    public static final Map<View, Boolean> ignoreAttach = new WeakHashMap<>();
    public static final Map<View, Boolean> ignoreDetach = new WeakHashMap<>();

    public static void setIgnoreAttachEvent(View view, boolean ignore) {
        ignoreAttach.put(view, ignore);
    }

    public static void setIgnoreDetachEvent(View view, boolean ignore) {
        ignoreDetach.put(view, ignore);
    }
}
