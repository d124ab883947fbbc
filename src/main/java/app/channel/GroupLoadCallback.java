/*
 * Handles the HTTP response carrying the group list. On success it parses the JSON body into
 * ChannelManager.groupModels, sorts the groups and each group's tags by id, and rebuilds the
 * tables through reload. Success and error both end by sending message 22 to Spark.handler, so
 * code waiting on it is told either way; a cached response is only logged.
 */
package app.channel;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.util.Collections;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.GroupBeanModel;

import app.spark.listeners.TextCodec;

public class GroupLoadCallback extends StringCallback {
    public final ChannelManager channelManager;

    public GroupLoadCallback(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void onSuccess(Response<String> response) {
        Log.i(TextCodec.decode(""), TextCodec.decode(""));
        String body = response.body();
        // Any exception from parsing, sorting or reload is caught and logged with its text, so the
        // callback does not throw. groupModels may then hold a list that is only partly sorted.
        try {
            ChannelManager.groupModels = JSON.parseArray(body, GroupBeanModel.class);
            Collections.sort(ChannelManager.groupModels, new GroupIdComparator(channelManager));
            for (GroupBeanModel model : ChannelManager.groupModels) {
                Collections.sort(model.items, new TagIdComparator(channelManager));
            }
            if (ChannelManager.groupModels != null) {
                ChannelManager.reload();
            }
            TextCodec.decode("");
        } catch (Exception e) {
            String message = TextCodec.decode("") + e.toString();
            Log.i(ChannelManager.tag, message);
        } finally {
            Spark.handler.sendEmptyMessage(22);
        }
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        Log.i(TextCodec.decode(""), TextCodec.decode(""));
    }

    @Override
    public void onError(Response<String> response) {
        Spark.handler.sendEmptyMessage(22);
    }
}
