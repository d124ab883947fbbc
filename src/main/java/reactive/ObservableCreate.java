/*
 * Turns a ChannelParser into an Observable. Each subscriber gets its own CreateEmitter and
 * receives it through onSubscribe before parsing starts, so it can dispose early. parseChannel
 * then runs with that emitter on the subscribing thread. A non-fatal throwable from the parser
 * reaches the downstream as onError through the emitter.
 */
package reactive;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import rx.AbstractObservable;
import rx.Observer;
import rx.Tag;

import app.home.ChannelParser;
import app.spark.listeners.TextCodec;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableCreate<T> extends AbstractObservable<T>
{
    public final ChannelParser source;

    public ObservableCreate(ChannelParser source)
    {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer)
    {
        CreateEmitter<T> parent = new CreateEmitter<>(observer);
        observer.onSubscribe(parent);

        try
        {
            source.parseChannel(parent);
        }
        catch (Throwable ex)
        {
            // Fatal errors such as VirtualMachineError are rethrown instead of being delivered.
            Exceptions.throwIfFatal(ex);
            parent.emitError(ex);
        }
    }

    public static final class CreateEmitter<T> extends AtomicReference<Disposable> implements Tag<T>, Disposable
    {
        public final Observer<? super T> downstream;

        public CreateEmitter(Observer<? super T> downstream)
        {
            this.downstream = downstream;
        }

        public void emitError(Throwable error)
        {
            // Once disposed, the error can no longer reach the downstream, so it goes to the
            // global RxJavaPlugins handler instead of being lost.
            if (isDisposed())
            {
                RxJavaPlugins.onError(error);
                return;
            }
            try
            {
                downstream.onError(error);
            }
            finally
            {
                // Disposing in finally marks the emitter done even if onError throws, so any later
                // error goes to the plugin handler.
                DisposableHelper.dispose(this);
            }
        }

        @Override
        public void dispose()
        {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed()
        {
            // Disposed only when the slot holds the shared DISPOSED marker; both null and any
            // other Disposable read as live.
            return DisposableHelper.DISPOSED == get();
        }

        @Override
        public String toString()
        {
            return String.format(TextCodec.decode("QBIZRBZE"), CreateEmitter.class.getSimpleName(), super.toString());
        }
    }

}
