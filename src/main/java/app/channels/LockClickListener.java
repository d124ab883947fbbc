/*
 * Handles a click on a VOD group row. It moves the adapter's selection to the clicked row,
 * redrawing the old and the new row; for a restricted group it then either asks the player handler
 * to open the group, when restricted content is already unlocked, or shows an unlock dialog whose
 * confirm handler is UnlockDialogListener.
 */
package app.channels;

import android.os.Message;
import android.view.View;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

import app.dialog.UnlockDialog;
import app.home.PlayerState;
import app.spark.listeners.TextCodec;

/**
 * The type Lock click listener.
 */
public class LockClickListener implements View.OnClickListener {
    public final VodGroupAdapter.VodGroupViewHolder viewHolder;
    public final VodGroupAdapter adapter;
    public final int groupId;

    /**
     * Instantiates a new Lock click listener.
     *
     * @param adapter    the adapter
     * @param groupId    the group id
     * @param viewHolder the view holder
     */
    public LockClickListener(VodGroupAdapter adapter, int groupId, VodGroupAdapter.VodGroupViewHolder viewHolder) {
        this.adapter = adapter;
        this.groupId = groupId;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {

        Log.i(TextCodec.decode(""), TextCodec.decode("") + adapter.recyclerView.getChildLayoutPosition(view) + TextCodec.decode(""));
        // Redrawn before the index changes so the old row loses its highlight.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.pendingPosition = adapter.recyclerView.getChildLayoutPosition(view);
        adapter.selectedPosition = adapter.recyclerView.getChildLayoutPosition(view);
        adapter.notifyItemChanged(adapter.selectedPosition);

        if (adapter.groups.get(groupId).restrictedAccess) {
            if (Spark.restrictedUnlocked) {
                adapter.notifyItemChanged(adapter.selectedPosition);
                viewHolder.iconView.setImageResource(R.mipmap.group_type_lock_1);
                // Dropping pending message 3 first leaves only this request queued; arg1 carries
                // the group id, and unlike UnlockDialogListener no url is set in obj.
                PlayerState.playerHandler.removeMessages(3);
                Message msg = Message.obtain(PlayerState.playerHandler, 3, groupId, 0);
                PlayerState.playerHandler.sendMessage(msg);
                return;
            }
            UnlockDialog.Builder builder = new UnlockDialog.Builder(adapter.context);
            builder.onConfirm=new UnlockDialogListener(adapter,viewHolder,groupId);
            builder.create().show();

        }
    }
}
