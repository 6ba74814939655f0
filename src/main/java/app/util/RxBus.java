/*
 * An app-wide event bus: post pushes BaseEvent objects into one serialized PublishProcessor, and
 * observe or toObservable give each subscriber a stream of only the events of one class. A
 * PublishProcessor keeps no history, so subscribers see only events posted after they subscribe.
 * The static helpers at the end dispose subscriptions and skip null or already disposed ones.
 */
package app.util;

import androidx.annotation.Nullable;

import event.BaseEvent;

public class RxBus {

    public final io.reactivex.processors.FlowableProcessor<Object> bus;

    private RxBus() {
        io.reactivex.processors.FlowableProcessor<Object> subject = io.reactivex.processors.PublishProcessor.create();
        // Serializes the subject so events posted from several threads arrive one at a time.
        bus = subject.toSerialized();
    }

    /**
     * The instance is created when RxBus is loaded, and class loading makes that thread-safe.
     */
    public static class Holder {
        /**
         * Points at the same bus as RxBus.instance; getDefault reads it through Holder.
         */
        public static final RxBus instance = RxBus.instance;
        public static final RxBus INSTANCE = instance;
    }

    // The one bus and its subject, read under the names its callers use.
    public static final RxBus instance = new RxBus();
    /**
     * Both fields expose the same serialized processor, so calling onNext on either does what post
     * does.
     */
    public static final io.reactivex.processors.FlowableProcessor<Object> subject = instance.bus;
    public static final io.reactivex.processors.FlowableProcessor<Object> matchSubscribeSubject = instance.bus;

    public static RxBus getDefault() {
        return Holder.instance;
    }

    public <T extends BaseEvent> io.reactivex.Flowable<T> toObservable(Class<T> clazz) {
        return observe(clazz);
    }

    public <T extends BaseEvent> void post(final T event) {
        // Delivered on the posting thread to subscribers listening at that moment; with no
        // subscribers, the event is dropped.
        bus.onNext(event);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseEvent> io.reactivex.Flowable<T> observe(Class<T> clazz) {
        io.reactivex.processors.FlowableProcessor<Object> bus = this.bus;
        // keep only events of the requested type
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(clazz, "clazz is null");
        io.reactivex.functions.Predicate isInstance = io.reactivex.internal.functions.Functions.isInstanceOf(clazz);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(isInstance, "predicate is null");
        io.reactivex.internal.operators.flowable.FlowableFilter filtered = new io.reactivex.internal.operators.flowable.FlowableFilter<>(bus, isInstance);
        // cast the remaining events to the requested type
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(clazz, "clazz is null");
        io.reactivex.functions.Function castToClass = io.reactivex.internal.functions.Functions.castFunction(clazz);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(castToClass, "mapper is null");
        io.reactivex.internal.operators.flowable.FlowableMap mapped = new io.reactivex.internal.operators.flowable.FlowableMap<>(filtered, castToClass);
        // A subscriber that requests slowly receives only the newest pending event; older
        // undelivered ones are dropped instead of ending the stream with
        // MissingBackpressureException.
        io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest wrapped = new io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest<>(mapped);
        // Each matching event passes through ReportConsumer.s_instance before reaching the
        // subscriber.
        ReportConsumer onNext = ReportConsumer.s_instance;
        io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.emptyConsumer();
        io.reactivex.functions.Action onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onNext, "onNext is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onError, "onError is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onComplete, "onComplete is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onComplete, "onAfterTerminate is null");
        // Nothing flows until subscribe; each subscription builds its own chain from the shared
        // bus.
        return new io.reactivex.internal.operators.flowable.FlowableDoOnEach<>(wrapped, onNext, onError, onComplete, onComplete);
    }

    /**
     * Null and already disposed handles are skipped, so repeated calls from several teardown paths
     * are harmless.
     */
    public static void disposeIfActive(@Nullable io.reactivex.disposables.Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Alias of disposeIfActive.
     */
    public static void dispose(@Nullable io.reactivex.disposables.Disposable disposable) {
        disposeIfActive(disposable);
    }

    public static void removeObserver(@Nullable io.reactivex.disposables.Disposable disposable) {
        disposeIfActive(disposable);
    }

    /**
     * Disposing a CompositeDisposable disposes every member and makes later add calls dispose
     * their argument at once, so a disposed composite can't be reused.
     */
    public static void disposeResource(@Nullable io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}
