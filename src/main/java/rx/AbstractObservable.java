/*
 * Base for sources: it checks that the observer is not null, then hands it to subscribeActual. A
 * NullPointerException from subscribeActual is rethrown unchanged. Any other non-fatal throwable
 * is reported to RxJavaPlugins.onError and rethrown wrapped in a NullPointerException, with the
 * original as its cause.
 */
package rx;

import java.util.Objects;

import app.spark.listeners.TextCodec;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class AbstractObservable<T> implements Source<T> {
    public final void subscribe(Observer<? super T> observer) {
        Objects.requireNonNull(observer, TextCodec.decode(""));
        try {
            TextCodec.decode("");
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            RxJavaPlugins.onError(th);
            NullPointerException nullPointerException = new NullPointerException(TextCodec.decode(""));
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }

    public abstract void subscribeActual(Observer<? super T> observer);
}
