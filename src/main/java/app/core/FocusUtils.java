/*
 * Moves focus to RecyclerView items. Both scroll methods scroll and then look up the view holder
 * at once. When the item is not laid out yet, scrollToPositionAndFocus returns null, while
 * scrollToPositionOrDefer stores the position in the adapter's pendingPosition for later.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import app.spark.listeners.TextCodec;

import app.channels.FocusAwareAdapter;

public class FocusUtils {
    /**
     * Returns true only when a request was made and accepted. A null view returns false, and so
     * does a view for which hasFocus() is true (it or a descendant already holds focus).
     */
    public static boolean requestFocusIfNeeded(final View v) {
        if (v!=null) {
            boolean ret = false;

            if (!v.hasFocus()) {
                ret=v.requestFocus();
                Log.i(
                        TextCodec.decode(""),
                        TextCodec.decode("")+ ret + TextCodec.decode("")+ v
                );
            }
            return ret;
        }
        return false;
    }

    public static View scrollToPositionAndFocus(final RecyclerView recyclerView,
                                final int position) {
        // scrollToPosition takes effect on the next layout, so right after scrolling to a far item
        // findViewHolderForAdapterPosition can return null.
        recyclerView.scrollToPosition(position);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);

        Log.i(TextCodec.decode(""), TextCodec.decode("")+ position + TextCodec.decode("")+ viewHolder);
        if (viewHolder != null) {
            requestFocusIfNeeded(viewHolder.itemView);
            return viewHolder.itemView;
        } else {
            // Item not yet bound
            return null;
        }
    }

    public static void scrollToPositionOrDefer(final RecyclerView recyclerView,
                                               final FocusAwareAdapter adapter,
                                               int position) {
        recyclerView.scrollToPosition(position);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);

        Log.i(TextCodec.decode(""), TextCodec.decode("")+ position + TextCodec.decode("")+ viewHolder);
        if (viewHolder != null) {
            requestFocusIfNeeded(viewHolder.itemView);
        } else {
            // Item not yet bound: defer
            adapter.pendingPosition = position;
        }
    }
}
