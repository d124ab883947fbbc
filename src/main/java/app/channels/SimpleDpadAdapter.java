/*
 * Gives a RecyclerView remote-control navigation with one highlighted position, like DpadAdapter
 * but without modes or shared player state. On attach it turns off change animations and hands
 * back presses to keyListener. Select presses become a click or long click on the highlighted row.
 * Up and down are swallowed, and left and right move the highlight through moveFocus. The focus
 * listener rebinds the highlighted row so subclasses can draw it from selectedPosition and
 * pendingPosition.
 */
package app.channels;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import app.spark.listeners.TextCodec;

/**
 * 带有简单选中功能的Dpad适配器。
 */
public abstract class SimpleDpadAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public static final String TAG = TextCodec.decode("");
    public RecyclerView recyclerView;

    /**
     * Starts at 0, and losing focus does not reset it.
     */
    public int pendingPosition = 0;
    public int selectedPosition = 0;
    public long longClickDownTime = -1; // down time of the select press whose long click was handled
    public ItemCallback keyListener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // A zero change duration makes each notifyItemChanged from a move redraw at once instead
        // of cross-fading; this needs the view to have an item animator.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // 监听TV遥控器事件
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back is consumed only when keyListener returns true. With no listener the
                    // press reaches the final return and is passed on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (keyListener != null) {
                            return keyListener.onItemKey(view, keyCode, event);
                        }
                    }
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isSelectKey(event)) {
                        if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                            if (recyclerView.findViewHolderForAdapterPosition(selectedPosition) != null
                                    && recyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView.performLongClick()) {
                                longClickDownTime = event.getDownTime(); // its release makes no click
                            }
                        } else {
                            event.startTracking();
                        }
                        return true;
                    }

                    // Up and down are swallowed, so focus never leaves the list vertically through
                    // this view.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return moveFocus(SimpleDpadAdapter.this, layoutManager, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return moveFocus(SimpleDpadAdapter.this, layoutManager, -1);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // A release whose down time equals longClickDownTime belongs to a press that
                    // already fired a long click, so it produces no click.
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
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String tag = TextCodec.decode("");
                String message = TextCodec.decode("") + hasFocus;
                Log.i(tag, message);
                // Gaining focus sets pendingPosition to 0; losing focus leaves it unchanged.
                if (hasFocus) {
                    pendingPosition = 0;
                }
                notifyItemChanged(selectedPosition);
                if (pendingPosition != -100) {
                    notifyItemChanged(selectedPosition);
                }
            }
        });
    }

    /**
     * 上下左右移动
     *
     * @param offset 偏移量
     */
    public static boolean moveFocus(SimpleDpadAdapter adapter,
                                    RecyclerView.LayoutManager layoutManager, int offset) {
        // Example: with 4 items and selectedPosition 3, right gives a pending value of 4, which
        // equals the count and is swallowed. At 0, left gives -1, which is also swallowed, so
        // focus stays in the list at both ends.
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
        } else if (adapter.pendingPosition == adapter.getItemCount() || adapter.pendingPosition == -1) {
            // 越界移动
            return true;
        }

        // This is reached only when selectedPosition itself lies outside the list, for example
        // after the list shrank; the key then goes to the framework.
        return false;
    }

    /**
     * The context is not used.
     */
    public SimpleDpadAdapter(Context context) {
    }

    public static boolean isSelectKey(KeyEvent event) {
        int code = event.getKeyCode();
        return code == KeyEvent.KEYCODE_DPAD_CENTER ||
                code == KeyEvent.KEYCODE_ENTER ||
                code == KeyEvent.KEYCODE_BUTTON_A;
    }
}
