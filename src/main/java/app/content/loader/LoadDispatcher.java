/*
 * Three static finish overloads, each taking a LoadListener and up to three further arguments.
 * Each body is empty.
 */
package app.content.loader;

import java.util.List;

public final class LoadDispatcher {

    public static void finish(LoadListener listener) {
    }

    public static void finish(LoadListener listener, Object courseStatus, Object courseList) {
    }

    public static void finish(LoadListener listener, Object courseStatus, Object courseList, List params) {
    }
}
