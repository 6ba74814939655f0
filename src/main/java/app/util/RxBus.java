package app.util;

import androidx.annotation.Nullable;

import event.BaseEvent;

/**
 * One bus for the whole process, reached through Holder.instance. The private constructor keeps
 * other instances from being made.
 */
public class RxBus {

    public final y.b.j0.a<Object> bus;

    private RxBus() {
        y.b.j0.a<Object> subject = new y.b.j0.b<>();
        // Wraps the subject in y.b.j0.c unless it already is one, so the wrapping is never
        // doubled.
        bus = !(subject instanceof y.b.j0.c) ? new y.b.j0.c<>(subject) : subject;
    }

    /**
     * The instance is created the first time Holder is loaded, and class loading makes that
     * thread-safe.
     */
    public static class Holder {
        public static final RxBus instance = new RxBus();
    }

    /**
     * Passes the event to every observer subscribed at that moment.
     */
    public <T extends BaseEvent> void post(final T event) {
        bus.onNext(event);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseEvent> y.b.f<T> observe(Class<T> clazz) {
        y.b.j0.a<Object> bus = this.bus;
        // keep only events of the requested type
        y.b.g0.b.b.a(clazz, "clazz is null");
        y.b.f0.o isInstance = y.b.g0.b.a.b(clazz);
        y.b.g0.b.b.a(isInstance, "predicate is null");
        y.b.g0.e.a.d filtered = new y.b.g0.e.a.d<>(bus, isInstance);
        // cast the remaining events to the requested type
        y.b.g0.b.b.a(clazz, "clazz is null");
        y.b.g0.b.a.l castToClass = new y.b.g0.b.a.l<>(clazz);
        y.b.g0.b.b.a(castToClass, "mapper is null");
        y.b.g0.e.a.i mapped = new y.b.g0.e.a.i<>(filtered, castToClass);
        y.b.g0.e.a.l wrapped = new y.b.g0.e.a.l<>(mapped);
        RxBusEventConsumer onNext = RxBusEventConsumer.INSTANCE;
        y.b.f0.f onError = y.b.g0.b.a.d;
        y.b.f0.a onComplete = y.b.g0.b.a.c;
        y.b.g0.b.b.a(onNext, "onNext is null");
        y.b.g0.b.b.a(onError, "onError is null");
        y.b.g0.b.b.a(onComplete, "onComplete is null");
        y.b.g0.b.b.a(onComplete, "onAfterTerminate is null");
        return new y.b.g0.e.a.c<>(wrapped, onNext, onError, onComplete, onComplete);
    }

    /**
     * Does nothing on null, and the isDisposed check keeps a disposed resource from being disposed
     * again.
     */
    public static void disposeIfActive(@Nullable y.b.d0.c disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Does nothing on null or when the container's e flag is already set.
     */
    public static void disposeResource(@Nullable y.b.d0.b compositeDisposable) {
        if (compositeDisposable != null && !compositeDisposable.e) {
            compositeDisposable.dispose();
        }
    }
}
