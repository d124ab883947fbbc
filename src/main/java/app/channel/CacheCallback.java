/*
 * Handles the result of a channel-list HTTP request and passes the JSON text to
 * ChannelGroups.startLoad. The text can come from the request cache, from a fresh response, or,
 * after an error, from a copy kept in Spark.diskCache. A fresh response replaces the disk entry
 * with a TextCodec-encoded copy. On error the stored file is read directly, checked for expiry and
 * for a date prefix, then decoded and loaded. If nothing usable is found, message 21 goes to
 * Spark.handler instead.
 */
package app.channel;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.bitspark.android.AppInfo;
import org.bitspark.android.Spark;

import app.spark.listeners.TextCodec;
import cache.DiskCache;

public class CacheCallback extends StringCallback {

    public final ChannelGroups listener;

    public CacheCallback(ChannelGroups listener) {
        this.listener = listener;
    }
    @Override
    public void onCacheSuccess(Response<String> response) {
        Log.i(TextCodec.decode("") ,TextCodec.decode(""));
        ChannelGroups.startLoad(listener,response.body());

    }

    @Override
    public void onSuccess(Response<String> response) {
        Log.i(TextCodec.decode("") ,TextCodec.decode(""));
        ChannelGroups.startLoad(listener,response.body());

        // The previous entry is removed and the new body is stored encoded, with a lifetime of
        // AppInfo.cacheDuration / 1000, so a duration of 3600000 gives 3600.
        Spark.diskCache.remove(TextCodec.decode(""));
        Spark.diskCache.put(TextCodec.decode(""),TextCodec.encode(response.body()), AppInfo.cacheDuration / 1000);

    }

    @Override
    public void onError(Response<String> response) {
        Log.i(TextCodec.decode("") ,TextCodec.decode(""));

        // Fall back to the locally cached channel list
        DiskCache cache = Spark.diskCache;
        String key = TextCodec.decode("");
        File file = cache.manager.newFile(key);
        String apiCache = null;
        if (file.exists()) {
            BufferedReader reader = null;
            boolean expired = false;
            try {
                reader = new BufferedReader(new FileReader(file));
                String text = "";
                String line;
                // Lines are joined with no separator, so line breaks in the stored text are lost
                // before the expiry and date checks.
                while ((line = reader.readLine()) != null) {
                    text = text + line;
                }
                if (DiskCache.Utils.isDue(text.getBytes())) {
                    expired = true;
                } else {
                    if (DiskCache.Utils.hasDateInfo(text.getBytes())) {
                        // With date info present, everything up to and including the first space
                        // is that prefix, so a stored text "A B" leaves "B".
                        text = text.substring(text.indexOf(' ') + 1, text.length());
                    }
                    apiCache = text;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // An expired entry is removed once its reader is closed
            if (expired) {
                cache.remove(key);
            }
        }

        String decode = null;
        if(apiCache != null){
            decode = TextCodec.decode(apiCache);
        }
        // A null result at this point comes from a missing, expired or unreadable entry, and it
        // sends message 21 instead of loading anything.
        if(decode != null){
            Log.i(TextCodec.decode(""),TextCodec.decode(""));
            ChannelGroups.startLoad(listener, decode);
        } else {
            Spark.handler.sendEmptyMessage(21);
        }

    }


}
