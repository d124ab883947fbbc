/*
 * Turns a raw channel reply into at most one emitted ChannelBean. A body with the first recognised
 * prefix is only logged. A body with the second prefix is read with fastjson; it is emitted only
 * if it has sources and the emitter is still live, and otherwise an outdated-program toast is
 * posted to the UI handler. Any other body emits nothing.
 */
package app.home;

import com.alibaba.fastjson.JSONReader;
import com.tencent.mars.xlog.Log;

import java.io.StringReader;

import org.bitspark.android.beans.ChannelBean;

import app.spark.listeners.TextCodec;
import reactive.ObservableCreate;

public final class ChannelParser {
    public final ChannelCallback callback;
    public final String json;

    /**
     * Runs on whatever thread subscribes, which ChannelCallback makes an IO worker.
     */
    public final void parseChannel(ObservableCreate.CreateEmitter emitter) {
        ChannelCallback callback = this.callback;
        String json = this.json;

        // Throws a NullPointerException at once if the callback is null.
        callback.getClass();
        Log.i(TextCodec.decode(""), "" + json);

        if (json.startsWith(TextCodec.decode(""))) {
            Log.i(TextCodec.decode(""), TextCodec.decode(""));
        } else if (json.startsWith(TextCodec.decode(""))) {
            try {
                JSONReader reader = new JSONReader(new StringReader(json));
                ChannelBean chanInfo = reader.readObject(ChannelBean.class);
                if ((chanInfo.getSources() != null) && (!chanInfo.getSources().isEmpty())) {
                    Log.i(TextCodec.decode(""), TextCodec.decode("") + chanInfo.getSources().size());
                    // A disposed emitter means a newer reply has replaced this one, so the result
                    // is dropped.
                    if (emitter.isDisposed()) {
                        return;
                    } else {
                        emitter.downstream.onNext(chanInfo);
                    }
                } else {
                    PlayerState.uiHandler.post(new OutdatedToastTask(callback));
                }
            } catch (Exception e) {
                // Read or cast failures leave this method as unchecked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    public ChannelParser(ChannelCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }
}
