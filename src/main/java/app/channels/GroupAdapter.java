/*
 * Shows groups as focusable rows in ascending group-id order, each with a name and a type icon.
 * Per-row listener objects, created on every bind, read and write this adapter's public fields and
 * pass events to the ChannelListener. The longPressed flag links the long-click and touch
 * listeners, so the touch listener does not report a lift after a long press as a tap.
 */
package app.channels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;

public class GroupAdapter extends FocusAwareAdapter {

    public static final String logTag = TextCodec.decode("");
    public Map<Integer, Group> groups = new LinkedHashMap<>();
    public List<Integer> groupIds = new ArrayList<Integer>();
    public View focusedView;
    /**
     * Every row listener calls this without a null check, so it must be non-null.
     */
    public ChannelListener listener = null;
    /**
     * When false, GroupFocusListener returns at once and ignores focus changes entirely.
     */
    public boolean focusEnabled = true;
    public boolean longPressed = false;

    /**
     * Copies the map, so later additions or removals in groupList are not seen. For example, keys
     * {7, 2, 5} give groupIds [2, 5, 7], so row 0 is group 2.
     */
    public GroupAdapter(Map<Integer, Group> groupList, ChannelListener listener) {
        this.listener = listener;
        groups.putAll(groupList);
        Set<Integer> keys = groups.keySet();
        groupIds.addAll(new ArrayList<>(keys));
        Collections.sort(groupIds);
    }

    /**
     * A null view clears the stored reference without touching selection; groupId is only logged.
     */
    public void setFocusedView(View focusedView, int groupId) {
        Log.i(logTag, TextCodec.decode("") + focusedView + TextCodec.decode("") + groupId);
        this.focusedView = focusedView;
        if (focusedView != null) {
            focusedView.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final GroupViewHolder groupHolder = (GroupViewHolder) holder;
        final int realPosition = groupHolder.getAbsoluteAdapterPosition();

        // Holders are recycled, so an icon hidden for an earlier row must be shown again before
        // the type check.
        groupHolder.iconView.setVisibility(View.VISIBLE);
        // Fresh listeners on each bind keep the captured position in step with this row. The key,
        // long-click and focus listeners get the absolute adapter position; the touch and click
        // listeners get the bind position.
        groupHolder.itemView.setOnKeyListener(new GroupKeyListener(this, realPosition));
        groupHolder.itemView.setOnTouchListener(new GroupTouchListener(this, position));
        groupHolder.itemView.setOnClickListener(new GroupClickListener(this, position));
        groupHolder.itemView.setOnLongClickListener(new GroupLongClickListener(this, realPosition));

        // Rows past the end of groupIds get the new listeners but no name, icon image, tag or
        // focus listener.
        if (groupIds.size() > position) {
            int groupId = groupIds.get(position);
            groupHolder.nameView.setText(groups.get(groupId).name);

            // Lock state wins over type, so a restricted group of type -5 shows a lock, not the
            // favourite icon. Types -4 and 104 share one icon, and any other unrestricted type
            // hides it.
            if (groups.get(groupId).restrictedAccess) {
                if (Spark.primaryLockIcon) {
                    groupHolder.iconView.setImageResource(R.mipmap.group_type_lock_0);
                } else {
                    groupHolder.iconView.setImageResource(R.mipmap.group_type_lock_1);
                }
            } else if (groups.get(groupId).type == -5) {
                groupHolder.iconView.setImageResource(R.mipmap.group_type_favorite);
            } else if (groups.get(groupId).type == -4 ||
                    groups.get(groupId).type == 104) {
                groupHolder.iconView.setImageResource(R.mipmap.group_type_playback);
            } else if (groups.get(groupId).type == -3) {
                groupHolder.iconView.setImageResource(R.mipmap.group_type_all);
            } else {
                groupHolder.iconView.setVisibility(View.GONE);
            }

            groupHolder.itemView.setTag(groupId);

            groupHolder.itemView.setOnFocusChangeListener(new GroupFocusListener(this, groupHolder, groupId, realPosition));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.group_item, parent, false);
        return new GroupViewHolder(itemView);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.group_name);
            iconView = itemView.findViewById(R.id.group_type_icon);
            CompatUtils.addViewConstraints(itemView, 3, 2);
        }
    }
}
