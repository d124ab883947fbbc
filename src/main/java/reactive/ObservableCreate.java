package reactive;

import rx.e_2;

import app.home.ChannelParser;
import app.spark.listeners.TextCodec;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableCreate<T> extends a6.b_2<T>
{
    public final ChannelParser source;

    public ObservableCreate(ChannelParser source)
    {
        this.source = source;
    }

    @Override
    public void b(e_2<? super T> observer)
    {
        CreateEmitter<T> parent = new CreateEmitter<>(observer);
        observer.g(parent);

        try
        {
            source.parseChannel(parent);
        }
        catch (Throwable ex)
        {
            l5.d_2.K(ex);
            parent.emitError(ex);
        }
    }

    public static final class CreateEmitter<T> extends AtomicReference<b6.b_2> implements a6.c<T>, b6.b_2
    {
        public final e_2<? super T> downstream;

        public CreateEmitter(e_2<? super T> downstream)
        {
            this.downstream = downstream;
        }

        public void emitError(Throwable error)
        {
            if (c())
            {
                l6.a_2.a(error);
                return;
            }
            try
            {
                downstream.d(error);
            }
            finally
            {
                e6.a_2.a(this);
            }
        }

        @Override
        public void b()
        {
            e6.a_2.a(this);
        }

        @Override
        public boolean c()
        {
            return e6.a_2.c == get();
        }

        @Override
        public String toString()
        {
            return String.format(TextCodec.decode("QBIZRBZE"), CreateEmitter.class.getSimpleName(), super.toString());
        }
    }

}
