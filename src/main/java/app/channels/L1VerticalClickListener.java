/*
 * Selects the clicked row. Rebinding the current row before selectedPosition changes clears its
 * highlight, and rebinding the new row, now selected with pendingPosition set, posts its child
 * groups.
 */
package app.channels;

import android.view.View;

public class L1VerticalClickListener implements View.OnClickListener {

    public final L1VerticalAdapter adapter;

    public L1VerticalClickListener(L1VerticalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.pendingPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.selectedPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.notifyItemChanged(adapter.selectedPosition);
    }
}
