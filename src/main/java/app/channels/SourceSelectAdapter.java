/*
 * Lists source names in a RecyclerView and marks the one at selectedIndex with a visible icon.
 * Each bind attaches three helper listeners that hold this adapter and the row position: key
 * events go to itemKeyListener, while touch-up and click both go to itemSelectListener. The
 * adapter never changes selectedIndex itself, so its owner must update it and rebind to move the
 * mark.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;

import java.util.ArrayList;
import java.util.List;

import app.util.compat.CompatUtils;

public class SourceSelectAdapter extends FocusAwareAdapter {
    public List<String> items;
    public int selectedIndex = 0;
    public OnItemSelectListener itemSelectListener;
    public OnItemKeyListener itemKeyListener;

    public SourceSelectAdapter(List<String> items) {
        // The given list is copied, so later changes to the caller's list do not reach the
        // adapter.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SourceViewHolder viewHolder = (SourceViewHolder) holder;
        viewHolder.nameView.setText(items.get(position));
        // Selection comes only from selectedIndex, so a rebind is what clears the mark on the old
        // row.
        viewHolder.itemView.setSelected(selectedIndex == position);
        if (viewHolder.itemView.isSelected()) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // Every row but the last gets a 14 pixel end margin as spacing; the last gets none so the
        // list ends flush.
        if (position == items.size() - 1) {
            params.setMarginEnd(0);
        } else {
            params.setMarginEnd(14);
        }

        viewHolder.itemView.setOnKeyListener(new SourceKeyListener(this, position));
        // Left-key from the first row moves focus to R.id.layout_root; other rows clear the
        // override, because recycled views keep earlier settings.
        if (position == 0) {
            viewHolder.itemView.setNextFocusLeftId(R.id.layout_root);
        } else {
            viewHolder.itemView.setNextFocusLeftId(View.NO_ID);
        }

        // Touch-up and click both call itemSelectListener; the touch listener returns false, so a
        // tap still goes on to the click listener as well.
        viewHolder.itemView.setOnTouchListener(new SourceTouchListener(this, viewHolder, position));
        viewHolder.itemView.setOnClickListener(new SourceSelectClickListener(this, viewHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_source, parent, false);
        return new SourceViewHolder(view);
    }

    public class SourceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView selectedIcon;

        public SourceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.source_name);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            CompatUtils.addViewConstraints(nameView, 3, 2);
            CompatUtils.addViewConstraints(selectedIcon, 3, 2);
            CompatUtils.addViewConstraints(itemView, 3, 2);
        }
    }

    /**
     * The returned value becomes the row's onKey result, so true consumes the key.
     */
    public interface OnItemKeyListener {
        boolean onItemKey(int keyCode, KeyEvent event, int position);
    }

    public interface OnItemSelectListener {
        void onItemSelected(View view, int position);
    }
}
