/*
 * Callbacks a source delivers to: the subscription handle, each item, completion and errors.
 */
package rx;

import io.reactivex.disposables.Disposable;

public interface Observer<T> {
    void onComplete();

    void onError(Throwable th);

    void onNext(T t);

    void onSubscribe(Disposable disposable);
}
