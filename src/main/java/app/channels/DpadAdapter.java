/*
 * Turns remote-control key events on an attached RecyclerView into a single highlighted position
 * for subclass adapters. onAttachedToRecyclerView installs two listeners. The key listener routes
 * back, select and direction presses, and the focus listener sets pendingPosition and rebinds the
 * highlighted row. The static moveFocus changes selectedPosition, repaints the old and new rows
 * and scrolls. selectedPosition, pendingPosition and longClickDownTime are shared between these
 * listeners and the subclass's binding code. mode picks the key mapping: in mode 11 up and down
 * move the selection, otherwise left and right do.
 */
package app.channels;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.types.FocusState;
import app.home.PlayerState;
import app.spark.listeners.TextCodec;

public abstract class DpadAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public static final String TAG = TextCodec.decode("");

    /**
     * Highlighted row; moveFocus only ever assigns it a value from 0 to getItemCount()-1, but it
     * starts at 0 even when the list is empty.
     */
    public int selectedPosition = 0;
    /**
     * Target of the last move attempt. It is 0 while the list has focus after gaining it, and -1
     * after focus is lost or after a vertical key lets focus leave the list.
     */
    public int pendingPosition = -1;
    public long longClickDownTime = -1; // down time of the select press whose long click was handled

    public ItemCallback keyListener = null;
    public RecyclerView recyclerView;
    /**
     * Selects the key mapping: 11 makes up and down move the selection and sends left to the
     * handler, and 2 adds extra handling at the bottom edge and above the first row.
     */
    public int mode;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // moveFocus reads this field to scroll, so the adapter must be attached before any move.
        this.recyclerView = recyclerView;
        // 监听TV遥控器事件
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // 返回键事件
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back is consumed on key down even when no keyListener is set, so the key is
                    // never passed on from this view.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (keyListener != null) {
                            keyListener.onItemKey(view, keyCode, event);
                        }
                        return true;
                    }
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isSelectKey(event)) {
                        // A repeated down event that carries the long-press flag fires a long
                        // click on the highlighted row.
                        if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                            if (recyclerView.findViewHolderForAdapterPosition(selectedPosition) != null
                                    && recyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView.performLongClick()) {
                                longClickDownTime = event.getDownTime(); // its release makes no click
                            }
                        } else {
                            // Tracking the first down is what lets later repeats of the same press
                            // arrive with FLAG_LONG_PRESS.
                            event.startTracking();
                        }
                        return true;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (mode == 11) {
                            return moveFocus(DpadAdapter.this, layoutManager, -1);
                        }
                        // Outside mode 11, up leaves the list: the pending target is cleared and
                        // returning false lets the framework move focus on.
                        pendingPosition = -1;
                        return false;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mode == 11) {
                            return moveFocus(DpadAdapter.this, layoutManager, 1);
                        }
                        // Down marks the bottom area as focused in the shared PlayerState before
                        // deciding whether focus may leave.
                        PlayerState.focusArea = FocusState.BOTTOM;
                        pendingPosition = -1;
                        // In mode 2 with the panel gone, down is swallowed so focus stays in the
                        // list.
                        if (mode == 2 && PlayerState.panelView.getVisibility() == View.GONE) {
                            return true;
                        }
                        return false;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mode == 11) {
                            pendingPosition = -1;
                            return false;
                        }
                        return moveFocus(DpadAdapter.this, layoutManager, 1);
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (mode == 11) {
                            // In mode 11, left does not move the selection; it is handed to the
                            // app handler as message 105 and consumed.
                            Spark.handler.sendEmptyMessage(105);
                            return true;
                        }
                        return moveFocus(DpadAdapter.this, layoutManager, -1);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Releasing a short select press clicks the highlighted row. Example: a press
                    // held into a long click stores its down time, say 5000, in longClickDownTime.
                    // Its release carries the same down time of 5000, so the check below skips the
                    // click.
                    if (isSelectKey(event)
                            && (event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != KeyEvent.FLAG_LONG_PRESS) {
                        if (event.getDownTime() != longClickDownTime
                                && recyclerView.findViewHolderForAdapterPosition(selectedPosition) != null) {
                            recyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView.performClick();
                        }
                        return true;
                    }
                }

                return false;
            }
        });
        // Rebinding the row at selectedPosition on every focus change lets its highlight follow
        // the new pendingPosition value.
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pendingPosition = 0;
                } else {
                    pendingPosition = -1;
                }
                notifyItemChanged(selectedPosition);
            }
        });
    }

    /**
     * The context is not kept; only mode is stored.
     */
    public DpadAdapter(Context context, int mode) {
        this.mode = mode;
    }

    /**
     * 上下左右移动
     *
     * @param offset 偏移量
     */
    public static boolean moveFocus(DpadAdapter adapter,
                                    RecyclerView.LayoutManager layoutManager, int offset) {
        // Example: with selectedPosition 3 in a list of 5 and offset 1, pending is 4, a valid
        // move. From 4, pending is 5, which equals the count, so the key is swallowed and focus
        // stays. From 0 with offset -1, pending is -1, which hands focus to the top area.
        adapter.pendingPosition = adapter.selectedPosition + offset;
        String message = TextCodec.decode("") + adapter.selectedPosition + "" + adapter.pendingPosition;
        Log.i(TAG, message);

        if (adapter.pendingPosition >= 0 && adapter.pendingPosition < adapter.getItemCount()) {
            // 有效移动
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = adapter.pendingPosition;
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.recyclerView.scrollToPosition(adapter.selectedPosition);
            return true;
        } else if (adapter.pendingPosition == adapter.getItemCount()) {
            // 越界移动
            return true;
        } else if (adapter.pendingPosition == -1) {
            // Stepping above the first item marks the top area focused and repaints row 0. Only
            // mode 2 consumes the key, after posting message 120; other modes return false so
            // focus can leave.
            PlayerState.focusArea = FocusState.TOP;
            adapter.notifyItemChanged(0);
            if (adapter.mode == 2) {
                Spark.handler.sendEmptyMessage(120);
                return true;
            }
        }
        return false;
    }

    /**
     * Center, Enter and gamepad A all count as select.
     */
    public static boolean isSelectKey(KeyEvent event) {
        int code = event.getKeyCode();
        return code == KeyEvent.KEYCODE_DPAD_CENTER ||
                code == KeyEvent.KEYCODE_ENTER ||
                code == KeyEvent.KEYCODE_BUTTON_A;
    }
}
