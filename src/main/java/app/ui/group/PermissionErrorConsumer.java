package app.ui.group;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A failed permission request leaves the screen as it was; the error is logged.
 */
public final class PermissionErrorConsumer implements Consumer<Throwable> {
    public static final PermissionErrorConsumer instance = new PermissionErrorConsumer();

    private PermissionErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Log.w("SelectLocation", "permission request failed", throwable);
    }
}
