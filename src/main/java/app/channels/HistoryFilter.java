/*
 * Builds the list that HistoryAdapter shows from the adapter's current items. performFiltering
 * ignores the constraint. Unless Spark.restrictedUnlocked is set, it drops live, playback and VOD
 * entries whose channel level is 18 or more. It then keeps live entries with a known channel,
 * playback entries with a known channel and an EPG programme, and VOD and stream entries.
 * publishResults swaps the result into adapter.items and refreshes the rows. Because the filter
 * reads adapter.items and then replaces it, each run narrows the list already shown.
 */
package app.channels;

import android.widget.Filter;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelGroups;
import app.channel.ChannelManager;
import app.channel.EpgManager;
import app.spark.listeners.TextCodec;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.types.PlayMode;

public class HistoryFilter extends Filter {

    public final HistoryAdapter adapter;

    public HistoryFilter(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults resultsData = new FilterResults();
        List<HistoryBean> filteredList = new ArrayList<>();
        String TAG = TextCodec.decode("");
        String prefix = TextCodec.decode("");
        int total = adapter.items.size();
        String name = adapter.sourceType.name();

        if (adapter.items != null) {
            for (int i = 0; i < adapter.items.size(); i++) {
                HistoryBean history = adapter.items.get(i);
                // Live and playback levels are looked up in ChannelGroups.channelsById, and VOD
                // levels in ChannelManager.channelsById.
                if (!Spark.restrictedUnlocked && (history.type == PlayMode.LIVE || history.type == PlayMode.PLAYBACK)) {
                    if (ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(history.chid) != null && ChannelGroups.channelsById.get(history.chid).getLevel() >= 18) {
                        String TAG_filter = TextCodec.decode("");
                        String prefix_filter = TextCodec.decode("");

                        Log.i(TAG_filter, prefix_filter);
                        continue;
                    }
                } else if (!Spark.restrictedUnlocked && history.type == PlayMode.VOD) {
                    if (ChannelGroups.channelsById != null && ChannelManager.channelsById.get(history.chid) != null && ChannelManager.channelsById.get(history.chid).getLevel() >= 18) {
                        String TAG_filterp = TextCodec.decode("");
                        String prefix_filterp = TextCodec.decode("");

                        Log.i(TAG_filterp, prefix_filterp);
                        continue;

                    }
                }

                // Entries of any other type are dropped. Example: a playback entry whose programme
                // has left the EPG is dropped even though its channel still exists.
                if (history.type == PlayMode.LIVE && ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(history.chid) != null) {
                    filteredList.add(history);
                } else if (history.type == PlayMode.PLAYBACK && ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(history.chid) != null && EpgManager.findProgram(history.chid, history.subId) != null) {
                    filteredList.add(history);
                } else if (history.type == PlayMode.VOD || history.type == PlayMode.STREAM) {
                    filteredList.add(history);
                }

            }
        }

        resultsData.count = filteredList.size();
        resultsData.values = filteredList;

        String TAG_local = TextCodec.decode("");
        String prefix_local1 = TextCodec.decode("");
        String name_local = adapter.sourceType.name();
        return resultsData;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // The result list itself becomes items, and notifyDataSetChanged rebinds every row.
        adapter.items = (List<HistoryBean>) results.values;

        String TAG = TextCodec.decode("");
        String prefix = TextCodec.decode("");
        String name = adapter.sourceType.name();
        adapter.notifyDataSetChanged();
    }
}
