/*
 * Lists first-level groups from a SparseArray in ascending key order, using the
 * vod_group_l1_v_item row layout. Binding the selected row posts that group's children to a
 * Handler as a what=2 message whenever the selected position differs from the last one posted.
 * L1VerticalClickListener changes the inherited selectedPosition and rebinds rows to trigger this.
 * Each bind rewrites selectedId, so sendGroupsMessage must run inside the selected row's bind.
 */
package app.channels;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.HashSet;

import org.bitspark.android.beans.GroupL1;

import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;

public class L1VerticalAdapter extends DpadAdapter {

    public static final String logTag = TextCodec.decode("");
    public SparseArray<GroupL1> groups;
    /**
     * Sorted once in the constructor and never refreshed, so row n maps to groupIds[n] only while
     * groups keeps its size. For example, keys 8, 3, 5 give [3, 5, 8].
     */
    public final Integer[] groupIds;
    public Handler handler;
    /**
     * Last posted position. At its initial value of 0, a selected row 0 posts nothing until the
     * selection leaves and returns.
     */
    public int selectedIndex = 0;
    public int selectedId = 0;

    public L1VerticalAdapter(SparseArray<GroupL1> groups, Context context, Handler handler) {
        super(context, 11);
        context.getResources().getDrawable(R.drawable.group_l1_bg);
        context.getResources().getDrawable(R.drawable.dialog_btn_bg_focused);

        this.handler = handler;

        this.groups = groups;
        HashSet<Integer> keys = new HashSet<Integer>();
        for (int i = 0; i < groups.size(); i++) {
            keys.add(groups.keyAt(i));
            Log.i(TextCodec.decode(""), TextCodec.decode("") + groups.keyAt(i));
        }

        groupIds = keys.toArray(new Integer[keys.size()]);
        Arrays.sort(groupIds);
        Log.i(TextCodec.decode(""), TextCodec.decode("") + groupIds.length);
    }

    /**
     * Cancels any queued what=2 message so that a quick run of selections delivers only the
     * newest. It then sends the children of selectedId in a Bundle and stores selectedPosition in
     * selectedIndex.
     */
    public void sendGroupsMessage() {
        handler.removeMessages(2);
        Message msgGroups = new Message();
        msgGroups.what = 2;
        Bundle bundle = new Bundle();
        bundle.putSerializable(TextCodec.decode(""), groups.get(selectedId).groups);
        msgGroups.setData(bundle);
        handler.sendMessage(msgGroups);
        selectedIndex = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        L1VerticalViewHolder l1Holder = (L1VerticalViewHolder) holder;
        boolean keyFocused = position == selectedPosition;
        l1Holder.itemView.setSelected(keyFocused);
        selectedId = groupIds[position];
        Log.i(logTag, TextCodec.decode("") + groups.size() + TextCodec.decode("") + selectedId
                + "" + groups.get(selectedId).name);

        l1Holder.labelView.setText(groups.get(selectedId).name);
        l1Holder.labelView.setTag(Integer.valueOf(selectedId));
        if (keyFocused) {
            l1Holder.labelView.setTextColor(0xffffffff);
            // A pendingPosition of 0 or more gets the focused background; a negative value gets
            // the last-focus one.
            if (pendingPosition >= 0) {
                l1Holder.labelView.setBackgroundResource(R.drawable.dialog_btn_bg_focused);
            } else {
                l1Holder.labelView.setBackgroundResource(R.drawable.dialog_btn_bg_last_focus);
            }
            // For example, selection moves from 1 to 4: selectedIndex 1 differs, so the children
            // of groupIds[4] are posted and selectedIndex becomes 4. Rebinding row 4 then posts
            // nothing more.
            if (selectedIndex != selectedPosition) {
                sendGroupsMessage();
            }
        } else {
            // 0x8fffffff is white at alpha 143/255, roughly 56%.
            l1Holder.labelView.setTextColor(0x8fffffff);
            l1Holder.labelView.setBackgroundResource(R.drawable.group_l1_bg);
        }
        l1Holder.itemView.setOnClickListener(new L1VerticalClickListener(this));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.vod_group_l1_v_item, parent, false);
        return new L1VerticalViewHolder(itemView);
    }

    public class L1VerticalViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;

        public L1VerticalViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.group_l1_v_name);
            CompatUtils.addViewConstraints(itemView, 3, 3);
        }

    }
}
