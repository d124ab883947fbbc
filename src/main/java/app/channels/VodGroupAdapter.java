/*
 * Shows groups as rows in ascending group-id order, each with a name, an optional lock or
 * favourite icon and an underline. When the row at the inherited selectedPosition is bound with
 * pendingPosition set, its name runs a grow-then-settle scale animation. Any selected row also
 * posts a what=3 message with the group id and url, but only when the selection differs from
 * sentPosition. Clicks go to LockClickListener with the row's group id and holder.
 */
package app.channels;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.HashSet;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.core.ScaleAnimatorListener;
import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;

public class VodGroupAdapter extends DpadAdapter {

    public static final String logTag = TextCodec.decode("");
    public SparseArray<Group> groups;
    /**
     * Ascending keys fixed at construction; row n shows groupIds[n]. For example, keys 9, 4 give
     * [4, 9].
     */
    public final Integer[] groupIds;
    public Context context;
    public Handler handler;
    /**
     * Starts at 0, so a selected row 0 posts nothing until the selection moves elsewhere and comes
     * back.
     */
    public int sentPosition = 0;//记录当前已发送了第几个分组

    public VodGroupAdapter(SparseArray<Group> groups, Context context, Handler handler) {
        super(context, 2);
        this.context = context;
        this.handler = handler;
        this.groups = groups;
        HashSet<Integer> keys = new HashSet<Integer>();
        for (int i = 0; i < groups.size(); i++) {
            keys.add(groups.keyAt(i));
        }

        groupIds = keys.toArray(new Integer[keys.size()]);
        Arrays.sort(groupIds);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        VodGroupViewHolder groupHolder = (VodGroupViewHolder) holder;
        boolean keyFocused = position == selectedPosition;
        groupHolder.itemView.setSelected(keyFocused);

        final int groupId = groupIds[position];

        Log.i(logTag,
                TextCodec.decode("") + groups.size()
                        + TextCodec.decode("") + groupId
                        + TextCodec.decode("") + groups.get(groupId).name);

        // replaceAll takes a regular expression, so every match of it is removed from the
        // displayed name.
        String name = groups.get(groupId).name.replaceAll(TextCodec.decode(""), "");
        String url = groups.get(groupId).url;
        // Recycled holders may carry a hidden icon from an earlier row, so the icon is shown
        // first.
        groupHolder.iconView.setVisibility(View.VISIBLE);
        // Restriction wins over type, so a restricted favourite still shows a lock; otherwise only
        // type -5 gets an icon.
        if (groups.get(groupId).restrictedAccess) {
            if (Spark.primaryLockIcon) {
                groupHolder.iconView.setImageResource(R.mipmap.group_type_lock_0);
            } else {
                groupHolder.iconView.setImageResource(R.mipmap.group_type_lock_1);
            }
        } else if (groups.get(groupId).type == -5) {
            groupHolder.iconView.setImageResource(R.mipmap.group_type_favorite);
        } else {
            groupHolder.iconView.setVisibility(View.GONE);
        }

        groupHolder.nameView.setText(name);
        groupHolder.nameView.setTag(groupId);

        if (keyFocused) {
            if (pendingPosition >= 0) {
                groupHolder.underlineView.setImageResource(R.mipmap.underline);
                View nameView = groupHolder.nameView;
                if (nameView != null) {
                    // grow the name, then let it settle slightly smaller
                    nameView.setTag(R.id.scale_animator_id, Boolean.TRUE);
                    // Cancels any ViewPropertyAnimator run on the view before the new animations
                    // start.
                    nameView.animate().cancel();
                    nameView.setVisibility(View.VISIBLE);
                    // Two animators run together from 1.0 to 1.25 over 220 ms, then two more run
                    // from 1.25 to 1.1 over 100 ms: 320 ms in all, ending at 1.1.
                    ObjectAnimator growAnimator = ObjectAnimator.ofFloat(nameView, TextCodec.decode(""), 1.0f, 1.25f);
                    growAnimator.setDuration(220L);
                    ObjectAnimator growAnimator2 = ObjectAnimator.ofFloat(nameView, TextCodec.decode(""), 1.0f, 1.25f);
                    growAnimator2.setDuration(220L);
                    AnimatorSet growSet = new AnimatorSet();
                    growSet.playTogether(growAnimator, growAnimator2);
                    ObjectAnimator settleAnimator = ObjectAnimator.ofFloat(nameView, TextCodec.decode(""), 1.25f, 1.1f);
                    settleAnimator.setDuration(100L);
                    ObjectAnimator settleAnimator2 = ObjectAnimator.ofFloat(nameView, TextCodec.decode(""), 1.25f, 1.1f);
                    settleAnimator2.setDuration(100L);
                    AnimatorSet settleSet = new AnimatorSet();
                    settleSet.playTogether(settleAnimator, settleAnimator2);
                    AnimatorSet sequence = new AnimatorSet();
                    sequence.playSequentially(growSet, settleSet);
                    sequence.start();
                    // ScaleAnimatorListener watches the grow phase only, not the settle phase.
                    growSet.addListener(new ScaleAnimatorListener(nameView));
                }
            } else {
                // A selected row without pendingPosition gets the gray underline and its scale
                // reset to 1, dropping any earlier enlargement.
                groupHolder.underlineView.setImageResource(R.mipmap.underline_gray);
                groupHolder.nameView.setScaleY(1);
                groupHolder.nameView.setScaleX(1);
            }
            groupHolder.nameView.setTextColor(0xffffffff);

            if (sentPosition != selectedPosition) {
                // Drops an undelivered what=3 message so that only the newest selection arrives.
                // Message.obtain puts groupId in arg1 and 0 in arg2. For example, moving to row 3
                // with groupIds[3] = 12 sends arg1 12 with that group's url, and sentPosition
                // becomes 3.
                handler.removeMessages(3);
                Message msgGroups = Message.obtain(handler, 3, groupId, 0);
                msgGroups.obj = url;
                handler.sendMessage(msgGroups);
                sentPosition = selectedPosition;
            }
        } else {
            groupHolder.nameView.setTextColor(0x8fffffff);
            // Resource id 0 clears the underline image on unselected rows.
            groupHolder.underlineView.setImageResource(0);
        }


        // A new listener on each bind keeps groupId in step with the row.
        groupHolder.itemView.setOnClickListener(new LockClickListener(this, groupId, groupHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.vod_group_item, parent, false);
        return new VodGroupViewHolder(itemView);
    }

    public class VodGroupViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;
        public ImageView underlineView;

        public VodGroupViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.group_type_icon);
            nameView = itemView.findViewById(R.id.group_name);
            underlineView = itemView.findViewById(R.id.underline);
            itemView.findViewById(R.id.root_vod_child);
            CompatUtils.addViewConstraints(itemView, 3, 2);
        }

    }
}
