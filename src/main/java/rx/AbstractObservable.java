package rx;

import java.util.Objects;

import app.spark.listeners.TextCodec;
import plugins.PluginHooks;
import util.MiscUtils;

public abstract class AbstractObservable<T> implements Source<T> {
    public final void subscribe(Observer<? super T> observer) {
        Objects.requireNonNull(observer, TextCodec.decode(""));
        try {
            TextCodec.decode("");
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            MiscUtils.throwIfFatal(th);
            PluginHooks.onError(th);
            NullPointerException nullPointerException = new NullPointerException(TextCodec.decode(""));
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }

    public abstract void subscribeActual(Observer<? super T> observer);
}
