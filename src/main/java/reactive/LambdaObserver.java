/*
 * Adapts four callbacks to an Observer that is also a Disposable, keeping the upstream Disposable
 * as its own AtomicReference value. The DISPOSED marker in that slot is the one terminal flag.
 * onError and onComplete set it before calling their callback, dispose() sets it and disposes
 * upstream, and onNext does nothing once it is set. A failing callback is routed to onError, or to
 * RxJavaPlugins.onError once the observer has terminated.
 */
package reactive;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.exceptions.CompositeException;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import rx.Observer;

/**
 * Hands each signal to its callback; after an error, a completion or dispose() it takes no more.
 */
public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    public final Consumer<? super T> onNext;
    public final Consumer<? super Throwable> onError;
    public final Action onComplete;
    public final Consumer<? super Disposable> onSubscribe;

    public LambdaObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Consumer<? super Disposable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce refuses a second Disposable, so a repeated onSubscribe never reaches the
        // callback.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                onSubscribe.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                // After a non-fatal failure, upstream is disposed first so no more items arrive
                // while onError handles the failure.
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (isDisposed()) {
            RxJavaPlugins.onError(t);
            return;
        }
        // Marks termination before the callback runs, so an onNext or onComplete arriving from
        // inside it is ignored.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // Both the original error and the callback's own failure are reported together.
            RxJavaPlugins.onError(new CompositeException(Arrays.asList(t, e)));
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
