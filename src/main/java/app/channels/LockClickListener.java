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
    public final VodGroupAdapter holder;
    public final int position;

    /**
     * Instantiates a new Lock click listener.
     *
     * @param holder     the holder
     * @param pos        the pos
     * @param viewHolder the view holder
     */
    public LockClickListener(VodGroupAdapter holder, int pos, VodGroupAdapter.VodGroupViewHolder viewHolder) {
        this.holder = holder;
        position = pos;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {

        Log.i(TextCodec.decode(""), TextCodec.decode("") + holder.recyclerView.getChildLayoutPosition(view) + TextCodec.decode(""));
        holder.notifyItemChanged(holder.selectedPosition);
        holder.pendingPosition = holder.recyclerView.getChildLayoutPosition(view);
        holder.selectedPosition = holder.recyclerView.getChildLayoutPosition(view);
        holder.notifyItemChanged(holder.selectedPosition);

        if (holder.groups.get(position).restrictedAccess) {
            if (Spark.restrictedUnlocked) {
                holder.notifyItemChanged(holder.selectedPosition);
                viewHolder.iconView.setImageResource(R.mipmap.group_type_lock_1);
                PlayerState.playerHandler.removeMessages(3);
                Message msg = Message.obtain(PlayerState.playerHandler, 3, position, 0);
                PlayerState.playerHandler.sendMessage(msg);
                return;
            }
            UnlockDialog.Builder builder = new UnlockDialog.Builder(holder.context);
            builder.onConfirm=new UnlockDialogListener(holder,viewHolder,position);
            builder.create().show();

        }
    }
}
