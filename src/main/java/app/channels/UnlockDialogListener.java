package app.channels;

import android.content.DialogInterface;
import android.os.Message;

import com.p2elite.brtv2.R;

import org.bitspark.android.Spark;

import app.home.PlayerState;

/**
 * The type Unlock dialog listener.
 */
public class UnlockDialogListener implements DialogInterface.OnClickListener {
    public final VodGroupAdapter.VodGroupViewHolder viewHolder;
    public final VodGroupAdapter adapter;
    public final int groupId;

    /**
     * Instantiates a new Unlock dialog listener.
     *
     * @param adapter    the adapter
     * @param viewHolder the view holder
     * @param groupId    the group id
     */
    public UnlockDialogListener(VodGroupAdapter adapter, VodGroupAdapter.VodGroupViewHolder viewHolder, int groupId) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.groupId = groupId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Spark.restrictedUnlocked = true;
        viewHolder.iconView.setImageResource(R.mipmap.group_type_lock_0);
        adapter.notifyItemChanged(adapter.selectedPosition);
        PlayerState.playerHandler.removeMessages(3);
        Message msg = Message.obtain(PlayerState.playerHandler, 3, groupId, 0);
        msg.obj = adapter.groups.get(groupId).url;
        PlayerState.playerHandler.sendMessage(msg);
    }
}
