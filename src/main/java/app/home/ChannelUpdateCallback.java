/*
 * Applies a freshly parsed channel on the main thread. It marks the URL as loaded, then compares
 * the channel's source addresses with those of the channel the request was made for. Only when
 * they differ and the channel dialog is showing does it do four things: refresh the dialog,
 * replace matching entries in the recent-channel history under the history manager's lock, rewrite
 * the cached history list, and reselect the row in the channel adapter.
 */
package app.home;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import app.channel.HistoryManager;
import app.channels.VodChannelAdapter;
import app.spark.listeners.TextCodec;
import app.widget.ChannelDialog;

public final class ChannelUpdateCallback implements Consumer<Object> {
    public final ChannelCallback owner;
    public final String url;
    public final ChannelBean channel;
    public final int position;

    @Override
    public final void accept(Object update) {
        ChannelCallback callback = owner;
        ChannelBean oldChannel = channel;
        ChannelBean newChannel = (ChannelBean) update;

        // Recorded before the comparison, so the URL counts as loaded even when nothing changes.
        callback.owner.loadedUrls.add(url);
        callback.owner.getClass();
        // Stays true only if both lists exist, have equal size, and each old address is non-empty
        // and equals the new one at the same index. For example, old [a,b] against new [a,c] turns
        // false at index 1. Two empty lists keep it true.
        boolean sameSource = true;
        List oldSources = oldChannel.getSources();
        List newSources = newChannel.getSources();
        if (newSources != null && oldSources != null && oldSources.size() == newSources.size()) {
            int i = 0;
            for (int count = oldSources.size(); i < count; ++i) {
                String oldAddress = ((ChannelBean.SourcesBean) oldSources.get(i)).getAddress();
                String newAddress = ((ChannelBean.SourcesBean) newSources.get(i)).getAddress();
                if (TextUtils.isEmpty(oldAddress) || !oldAddress.equals(newAddress)) {
                    sameSource = false;
                    break;
                }
            }
        } else {
            sameSource = false;
        }
        if (!sameSource) {
            Log.i(TextCodec.decode(""), TextCodec.decode(""));
            if (ChannelDialog.Holder.dialog != null && ChannelDialog.Holder.dialog.isShowing()) {
                VodChannelAdapter.channelDialog.update(newChannel);
                // Locks the history manager so that recentChannels and its cached copy change
                // together.
                synchronized (Spark.historyManager) {
                    int i = 0;
                    // Every entry with the same chid is replaced. Using set leaves the list's size
                    // alone, so the running iterator stays valid.
                    for (Iterator iterator = HistoryManager.recentChannels.iterator(); iterator.hasNext(); i++) {
                        ChannelBean recent = (ChannelBean) iterator.next();
                        if (recent.getChid() == newChannel.getChid()) {
                            HistoryManager.recentChannels.set(i, newChannel);
                        }
                    }

                    // The cached list is removed and put back so the cache holds the updated
                    // history.
                    Spark.cache.remove(HistoryManager.historyListKey);
                    Spark.cache.put(HistoryManager.historyListKey, HistoryManager.recentChannels, 315360000);
                }

                callback.owner.handleAction(-5, (ChannelBean) null);
                VodChannelAdapter adapter = callback.owner.channelAdapter;
                int selected = position;
                // Clamps an index past the end to the last row. For example, position 7 with 5
                // channels selects 4, and an empty list gives -1.
                if (position >= adapter.channels.size()) {
                    selected = adapter.channels.size() - 1;
                }

                // The pending and selected positions are set to the same row before only that row
                // is redrawn.
                adapter.pendingPosition = selected;
                adapter.selectedPosition = selected;
                adapter.notifyItemChanged(selected);
            }
        }
    }

    public ChannelUpdateCallback(ChannelCallback owner, String url, ChannelBean channel, int position) {
        this.owner = owner;
        this.url = url;
        this.channel = channel;
        this.position = position;
    }
}
