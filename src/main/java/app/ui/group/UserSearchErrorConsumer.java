package app.ui.group;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A failed search leaves the screen as it was; the error is logged.
 */
public final class UserSearchErrorConsumer implements Consumer<Throwable> {
    public static final UserSearchErrorConsumer INSTANCE = new UserSearchErrorConsumer();

    private UserSearchErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Log.w("SelectUser", "search failed", throwable);
    }
}
