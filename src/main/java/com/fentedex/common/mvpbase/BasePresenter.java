package com.fentedex.common.mvpbase;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the model and a weak reference to the view; the subscriptions it adds are dropped in dispose.
 */
public abstract class BasePresenter<M, V> {
    public M model;
    public WeakReference<V> viewRef;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void attachModelView(M model, V view) {
        this.model = model;
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * The attached view, or null once it is detached or collected.
     */
    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public void onDettach() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        disposables.clear();
    }
}
