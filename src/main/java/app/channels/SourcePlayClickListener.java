/*
 * Handles a click on a source row of an EpisodeAdapter: it moves the adapter's highlight to the
 * clicked row, fires the playback session hook, and posts a playback request to Spark.handler as a
 * Message carrying a Bundle. With more than one source and an index inside the list, the whole
 * source list is sent with the chosen index. Otherwise only the chosen address is sent, and only
 * if it is non-empty; when neither holds nothing is posted.
 */
package app.channels;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.types.FocusState;
import org.bitspark.android.types.PlayMode;

import app.playback.PlaybackSession;
import app.spark.listeners.TextCodec;

public class SourcePlayClickListener implements View.OnClickListener {
    public final String address;
    public final EpisodeAdapter adapter;
    public final int sourceIndex;
    public final ChannelBean.SourcesBean sourceBean;

    public SourcePlayClickListener(
            EpisodeAdapter adapter,
            int sourceIndex,
            String address,
            ChannelBean.SourcesBean sourceBean) {
        this.adapter = adapter;
        this.sourceIndex = sourceIndex;
        this.address = address;
        this.sourceBean = sourceBean;
    }

    @Override
    public void onClick(View view) {
        // The previously highlighted row is redrawn before the positions move, then the new row
        // after.
        adapter.notifyItemChanged(adapter.currentPosition);
        adapter.focusedPosition = adapter.recyclerView
                .getChildLayoutPosition(view);
        adapter.currentPosition = adapter.recyclerView
                .getChildLayoutPosition(view);
        adapter.notifyItemChanged(adapter.currentPosition);
        PlaybackSession.Hooks.onSourceClicked();

        if (adapter.sources.size() > 1 && sourceIndex < adapter.sources.size()) {
            // pass every source along with the chosen index
            Message message = new Message();
            message.what = 85;
            Bundle bundle = new Bundle();
            bundle.putString(TextCodec.decode(""), FocusState.CHANNEL.name());
            bundle.putInt(TextCodec.decode(""), adapter.sourceId);
            bundle.putInt(TextCodec.decode(""), adapter.siteId);
            bundle.putString(TextCodec.decode(""), adapter.seriesTitle);
            bundle.putInt(TextCodec.decode(""), sourceIndex);
            // Three parallel lists in source order, so index i of each describes the same source
            // and sourceIndex points into all of them.
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> subTitles = new ArrayList<>();
            ArrayList<String> addresses = new ArrayList<>();
            for (ChannelBean.SourcesBean bean : adapter.sources) {
                // The id is sent as a string built by concatenation.
                ids.add("" + bean.getId());
                subTitles.add(bean.getSubTitle());
                addresses.add(bean.getAddress());
            }
            bundle.putStringArrayList(TextCodec.decode(""), ids);
            bundle.putStringArrayList(TextCodec.decode(""), subTitles);
            bundle.putStringArrayList(TextCodec.decode(""), addresses);
            message.setData(bundle);
            Spark.handler.sendMessage(message);
        }else if (address != null && !address.isEmpty()) {
            // play the single chosen address
            String subTitle = sourceBean.getSubTitle();
            String sourceId = "" + sourceBean.getId();
            Message message = new Message();
            message.what = 80;
            Bundle bundle = new Bundle();
            bundle.putString(TextCodec.decode(""), address);
            bundle.putInt(TextCodec.decode(""), adapter.sourceId);
            bundle.putInt(TextCodec.decode(""), adapter.siteId);
            bundle.putString(TextCodec.decode(""), adapter.seriesTitle);
            bundle.putString(TextCodec.decode(""), sourceId);
            bundle.putString(TextCodec.decode(""), subTitle);
            bundle.putString(TextCodec.decode(""), FocusState.CHANNEL.name());
            // The play mode is KNOWN_SCHEME when the address starts with either of two decoded
            // prefixes and DEFAULT otherwise; it is sent as the enum name.
            bundle.putString(TextCodec.decode(""),
                    (!address.startsWith(TextCodec.decode("")) && !address.startsWith(TextCodec.decode(""))
                    ? PlayMode.DEFAULT : PlayMode.KNOWN_SCHEME).name());
            message.setData(bundle);
            Spark.handler.sendMessage(message);
        }
    }
}
