/*
 * Drives a grid or row of items with D-pad keys, keeping the highlighted item in selectedPosition
 * instead of in child-view focus. The constructor takes the row width (pageSize) from AppInfo for
 * content and channel lists. moveSelection shifts the selection by a delta, redraws the old and
 * new items and scrolls. onAttachedToRecyclerView stores the RecyclerView, which moveSelection and
 * handleBack both need, and puts key, click, long-click and focus listeners on the RecyclerView
 * itself. These listeners turn keys into moveSelection calls or Spark.handler messages, and pass
 * clicks on to the selected item view.
 */
package app.channels;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.AppInfo;
import org.bitspark.android.Spark;
import org.bitspark.android.types.FocusState;

import app.core.AppHelper;
import app.home.PlayerState;
import app.spark.listeners.TextCodec;

public abstract class BaseNavAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static String TAG = TextCodec.decode("");
    /**
     * selectedPosition is the highlighted adapter position. pendingPosition holds the last
     * requested target, and the focus listener reads it too. pageSize is the number of items in a
     * row; it stays 5 for list types other than CONTENT and CHANNEL.
     */
    public int selectedPosition = 0, previousPosition = -100, pendingPosition = -1, pageSize = 5;
    public RecyclerView recyclerView;
    public Context context;

    /**
     * Gets BACK key presses on content lists; nothing in this class assigns it, so it must be set
     * before BACK reaches a content list.
     */
    public ItemCallback itemCallback;
    public FocusState listType;

    public BaseNavAdapter(Context context, FocusState type) {
        this.context = context;
        this.listType = type;
        if (listType == FocusState.CONTENT) {
            pageSize = AppInfo.contentColumns;
        } else if (listType == FocusState.CHANNEL) {
            pageSize = AppInfo.channelColumns;
        }
    }

    /**
     * Returns whether the key counts as handled. With 12 items, selectedPosition 3 and delta 5,
     * the target 8 is in range: items 3 and 8 redraw, previousPosition becomes 3, the list scrolls
     * to 8 and the result is true. With delta -5 the target is -2: only item 3 redraws and the
     * result is false, so the key can go elsewhere. With delta 10 the target is 13: nothing
     * changes, but the result is true, so the key is consumed. pendingPosition keeps the target
     * even when the move is refused.
     */
    public final boolean moveSelection(int delta) {
        pendingPosition = selectedPosition + delta;
        boolean flag = true;
        StringBuilder builder = new StringBuilder();
        builder.append(TextCodec.decode(""));
        builder.append(selectedPosition).append("");
        String MSG = builder.append(pendingPosition).toString();
        Log.i(TAG, MSG);
        // A negative target leaves the selection where it is; the current item is still redrawn.
        if (pendingPosition < 0) {
            notifyItemChanged(selectedPosition);
            flag = false;
        } else if (pendingPosition >= 0 && pendingPosition < getItemCount()) {
            notifyItemChanged(selectedPosition);
            previousPosition = selectedPosition;
            selectedPosition = pendingPosition;
            notifyItemChanged(selectedPosition);
            recyclerView.scrollToPosition(selectedPosition);
        } else {
            if (pendingPosition >= getItemCount()) {
                return true;
            }
            flag = false;
        }
        return flag;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position);
    }

    /**
     * From position 7, for example, moveSelection(-7) brings the selection back to the first item.
     * At position 0 or below, message 105 is posted instead. Message 100 is posted first when the
     * episode layout is showing and playback is on.
     */
    public void handleBack(boolean isEpisodeLayout, boolean isPlaying) {
        if (isEpisodeLayout && isPlaying) {
            Spark.handler.sendEmptyMessage(100);
        } else if (selectedPosition <= 0) {
            Spark.handler.sendEmptyMessage(105);
        } else {
            recyclerView.getLayoutManager();
            moveSelection(-selectedPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int code, KeyEvent event) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                String MSG = TextCodec.decode("") + code + TextCodec.decode("") + event;
                Log.i(TAG, MSG);


                // On key-down, content lists pass BACK to itemCallback, channel lists post message
                // 106, and any other list type calls AppHelper.handleExit. All three consume the
                // key; a BACK release returns false.
                if (code == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (listType == FocusState.CONTENT) {
                            itemCallback.onItemKey(view, code, event);
                            return true;
                        } else if (listType == FocusState.CHANNEL) {
                            Spark.handler.sendEmptyMessage(106);
                            return true;
                        }
                        Log.i(TAG, TextCodec.decode(""));
                        AppHelper.handleExit(context);
                        return true;
                    }
                    Log.i(TAG, TextCodec.decode(""));
                    return false;
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return moveSelection(1);
                    } else if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // LEFT from the first column, such as positions 0, 5 or 10 when pageSize
                        // is 5, leaves the list instead of moving. It posts 120, 106 or 107
                        // depending on the list type and PlayerState.episodeFocused, then resets
                        // pendingPosition to -1. pageSize must not be zero here, or the modulo
                        // throws.
                        if (selectedPosition % pageSize == 0) {
                            if (listType == FocusState.CONTENT && !PlayerState.episodeFocused) {
                                Spark.handler.sendEmptyMessage(120);
                                PlayerState.focusState = FocusState.CONTENT;
                            } else if (listType == FocusState.CHANNEL) {
                                Spark.handler.sendEmptyMessage(106);
                            } else if (listType == FocusState.CONTENT && PlayerState.episodeFocused)
                            {
                                Spark.handler.sendEmptyMessage(107);
                                PlayerState.focusState = FocusState.CONTENT;
                            }
                            pendingPosition = -1;
                            previousPosition = 1;
                            return true;
                        }
                        return moveSelection(-1);
                    } else if (code == KeyEvent.KEYCODE_DPAD_UP) {

                        // On a channel list, UP from the first row is swallowed. On other lists it
                        // reaches moveSelection, which returns false, so the key can leave the
                        // list.
                        if (listType == FocusState.CHANNEL && selectedPosition < pageSize) return true;
                        return moveSelection(-pageSize);
                    } else if (code == KeyEvent.KEYCODE_DPAD_DOWN)
                        return moveSelection(pageSize);

                    return false;
                } else return false;
            }


        });
        // Passes the long click to the item view at selectedPosition, but only if that item is
        // laid out. The event is always consumed.
        recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (BaseNavAdapter.this.recyclerView.findViewHolderForAdapterPosition(selectedPosition) != null
                        && BaseNavAdapter.this.recyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView != null) {
                    BaseNavAdapter.this.recyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView.performLongClick();
                }
                String MSG = TextCodec.decode("");
                Log.i(TAG, MSG);
                return true;
            }
        });
        // Passes clicks on the list to the item view at selectedPosition, but only when that
        // position has a laid-out view.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String MSG = TextCodec.decode("");
                Log.i(TAG, MSG);
                if (BaseNavAdapter.this.recyclerView.findViewHolderForAdapterPosition(selectedPosition) != null
                        && BaseNavAdapter.this.recyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView != null) {
                    BaseNavAdapter.this.recyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView.performClick();
                }
            }
        });
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The else belongs to the inner if. On gaining focus with pendingPosition above 0,
                // the listener stops here. Otherwise, on gaining focus, pendingPosition becomes 0.
                // Losing focus changes neither and goes on to the redraw.
                if (hasFocus)
                    if (pendingPosition > 0) return;
                    else
                        pendingPosition = 0;

                String MSG = TextCodec.decode("") + hasFocus + TextCodec.decode("") + selectedPosition;
                Log.i(TAG, MSG);
                // If the list has shrunk below the selection, for example selectedPosition 9 with
                // only 6 items, the selection falls back to 0.
                if (selectedPosition < recyclerView.getAdapter().getItemCount()) {
                    notifyItemChanged(selectedPosition);
                } else {
                    selectedPosition = 0;
                    notifyItemChanged(0);
                }
            }
        });


    }
}
