/*
 * Click handler for one subtitle row. It moves the adapter's selection to the clicked view, stores
 * the row index in Spark.subtitleIndex, and posts message 270 to Spark.handler with the bean's
 * code, type and url in a Bundle.
 */
package app.channels;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import app.spark.listeners.TextCodec;

public class SubtitleClickListener implements View.OnClickListener {
    public final int index;
    public final SubtitleAdapter adapter;
    public final ChannelBean.SourcesBean.SubtitlesBean bean;

    public SubtitleClickListener(SubtitleAdapter adapter, int index, ChannelBean.SourcesBean.SubtitlesBean bean) {
        this.adapter = adapter;
        this.index = index;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {

        // The old row is redrawn before selectedPosition changes, so it loses its highlight.
        adapter.notifyItemChanged(adapter.selectedPosition);
        // The selection comes from the view's current layout position, not from the index captured
        // at bind time. Setting pendingPosition to that value, which is non-negative, makes the
        // row draw highlighted.
        adapter.pendingPosition = adapter.recyclerView.getChildLayoutPosition(view);
        adapter.selectedPosition = adapter.recyclerView.getChildLayoutPosition(view);
        adapter.notifyItemChanged(adapter.selectedPosition);
        // Uses the position captured when the row was bound.
        Spark.subtitleIndex = index;
        Message message = new Message();
        message.what = 270;
        Bundle bundle = new Bundle();
        bundle.putString(TextCodec.decode(""), bean.getCode());
        bundle.putString(TextCodec.decode(""), bean.getType());
        bundle.putString(TextCodec.decode(""), bean.getUrl());
        message.setData(bundle);
        Spark.handler.sendMessage(message);

    }
}
