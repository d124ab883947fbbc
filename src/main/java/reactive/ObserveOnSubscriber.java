package reactive;

import rx.e_2;
import rx.f;

import app.spark.listeners.TextCodec;

public final class ObserveOnSubscriber<T> extends g6.a_2<T> implements e_2<T>, Runnable
{
    public final e_2<? super T> downstream;

    public final f.b_2 worker;

    public final boolean delayError;

    public final int bufferSize;

    public k6.b_2<T> queue;

    public b6.b_2 upstream;

    public Throwable error;

    public volatile boolean done;

    public volatile boolean cancelled;

    public int sourceMode;

    // 下游是否请求了异步融合
    public boolean outputFused;

    public ObserveOnSubscriber(e_2<? super T> actual, f.b_2 worker, boolean delayError, int bufferSize)
    {
        this.downstream = actual;
        this.worker = worker;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void a()
    {
        if (done)
        {
            return;
        }
        done = true;
        drain();
    }

    @Override
    public void b()
    {
        if (!cancelled)
        {
            cancelled = true;
            upstream.b();
            worker.b();
            if (!outputFused)
            {
                if (getAndIncrement() == 0)
                {
                    queue.clear();
                }
            }
        }
    }

    @Override
    public boolean c()
    {
        return cancelled;
    }

    public void clear()
    {
        queue.clear();
    }

    @Override
    public void d(final Throwable e)
    {
        if (done)
        {
            l6.a_2.a(e);
            return;
        }
        error = e;
        done = true;
        drain();
    }

    @Override
    public void e(final T t)
    {
        if (done)
        {
            return;
        }

        // 模式 2 为异步融合，此时值由上游队列提供
        if (sourceMode != 2)
        {
            queue.offer(t);
        }
        drain();
    }

    @Override
    public int f(final int requestedMode)
    {
        if ((requestedMode & 2) != 0)
        {
            outputFused = true; //标记此订户为融合的
            return 2;
        }
        return 0;
    }

    @Override
    public void g(final b6.b_2 s)
    {
        if (upstream == null)
        {
            upstream = s;
            if (s instanceof k6.a_2)
            {
                @SuppressWarnings("unchecked") final k6.a_2<T> qs = (k6.a_2<T>) s;

                // 1 为同步融合，2 为异步融合
                final int m = qs.f(7);
                if (m == 1)
                {
                    sourceMode = m;
                    queue = qs;
                    done = true;

                    downstream.g(this);
                    drain();
                    return;
                }
                if (m == 2)
                {
                    sourceMode = m;
                    queue = qs;

                    downstream.g(this);
                    return;
                }
            }
            queue = new k6.c<T>(bufferSize);

            downstream.g(this);
        }
        else
        {
            s.b();
            l6.a_2.a(new c6.c(TextCodec.decode("")));
        }
    }

    public boolean checkTerminated(final boolean d, final boolean empty, final e_2<? super T> a)
    {
        if (cancelled)
        {
            queue.clear();
            return true;
        }
        if (d)
        {
            Throwable e = error;
            if (delayError)
            {
                if (empty)
                {
                    cancelled = true;
                    if (e != null)
                    {
                        a.d(e);
                    }
                    else
                    {
                        a.a();
                    }
                    worker.b();
                    return true;
                }
            }
            else
            {
                if (e != null)
                {
                    cancelled = true;
                    queue.clear();
                    a.d(e);
                    worker.b();
                    return true;
                }
                else if (empty)
                {
                    cancelled = true;
                    a.a();
                    worker.b();
                    return true;
                }
            }
        }

        return false;
    }

    public void drain()
    {
        if (getAndIncrement() == 0)
        {
            worker.d(this);
        }
    }

    public boolean isEmpty()
    {
        return queue.isEmpty();
    }

    public T poll()
    {
        return queue.poll();
    }

    public void run()
    {
        if (outputFused)
        {
            drainFused();
        }
        else
        {
            drainNormal();
        }
    }

    //此处的fusionMode == ASYNC
    void drainFused()
    {
        int missed = 1;

        for (; ; )
        {
            if (cancelled)
            {
                return;
            }

            boolean d = done;
            Throwable ex = error;

            if (!delayError && d && ex != null)
            {
                cancelled = true;
                downstream.d(error);
                worker.b();
                return;
            }

            downstream.e(null);

            if (d)
            {
                cancelled = true;
                ex = error;
                if (ex != null)
                {
                    downstream.d(ex);
                }
                else
                {
                    downstream.a();
                }
                worker.b();
                return;
            }

            missed = addAndGet(-missed);
            if (missed == 0)
            {
                break;
            }
        }
    }

    void drainNormal()
    {
        int missed = 1;

        final k6.b_2<T> q = queue;
        final e_2<? super T> a = downstream;

        for (; ; )
        {

            if (checkTerminated(done, q.isEmpty(), a))
            {
                return;
            }

            for (; ; )
            {
                boolean d = done;
                T v;

                try
                {
                    v = q.poll();
                }
                catch (Throwable ex)
                {
                    l5.d_2.K(ex);
                    cancelled = true;
                    upstream.b();
                    q.clear();
                    a.d(ex);
                    worker.b();
                    return;
                }

                boolean empty = v == null;

                if (checkTerminated(d, empty, a))
                {
                    return;
                }

                if (empty)
                {
                    break;
                }

                a.e(v);
            }
            missed = addAndGet(-missed);
            if (missed == 0)
            {
                break;
            }
        }
    }
}
