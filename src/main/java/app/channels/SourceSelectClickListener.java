/*
 * Handles a click on a source row by logging it and passing the holder's item view and the bound
 * position to the adapter's itemSelectListener, doing nothing more when none is set.
 */
package app.channels;

import android.view.View;

import app.spark.listeners.TextCodec;

import com.tencent.mars.xlog.Log;

public class SourceSelectClickListener implements View.OnClickListener {
    public final SourceSelectAdapter adapter;
    public final SourceSelectAdapter.SourceViewHolder holder;
    public final int position;

    public SourceSelectClickListener(SourceSelectAdapter adapter, SourceSelectAdapter.SourceViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.i(TextCodec.decode(""), TextCodec.decode(""));
        if (adapter.itemSelectListener != null) {
            adapter.itemSelectListener.onItemSelected(holder.itemView, position);
        }
    }
}
