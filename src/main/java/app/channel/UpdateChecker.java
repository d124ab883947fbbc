/*
 * Asks the server for update information and reports the outcome through Spark.handler. Message 60
 * follows a response body that parses into UpdateInfo, which is stored in the static updateInfo.
 * Message 61 covers an unsuccessful response, a parse failure, a network error or an exception
 * while the request is built. When ApiUrls gives an empty URL for the update endpoint, nothing is
 * sent and no message is posted.
 */
package app.channel;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.AppInfo;
import org.bitspark.android.MessageKeys;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.UpdateInfo;

import static app.spark.listeners.TextCodec.getDecode;

public class UpdateChecker {
    public final static String LOG_TAG = getDecode("");
    public static UpdateInfo updateInfo;

    public void checkUpdate(String version) {

        String url = ApiUrls.getUrl(ApiUrls.Api.UPDATE);

        if (url.isEmpty()) return;
        try {
            // POST of form fields for app id, client type, version, device and OS details, tagged
            // with this instance. NO_CACHE makes every check go to the network.
            OkGo.<String>post(url)
                    .removeHeader(getDecode(""))
                    .headers(getDecode(""), MessageKeys.authHeader).tag(this)
                    .cacheMode(CacheMode.NO_CACHE)

                    .params(getDecode(""), MessageKeys.appId)
                    .params(getDecode(""), AppInfo.clientType)
                    .params(getDecode(""), version)
                    .params(getDecode(""), MessageKeys.deviceId)
                    .params(getDecode(""), MessageKeys.deviceModel)
                    .params(getDecode(""), MessageKeys.osVersion)
                    .params(getDecode(""), MessageKeys.channelCode)

                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // updateInfo is assigned before message 60 is sent, so the
                                    // handler sees the new value. On a parse failure it keeps its
                                    // previous value.
                                    updateInfo = JSON.parseObject(response.body(),
                                            UpdateInfo.class);
                                    Spark.handler.sendEmptyMessage(60);
                                    Log.i(getDecode(""), response.body());

                                } catch (Exception e) {
                                    Log.i(getDecode(""), getDecode(""));
                                    Spark.handler.sendEmptyMessage(61);
                                }
                            } else {
                                Spark.handler.sendEmptyMessage(61);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Network and HTTP errors report 61, the same message as a parse
                            // failure.
                            Spark.handler.sendEmptyMessage(61);
                        }
                    });
        } catch (Exception e) {

            Log.i(LOG_TAG, getDecode(""));

            Spark.handler.sendEmptyMessage(61);
        }
    }
}
