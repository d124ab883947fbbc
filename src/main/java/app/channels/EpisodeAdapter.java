/*
 * Adapter for a series' episodes (sources), laid out six to a row. It tracks the highlighted
 * episode in currentPosition and draws a watched-progress bar from HistoryManager.watchHistory.
 * Key handling sits on the RecyclerView: arrow keys go through moveFocus, select-key presses
 * become a click or a long click on the current item view, and BACK calls AppHelper.handleExit.
 * focusedPosition is both the last target and a flag, since the highlight is drawn only while it
 * is non-negative. Each bound item gets its own SourcePlayClickListener carrying its position,
 * address and bean.
 */
package app.channels;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.LimitQueue;

import app.channel.HistoryManager;
import app.core.AppHelper;
import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;

public class EpisodeAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ChannelBean.SourcesBean> sources;
    /**
     * Compared with each history entry's chid to find saved progress for this series.
     */
    public int sourceId;
    public int siteId;
    public int currentPosition = 0;
    public RecyclerView recyclerView;
    public String seriesTitle;
    public boolean wrapEnabled;
    /**
     * -1 means no highlight is shown. The wrapEnabled constructor starts at 0, so the first
     * episode is drawn focused straight away.
     */
    public int focusedPosition = -1;
    public long longClickDownTime = -1; // down time of the select press whose long click was handled

    static {
        TextCodec.decode("");
    }

    public EpisodeAdapter(List<ChannelBean.SourcesBean> sources, int sourceId, int siteId, String seriesTitle,
                          Context context, boolean wrapEnabled) {
        this.context = context;
        this.sources = sources;
        this.seriesTitle = seriesTitle;
        this.sourceId = sourceId;
        this.siteId = siteId;
        this.wrapEnabled = wrapEnabled;
        this.focusedPosition = wrapEnabled ? 0 : -1;
    }

    /**
     * Behaves like the other constructor called with wrapEnabled false.
     */
    public EpisodeAdapter(List<ChannelBean.SourcesBean> sources, int sourceId, int siteId, String seriesTitle,
                          Context context) {
        this.context = context;
        this.sources = sources;
        this.seriesTitle = seriesTitle;
        this.sourceId = sourceId;
        this.siteId = siteId;
        this.wrapEnabled = false;
        this.focusedPosition = -1;
    }

    /**
     * Checks the event's own key code, so ENTER, DPAD_CENTER and BUTTON_A all act as select.
     */
    public static boolean isSelectKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A;
    }

    /**
     * The lm parameter is not read. With 14 items, moving from 10 by +6 targets 16: nothing
     * redraws and the result is false. With 12 items, moving from 6 by +6 targets exactly 12:
     * nothing moves, but the result is true. A negative target, such as LEFT at 0, stores -1 and
     * returns true without notifying any item, so the highlight goes only when that item is next
     * bound.
     */
    public static boolean moveFocus(EpisodeAdapter adapter, RecyclerView.LayoutManager lm, int delta) {
        boolean handled = true;
        adapter.focusedPosition = adapter.currentPosition + delta;
        if (adapter.focusedPosition >= 0) {
            if (adapter.focusedPosition < adapter.getItemCount()) {
                adapter.notifyItemChanged(adapter.currentPosition);
                adapter.currentPosition = adapter.focusedPosition;
                adapter.notifyItemChanged(adapter.currentPosition);
                adapter.recyclerView.smoothScrollToPosition(adapter.currentPosition);
            } else if (adapter.focusedPosition != adapter.getItemCount()) {
                // Landing exactly one past the end still counts as handled
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public int getItemCount() {
        return this.sources.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    String TAG = TextCodec.decode(""),
                           MSG = TextCodec.decode("");
                    Log.i(TAG, MSG);
                    AppHelper.handleExit(context);
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isSelectKey(event)) {
                        // A down event flagged as a long press fires performLongClick on the
                        // current item. Its down time is stored only if that call reports it was
                        // handled.
                        if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS) {
                            if (EpisodeAdapter.this.recyclerView != null
                                    && EpisodeAdapter.this.recyclerView.findViewHolderForAdapterPosition(currentPosition) != null
                                    && EpisodeAdapter.this.recyclerView.findViewHolderForAdapterPosition(currentPosition).itemView != null
                                    && EpisodeAdapter.this.recyclerView.findViewHolderForAdapterPosition(currentPosition).itemView.performLongClick()) {
                                longClickDownTime = event.getDownTime(); // its release makes no click
                            }
                        } else {
                            // The first down of a select press is tracked so the press can later
                            // be reported as a long press.
                            event.startTracking();
                        }
                        // Select-key downs are always consumed; the click itself happens on
                        // release.
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return moveFocus(EpisodeAdapter.this, lm, 1);
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return moveFocus(EpisodeAdapter.this, lm, -1);
                    }
                    // Rows hold six episodes
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Without wrap, UP from the first row (currentPosition below 6) does not
                        // move. For example, from 2 focusedPosition becomes -4, the item redraws
                        // without its highlight, and false lets the key leave the list. With wrap,
                        // moveFocus gets the negative target and returns true.
                        if (!EpisodeAdapter.this.wrapEnabled && currentPosition - 6 < 0) {
                            EpisodeAdapter.this.focusedPosition = currentPosition - 6;
                            EpisodeAdapter.this.notifyItemChanged(currentPosition);
                            return false;
                        }
                        return moveFocus(EpisodeAdapter.this, lm, -6);
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return moveFocus(EpisodeAdapter.this, lm, 6);
                    }
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (isSelectKey(event)) {
                        if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != KeyEvent.FLAG_LONG_PRESS) {
                            // A plain release clicks the current item unless its down time equals
                            // longClickDownTime, which means a long click already handled this
                            // press. A release that carries the long-press flag is not consumed.
                            if (event.getDownTime() != longClickDownTime && EpisodeAdapter.this.recyclerView != null
                                    && EpisodeAdapter.this.recyclerView.findViewHolderForAdapterPosition(currentPosition) != null
                                    && EpisodeAdapter.this.recyclerView.findViewHolderForAdapterPosition(currentPosition).itemView != null) {
                                EpisodeAdapter.this.recyclerView.findViewHolderForAdapterPosition(currentPosition).itemView.performClick();
                            }
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
        };
        recyclerView.setOnKeyListener(onKeyListener);
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public LinearLayout divider;
        public LinearLayout positionBar;

        public EpisodeViewHolder(View view) {
            super(view);
            positionBar = view.findViewById(R.id.position);
            divider = view.findViewById(R.id.episode_div);
            nameView = view.findViewById(R.id.episode_name);
            CompatUtils.addViewConstraints(view, 3, 2);
            CompatUtils.addViewConstraints(positionBar, 3, 2);
            CompatUtils.addViewConstraints(divider, 3, 3);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder2;
        // isSelected marks the current item; showFocus also needs focusedPosition to be
        // non-negative. This is why a negative focusedPosition removes only the visual highlight.
        boolean isSelected = position == currentPosition;
        boolean showFocus = isSelected && focusedPosition >= 0;
        viewHolder.itemView.setSelected(isSelected);
        ChannelBean.SourcesBean beanGroup = sources.get(position);
        String subTitle = beanGroup.getSubTitle();
        // A series with a single source shows the Play string instead of its subtitle.
        if (getItemCount() == 1) subTitle = context.getString(R.string.Play);
        String address = beanGroup.getAddress();
        viewHolder.nameView.setText(subTitle);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.divider.getLayoutParams();
        TextCodec.decode("");
        int MAX_WIDTH = params.width;
        // The cast applies to getDuration() before the multiplication by 1000, so the product is
        // int arithmetic.
        int duration = (int) beanGroup.getDuration() * 1000;

        int currentId = sourceId;
        // The bean id as a string, matched against each history entry's subId.
        String targetUrl = new StringBuilder("").append(beanGroup.getId()).toString();

        String key = HistoryManager.playHistoryKey;
        TextCodec.decode("");
        HistoryBean chosenHistoryPosition = null;

        LimitQueue<HistoryBean> limitQueue = HistoryManager.watchHistory;
        if (limitQueue != null) {
            // The first matching entry in the reversed history list wins, and the loop stops
            // there.
            List<HistoryBean> rules=HistoryManager.reversedList(limitQueue.toArray());
            for (HistoryBean hisotryBeanItem : rules) {
                if (hisotryBeanItem.chid == currentId) {
                    if (hisotryBeanItem.subId.equals(targetUrl)) {
                        String TAG2 = HistoryManager.playHistoryKey,
                                MSG = TextCodec.decode("") + hisotryBeanItem.lastPosition;
                        Log.i(TAG2, MSG);
                        chosenHistoryPosition = hisotryBeanItem;
                        break;
                    }
                }
            }
        }

        // A missing entry or a position of zero or less both give progress 0, which gives no bar.
        long lastPosition = (chosenHistoryPosition == null || (chosenHistoryPosition.lastPosition <= 0)) ? 0:chosenHistoryPosition.lastPosition;
        // A positive duration saved in history overrides the one from the bean.
        if(chosenHistoryPosition!=null && chosenHistoryPosition.duration > 0)
            duration=chosenHistoryPosition.duration;

        // The bar width scales the divider width by progress. For example, lastPosition 30000 with
        // duration 120000 and divider width 400 gives 100. The multiplication is done in long
        // before the division.
        int position_w = (lastPosition > 0 && duration > 0) ?

                (int) (lastPosition * params.width / duration) : 0;

        // The bar takes the divider's height, so only its width shows progress.
        RelativeLayout.LayoutParams divParam = new RelativeLayout.LayoutParams(position_w, params.height);
        viewHolder.positionBar.setLayoutParams(divParam);
        if (showFocus) {
            viewHolder.nameView.setTextColor(0xFFFFFFFF);
            viewHolder.itemView.setBackgroundResource(R.mipmap.episode_focus);
        } else {
            viewHolder.nameView.setTextColor(0x8FFFFFFF);
            viewHolder.itemView.setBackgroundResource(R.mipmap.episode_unfocus);
        }
        viewHolder.itemView.setOnClickListener(new SourcePlayClickListener(EpisodeAdapter.this, position, address, beanGroup));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_episode_item, parent, false);
        return new EpisodeViewHolder(view);
    }
}
