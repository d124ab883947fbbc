/*
 * Re-emits upstream signals on a Scheduler.Worker thread. onNext, onError and onComplete only
 * store the item or terminal state and call drain. drain uses the inherited atomic integer as a
 * work-in-progress counter, so only one worker task runs at a time. run then either signals a
 * fused downstream to poll this object as its queue, or polls the queue itself, forwarding items
 * and ending through checkTerminated according to delayError. onSubscribe must come first, because
 * it creates or adopts the queue that the other methods read.
 */
package reactive;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.observers.BasicIntQueueDisposable;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.plugins.RxJavaPlugins;
import rx.Observer;
import rx.Scheduler;

import app.spark.listeners.TextCodec;

public final class ObserveOnSubscriber<T> extends BasicIntQueueDisposable<T> implements Observer<T>, Runnable
{
    public final Observer<? super T> downstream;

    public final Scheduler.Worker worker;

    public final boolean delayError;

    public final int bufferSize;

    /**
     * Set once in onSubscribe: either the upstream itself when it agreed to fuse, or a
     * SpscLinkedArrayQueue with link size bufferSize.
     */
    public SimpleQueue<T> queue;

    public Disposable upstream;

    /**
     * Written before done is set, so a drain that sees done as true also sees the error.
     */
    public Throwable error;

    public volatile boolean done;

    public volatile boolean cancelled;

    public int sourceMode;

    // 下游是否请求了异步融合
    public boolean outputFused;

    public ObserveOnSubscriber(Observer<? super T> actual, Scheduler.Worker worker, boolean delayError, int bufferSize)
    {
        this.downstream = actual;
        this.worker = worker;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void onComplete()
    {
        if (done)
        {
            return;
        }
        done = true;
        drain();
    }

    @Override
    public void dispose()
    {
        if (!cancelled)
        {
            cancelled = true;
            upstream.dispose();
            worker.dispose();
            if (!outputFused)
            {
                // If no drain is running, the queue is cleared here; otherwise the running drain
                // sees cancelled and clears the queue itself. The increment also stops later
                // drains from scheduling. A fused downstream owns the queue, so it is left alone
                // in that case.
                if (getAndIncrement() == 0)
                {
                    queue.clear();
                }
            }
        }
    }

    @Override
    public boolean isDisposed()
    {
        return cancelled;
    }

    public void clear()
    {
        queue.clear();
    }

    @Override
    public void onError(final Throwable e)
    {
        if (done)
        {
            RxJavaPlugins.onError(e);
            return;
        }
        error = e;
        done = true;
        drain();
    }

    @Override
    public void onNext(final T t)
    {
        if (done)
        {
            return;
        }

        // In ASYNC mode the item already sits in the upstream's queue and onNext is only a
        // wake-up, so nothing is offered here.
        if (sourceMode != QueueDisposable.ASYNC)
        {
            queue.offer(t);
        }
        drain();
    }

    @Override
    public int requestFusion(final int requestedMode)
    {
        // Only ASYNC is granted. For example, a request of ANY yields ASYNC, while SYNC alone
        // yields NONE.
        if ((requestedMode & QueueDisposable.ASYNC) != 0)
        {
            outputFused = true; //标记此订户为融合的
            return QueueDisposable.ASYNC;
        }
        return QueueDisposable.NONE;
    }

    @Override
    public void onSubscribe(final Disposable s)
    {
        if (upstream == null)
        {
            upstream = s;
            if (s instanceof QueueDisposable)
            {
                @SuppressWarnings("unchecked") final QueueDisposable<T> qs = (QueueDisposable<T>) s;

                // BOUNDARY tells the upstream that poll will run on the worker thread, so an
                // upstream whose work must stay on its own thread can decline to fuse.
                final int m = qs.requestFusion(QueueDisposable.ANY | QueueDisposable.BOUNDARY);
                if (m == QueueDisposable.SYNC)
                {
                    sourceMode = m;
                    queue = qs;
                    // A SYNC upstream already holds every item and ends when poll returns null, so
                    // the stream counts as done at once and draining starts right after the
                    // downstream subscribes.
                    done = true;

                    downstream.onSubscribe(this);
                    drain();
                    return;
                }
                if (m == QueueDisposable.ASYNC)
                {
                    sourceMode = m;
                    queue = qs;

                    downstream.onSubscribe(this);
                    return;
                }
            }
            queue = new SpscLinkedArrayQueue<T>(bufferSize);

            downstream.onSubscribe(this);
        }
        else
        {
            // A second onSubscribe keeps the first upstream: the new Disposable is dropped and a
            // protocol violation goes to the plugin handler.
            s.dispose();
            RxJavaPlugins.onError(new ProtocolViolationException(TextCodec.decode("")));
        }
    }

    public boolean checkTerminated(final boolean d, final boolean empty, final Observer<? super T> a)
    {
        if (cancelled)
        {
            queue.clear();
            return true;
        }
        if (d)
        {
            Throwable e = error;
            // Example with done set, an error, and 3 queued items. With delayError, the items go
            // out first and onError follows once the queue is empty; without it, the items are
            // discarded and onError is sent at once. Completion without an error always waits for
            // an empty queue.
            if (delayError)
            {
                if (empty)
                {
                    cancelled = true;
                    if (e != null)
                    {
                        a.onError(e);
                    }
                    else
                    {
                        a.onComplete();
                    }
                    worker.dispose();
                    return true;
                }
            }
            else
            {
                if (e != null)
                {
                    cancelled = true;
                    queue.clear();
                    a.onError(e);
                    worker.dispose();
                    return true;
                }
                else if (empty)
                {
                    cancelled = true;
                    a.onComplete();
                    worker.dispose();
                    return true;
                }
            }
        }

        return false;
    }

    public void drain()
    {
        // Example: the first call moves the counter from 0 to 1 and schedules run. Calls made
        // while run is busy raise it to 2 or more, so addAndGet(-missed) stays non-zero and run
        // loops again instead of a second task starting.
        if (getAndIncrement() == 0)
        {
            worker.schedule(this);
        }
    }

    public boolean isEmpty()
    {
        return queue.isEmpty();
    }

    public T poll() throws Exception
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
                downstream.onError(error);
                worker.dispose();
                return;
            }

            // In fused mode, a null onNext only tells the downstream that items can be polled from
            // this object.
            downstream.onNext(null);

            if (d)
            {
                cancelled = true;
                ex = error;
                if (ex != null)
                {
                    downstream.onError(ex);
                }
                else
                {
                    downstream.onComplete();
                }
                worker.dispose();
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

        final SimpleQueue<T> q = queue;
        final Observer<? super T> a = downstream;

        for (; ; )
        {

            if (checkTerminated(done, q.isEmpty(), a))
            {
                return;
            }

            for (; ; )
            {
                // done is read before poll, so a true d together with an empty poll proves nothing
                // is left to emit.
                boolean d = done;
                T v;

                try
                {
                    v = q.poll();
                }
                catch (Throwable ex)
                {
                    Exceptions.throwIfFatal(ex);
                    // A failing poll ends the stream: the upstream is cancelled, remaining items
                    // are dropped and the error is sent downstream.
                    cancelled = true;
                    upstream.dispose();
                    q.clear();
                    a.onError(ex);
                    worker.dispose();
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

                a.onNext(v);
            }
            missed = addAndGet(-missed);
            if (missed == 0)
            {
                break;
            }
        }
    }
}
