/*
 * Moves the subscription to the upstream onto a Scheduler. subscribeActual hands the downstream
 * its Disposable on the caller's thread, then schedules a task that subscribes the source from the
 * scheduler's thread. Items and terminal events pass through unchanged, on whatever thread the
 * upstream emits them.
 */
package reactive;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import rx.Observer;
import rx.Scheduler;
import rx.Source;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable<T> extends AbstractUpstreamObservable<T, T>
{
    public final Scheduler scheduler;

    public SubscribeOnObservable(Source<T> source, Scheduler scheduler)
    {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer)
    {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        observer.onSubscribe(parent);

        // The scheduled task's Disposable is stored in parent itself. If the downstream has
        // already disposed, setOnce disposes the task, so a task that has not started is
        // cancelled.
        DisposableHelper.setOnce(parent, scheduler.schedule(new SubscribeTask(parent)));
    }

    public final class SubscribeTask implements Runnable
    {
        public final SubscribeOnObserver<T> parent;

        public SubscribeTask(SubscribeOnObserver<T> subscribeOnObserver)
        {
            parent = subscribeOnObserver;
        }

        @Override
        public void run()
        {
            source.subscribe(parent);
        }
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable
    {
        public final Observer<? super T> downstream;

        /**
         * Holds the upstream's Disposable apart from the task slot, so each can be set once
         * regardless of which arrives first.
         */
        public final AtomicReference<Disposable> upstream;

        public SubscribeOnObserver(Observer<? super T> downstream)
        {
            this.downstream = downstream;
            this.upstream = new AtomicReference<Disposable>();
        }

        @Override
        public void onComplete()
        {
            downstream.onComplete();
        }

        @Override
        public void dispose()
        {
            // Disposes both the upstream and the task; isDisposed reads only the task slot.
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed()
        {
            return DisposableHelper.DISPOSED == this.get();
        }

        @Override
        public void onError(Throwable t)
        {
            downstream.onError(t);
        }

        @Override
        public void onNext(T t)
        {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable s)
        {
            DisposableHelper.setOnce(upstream, s);
        }
    }
}
