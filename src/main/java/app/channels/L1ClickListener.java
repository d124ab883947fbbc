/*
 * Moves L1 selection to the clicked row. The old row is rebound before selectedPosition changes,
 * so it loses its highlight; the clicked row's rebind then posts its children.
 */
package app.channels;

import android.view.View;

public class L1ClickListener implements View.OnClickListener {
    
    public final L1Adapter adapter;

    public L1ClickListener(L1Adapter adapter) {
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
