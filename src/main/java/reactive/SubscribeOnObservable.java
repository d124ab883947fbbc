package reactive;

import rx.e_2;
import rx.f;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable<T> extends AbstractUpstreamObservable<T, T>
{
    public final f scheduler;

    public SubscribeOnObservable(a6.d_2<T> source, f scheduler)
    {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void b(final e_2<? super T> observer)
    {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        observer.g(parent);

        e6.a_2.d(parent, scheduler.b(new SubscribeTask(parent)));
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
            ((a6.b_2<T>) source).a(parent);
        }
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<b6.b_2> implements e_2<T>, b6.b_2
    {
        public final e_2<? super T> downstream;

        public final AtomicReference<b6.b_2> upstream;

        public SubscribeOnObserver(e_2<? super T> downstream)
        {
            this.downstream = downstream;
            this.upstream = new AtomicReference<b6.b_2>();
        }

        @Override
        public void a()
        {
            downstream.a();
        }

        @Override
        public void b()
        {
            e6.a_2.a(upstream);
            e6.a_2.a(this);
        }

        @Override
        public boolean c()
        {
            return e6.a_2.c == (b6.b_2) this.get();
        }

        @Override
        public void d(Throwable t)
        {
            downstream.d(t);
        }

        @Override
        public void e(T t)
        {
            downstream.e(t);
        }

        @Override
        public void g(b6.b_2 s)
        {
            e6.a_2.d(upstream, s);
        }
    }
}
