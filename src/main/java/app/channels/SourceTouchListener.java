/*
 * Reports a source row as selected on finger-up by calling the adapter's itemSelectListener with
 * the holder's view and bound position, and returns false so the event still reaches the view's
 * own handling, including its click listener.
 */
package app.channels;

import android.view.MotionEvent;
import android.view.View;

public class SourceTouchListener implements View.OnTouchListener {
    public final SourceSelectAdapter adapter;
    public final SourceSelectAdapter.SourceViewHolder holder;
    public final int position;

    public SourceTouchListener(SourceSelectAdapter adapter, SourceSelectAdapter.SourceViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (adapter.itemSelectListener != null) {
                adapter.itemSelectListener.onItemSelected(holder.itemView, position);
            }
        }
        return false;
    }
}
