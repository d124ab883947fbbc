package reactive;

/**
 * 持有上游源的基类
 *
 * @param <T> the value type
 * @param <U> the output value type
 */
public abstract class AbstractUpstreamObservable<T, U> extends a6.b_2<U>
{
    public final a6.d_2<T> source;

    public AbstractUpstreamObservable(a6.d_2<T> source)
    {
        this.source = source;
    }
}
