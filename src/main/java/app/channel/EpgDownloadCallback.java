/*
 * Handles the EPG file download result. A failure posts message 30 to Spark.handler. A success
 * starts an EpgSaveThread with the downloaded file, so parsing and caching run on that thread
 * instead of in the callback.
 */
package app.channel;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.io.File;

import org.bitspark.android.Spark;

import static app.spark.listeners.TextCodec.getDecode;

public class EpgDownloadCallback extends FileCallback {
    public final EpgManager epgManager;

    public EpgDownloadCallback(EpgManager epgManager, String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
        this.epgManager = epgManager;
    }

    @Override
    public void onError(Response<File> response) {
        Log.i(getDecode(""), getDecode(""));
        Spark.handler.sendEmptyMessage(30);
    }

    @Override
    public void onSuccess(Response<File> response) {

        new EpgSaveThread(epgManager, response.body()).start();
    }
}
