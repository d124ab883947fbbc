package app.home;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.util.Objects;

import org.bitspark.android.beans.ChannelBean;

import app.spark.listeners.TextCodec;

public class ChannelCallback extends StringCallback {
    public final PlayerState owner;
    public final String url;
    public final ChannelBean channel;
    public final int position;

    public ChannelCallback(PlayerState owner, String url, ChannelBean channel, int position) {
        this.owner = owner;
        this.url = url;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        Log.i(TextCodec.decode(""), TextCodec.decode(""));
    }

    @Override
    public void onSuccess(Response<String> response) {

        String body = response.body();
        ChannelParser parser = new ChannelParser(this, body);
        TextCodec.decode("");
        h6.b_2 created = new h6.b_2<>(parser);

        if ((this.owner.channelDisposable != null) && (!this.owner.channelDisposable.c())) {
            this.owner.channelDisposable.b();
        }

        PlayerState target = this.owner;
        a6.f subscribeScheduler = m6.a_2.a;
        Objects.requireNonNull(subscribeScheduler, TextCodec.decode(""));
        a6.b_2 subscribed = new h6.d_2<>(created, subscribeScheduler);
        a6.f observeScheduler = z5.b_2.a;
        if (observeScheduler == null) {
            throw new NullPointerException(TextCodec.decode(""));
        } else {
            int bufferSize = a6.a_2.a;
            TextCodec.decode("");
            String sizeMessage = TextCodec.decode("");
            if (bufferSize <= 0) {
                throw new IllegalArgumentException(sizeMessage + bufferSize);
            } else {
                String url = this.url;
                ChannelBean channel = this.channel;
                int position = this.position;

                ChannelUpdateCallback onChannel = new ChannelUpdateCallback(this, url, channel, position);
                d6.b_2 onError = f6.a_2.d;
                d6.a_2 onComplete = f6.a_2.b;
                TextCodec.decode("");
                TextCodec.decode("");
                TextCodec.decode("");
                g6.b_2 observer = new g6.b_2<>(onChannel, onError, onComplete, f6.a_2.c);
                Objects.requireNonNull(observer, TextCodec.decode(""));

                try {
                    TextCodec.decode("");
                    if (observeScheduler instanceof i6.j_2) {
                        subscribed.a(observer);
                    } else {
                        a6.f.b_2 worker = observeScheduler.a();
                        subscribed.a(new h6.c<>(observer, worker, false, bufferSize));
                    }

                    target.channelDisposable = observer;
                } catch (NullPointerException npe) {
                    throw npe;
                } catch (Throwable throwable) {
                    l5.d_2.K(throwable);
                    l6.a_2.a(throwable);
                    NullPointerException wrapped = new NullPointerException(TextCodec.decode(""));
                    wrapped.initCause(throwable);
                    throw wrapped;
                }
            }
        }
    }

    @Override
    public void onError(Response<String> response) {
    }
}
