/*
 * Parses a JSON channel list into ChannelBean objects on its own thread, stores them in the static
 * ChannelGroups.channels and rebuilds the groups. Failures are only logged, and message 20 goes to
 * Spark.handler in every case.
 */
package app.channel;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import app.spark.listeners.TextCodec;

public class ChannelLoader extends Thread {
    public final String json;

    public ChannelLoader(ChannelGroups channelGroups, String json) {
        super();
        this.json = json;
    }

    @Override
    public void run() {
        try {
            ChannelGroups.channels = JSON.parseArray(this.json, ChannelBean.class);
            ChannelGroups.buildGroups();
        } catch (Exception e) {
            Log.i(TextCodec.decode(""), TextCodec.decode("") + e.toString());
        } finally {
            Spark.handler.sendEmptyMessage(20);
        }
    }

}
