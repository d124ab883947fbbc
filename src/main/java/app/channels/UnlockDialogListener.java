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
    public final VodGroupAdapter holder;
    public final int position;

    /**
     * Instantiates a new Unlock dialog listener.
     *
     * @param holder     the holder
     * @param viewHolder the view holder
     * @param pos        the pos
     */
    public UnlockDialogListener(VodGroupAdapter holder, VodGroupAdapter.VodGroupViewHolder viewHolder, int pos) {
        this.holder = holder;
        this.viewHolder = viewHolder;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Spark.restrictedUnlocked = true;
        viewHolder.iconView.setImageResource(R.mipmap.group_type_lock_0);
        holder.notifyItemChanged(holder.selectedPosition);
        PlayerState.playerHandler.removeMessages(3);
        Message msg = Message.obtain(PlayerState.playerHandler, 3, position, 0);
        msg.obj = holder.groups.get(position).url;
        PlayerState.playerHandler.sendMessage(msg);
    }
}
