package app.ui.group;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A failed search leaves the screen as it was; the error is logged.
 */
public final class LocationErrorConsumer implements Consumer<Throwable> {
    public static final LocationErrorConsumer instance = new LocationErrorConsumer();

    private LocationErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Log.w("SelectLocation", "search failed", throwable);
    }
}
