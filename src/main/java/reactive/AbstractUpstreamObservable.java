package reactive;

import rx.AbstractObservable;
import rx.Source;

/**
 * 持有上游源的基类
 *
 * @param <T> the value type
 * @param <U> the output value type
 */
public abstract class AbstractUpstreamObservable<T, U> extends AbstractObservable<U>
{
    public final Source<T> source;

    public AbstractUpstreamObservable(Source<T> source)
    {
        this.source = source;
    }
}
