/*
 * Receives a JSON array of MessageInfo notices and joins each notice's content.init text with
 * newlines. The result is shown through MessagePopup, and the popup is set to close 20 seconds
 * later. A popup is shown only while the holder has no popupWindow. Parse errors are logged.
 * Message 50 is sent to Spark.handler after every success callback, and message 651 after a
 * request error.
 */
package app.channel;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.MessageInfo;

import app.spark.listeners.TextCodec;

public class NoticeCallback extends StringCallback {
    public final Context context;
    public final MessagePopup popupHolder;


    public NoticeCallback(MessagePopup popupHolder, Context context) {
        this.popupHolder = popupHolder;
        this.context = context;
    }


    @Override
    public void onSuccess(Response<String> response) {

        try {


            List<MessageInfo> beans = JSON.parseArray(response.body(), MessageInfo.class);
            int count = beans.size();

            String message = null;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    MessageInfo noticeBean = beans.get(i);
                    // The first text starts the message and each later one is appended after a
                    // newline, so the texts "a" and "b" give "a\nb".
                    if (message == null) {
                        message = noticeBean.content.init;
                    } else {
                        message = message + "\n" + noticeBean.content.init;
                    }
                }

                if (message != null && popupHolder.popupWindow == null) {
                    Log.i(TextCodec.decode(""), message);
                    MessagePopup.show(popupHolder, message, context);

                    // Hide the notice again after 20 seconds
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            popupHolder.popupWindow.dismiss();

                        }
                    }, 20000);


                }
            }
        } catch (Exception e) {
            Log.i(TextCodec.decode(""), TextCodec.decode(""));
        } finally {
            Spark.handler.sendEmptyMessage(50);
        }
    }

    @Override
    public void onError(Response<String> response) {
        Spark.handler.sendEmptyMessage(651);
    }


}
