package app.util;

import event.BaseEvent;
import io.reactivex.functions.Consumer;

/**
 * Holds no state, so the single shared instance can serve every subscription.
 */
public final class ReportConsumer implements Consumer<Object> {

    public static final ReportConsumer s_instance = new ReportConsumer();

    private ReportConsumer() {}

    @Override
    public final void accept(Object t) {
        // the cast rejects anything that is not an event
        BaseEvent value = (BaseEvent) t;
    }

}
