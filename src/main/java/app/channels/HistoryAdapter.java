/*
 * Shows viewing-history entries as rows with a time, a name and a second line that depends on the
 * entry type. The constructor starts a HistoryFilter, which replaces items with the entries that
 * may be shown once it finishes. Rows are bound from items and highlighted from selectedPosition
 * and previousPosition. Each row gets a HistoryClickListener that plays its entry.
 */
package app.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.channel.ChannelGroups;
import app.channel.EpgManager;
import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;

import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.types.FocusState;
import org.bitspark.android.types.PlayMode;

public class HistoryAdapter extends BaseNavAdapter implements Filterable {

    static {
        TextCodec.decode("");
    }

    /**
     * HistoryFilter reads this only for its name.
     */
    public PlayMode sourceType;
    /**
     * Formats each entry's visit date for the time column.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat(
            TextCodec.decode(""), Locale.getDefault()
    );
    public List<HistoryBean> items;

    public HistoryAdapter(List<HistoryBean> items, PlayMode sourceType, Context c) {
        super(c, FocusState.HISTORY);
        this.sourceType = sourceType;
        this.items = items;
        // Filter.filter works on a background thread and publishes on the main thread, so until it
        // finishes the rows show the list exactly as passed in.
        new HistoryFilter(this).filter(null);
    }

    @Override
    public Filter getFilter() {
        return new HistoryFilter(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawViewHolder, int position) {
        HistoryViewHolder viewHolder = (HistoryViewHolder) rawViewHolder;
        boolean hasFocus = position == selectedPosition;
        // A row is drawn as focused only when it is the selected one and previousPosition is 0 or
        // more. Otherwise even the selected row keeps the unfocused background.
        boolean showDetail = hasFocus && previousPosition >= 0;

        String TAG = TextCodec.decode("");
        String prefix = TextCodec.decode("");
        String suffix = TextCodec.decode("");

        viewHolder.itemView.setSelected(hasFocus);
        HistoryBean item = items.get(position);

        viewHolder.timeView.setText(dateFormat.format(item.date));
        viewHolder.nameView.setText(item.name);
        // A live entry whose channel is known shows the current EPG programme. A positive
        // getEpgSameAs value redirects the lookup: for example, chid 12 with a sameAs value of 40
        // shows the programme listed for 40.
        if (item.type == PlayMode.LIVE && ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(item.chid) != null) {
            int sameAsId = item.chid;
            if (ChannelGroups.channelsById.get(item.chid).getEpgSameAs() > 0) {
                sameAsId = ChannelGroups.channelsById.get(item.chid).getEpgSameAs();
            }
            viewHolder.programView.setText(EpgManager.getCurrentProgramName(sameAsId));
        } else {
            // Any other entry, including a live one whose channel is unknown, shows lastPosition
            // formatted in a fixed time zone, followed by the subtitle; a new formatter is built
            // on each bind.
            Long ts = item.lastPosition;
            SimpleDateFormat formatter2 = new SimpleDateFormat(TextCodec.decode(""), Locale.CHINESE);
            formatter2.setTimeZone(TimeZone.getTimeZone(TextCodec.decode("")));
            String time = formatter2.format(ts);
            viewHolder.programView.setText(time + " " + item.subTitle);

        }
        if (showDetail) {
            viewHolder.nameView.setTextColor(0xFFFFFFFF);
            viewHolder.itemView.setBackgroundResource(R.drawable.history_focus_bg);
        } else {
            viewHolder.nameView.setTextColor(0xAFFFFFFF);
            viewHolder.itemView.setBackgroundResource(R.drawable.history_unfocus_bg);
        }

        // A fresh listener on each bind captures this row's entry, so a recycled view plays the
        // item it now shows.
        viewHolder.itemView.setOnClickListener(new HistoryClickListener(this, item));
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView programView;
        public TextView timeView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.history_name);
            programView = itemView.findViewById(R.id.program_now);
            timeView = itemView.findViewById(R.id.visit_at);
            CompatUtils.addViewConstraints(itemView, 3, 3);
        }
    }
}
