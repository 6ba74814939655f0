package app.ui.group;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A failed search leaves the screen as it was; the error is logged.
 */
public final class UserFollowsErrorConsumer implements Consumer<Throwable> {
    public static final UserFollowsErrorConsumer INSTANCE = new UserFollowsErrorConsumer();

    private UserFollowsErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Log.w("SelectUser", "follows failed", throwable);
    }
}
