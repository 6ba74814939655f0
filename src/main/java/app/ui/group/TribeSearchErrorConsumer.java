package app.ui.group;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * A failed search leaves the screen as it was; the error is logged.
 */
public final class TribeSearchErrorConsumer implements Consumer<Throwable> {
    public static final TribeSearchErrorConsumer INSTANCE = new TribeSearchErrorConsumer();

    private TribeSearchErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) {
        Log.w("SelectTribe", "search failed", throwable);
    }
}
