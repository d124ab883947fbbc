/*
 * Lists the subtitle and audio-track options of a source on top of SimpleDpadAdapter. Its
 * selectedPosition and pendingPosition decide which row is selected and whether that row is drawn
 * highlighted. Each row shows a language name looked up by code in Constants.languageNames, or the
 * raw code when the lookup finds none, plus an icon chosen by type. Clicks go to a
 * SubtitleClickListener. Binding the highlighted row restarts a delayed message on Spark.handler.
 */
package app.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;

public class SubtitleAdapter extends SimpleDpadAdapter {

    public static final String TAG = TextCodec.decode("");
    public List<ChannelBean.SourcesBean.SubtitlesBean> subtitles;

    public SubtitleAdapter(List<ChannelBean.SourcesBean.SubtitlesBean> subtitlesBeans, Context context) {
        super(context);
        this.subtitles = subtitlesBeans;

    }

    @Override
    public int getItemCount() {
        return this.subtitles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        SubtitleViewHolder viewHolder = (SubtitleViewHolder) holder2;
        StringBuilder builder = new StringBuilder();
        builder.append("").append(position).append("");
        builder.append(selectedPosition).append("");
        String MSG = builder.append(pendingPosition).toString();
        Log.i(TAG, MSG);
        boolean isSelected = position == selectedPosition;
        // The highlight is drawn only while pendingPosition is non-negative; SubtitleClickListener
        // sets it to the clicked row.
        boolean showFocus = isSelected && pendingPosition >= 0;
        viewHolder.itemView.setSelected(isSelected);
        ChannelBean.SourcesBean.SubtitlesBean subBean = subtitles.get(position);
        String target = org.bitspark.android.Constants.languageNames.get(subBean.getCode());
        if (target == null)
            target = subBean.getCode();
        viewHolder.nameView.setText(target);

        // The "off" icon is used only when the first row matches the first type; later rows of
        // that type get the plain subtitle icon. A row that matches none of the types keeps the
        // icon set earlier on the reused view.
        if (subBean.getType().equals(TextCodec.decode("")) && position == 0) {
            viewHolder.iconView.setImageResource(R.mipmap.subtitle_off);
        } else if (subBean.getType().equals(TextCodec.decode(""))) {
            viewHolder.iconView.setImageResource(R.mipmap.subtitle);
        } else if (subBean.getType().equals(TextCodec.decode(""))) {
            viewHolder.iconView.setImageResource(R.mipmap.soundtrack);
        }
        if (showFocus) {
            viewHolder.nameView.setTextColor(0xFFFFFFFF);
            // Removing before sending makes each bind of the highlighted row restart the 5000 ms
            // timer, so message 271 arrives 5 seconds after the last such bind.
            Spark.handler.removeMessages(271);
            Spark.handler.sendEmptyMessageDelayed(271, 5000);
        } else {
            viewHolder.nameView.setTextColor(0xFF9B9B9B);
        }

        viewHolder.itemView.setOnClickListener(new SubtitleClickListener(SubtitleAdapter.this, position, subBean));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subtitle_item, parent, false);
        return new SubtitleViewHolder(view);
    }

    public class SubtitleViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public SubtitleViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.subtitle_name);
            this.iconView = view.findViewById(com.youth.banner.R.id.icon);
            CompatUtils.addViewConstraints(view, 3, 2);

        }

    }
}
