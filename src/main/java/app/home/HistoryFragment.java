/*
 * Shows live play history in a horizontal list and VOD watch history in a grid, and puts a
 * placeholder in place of either list when it is empty. refreshHistory rebuilds both adapters from
 * Spark.historyManager, but only once onStart has set dataLoaded. Because of this, the refreshes
 * inside onCreateView do nothing on a first creation, and the refresh in onPause is the one that
 * fills the lists. Key and touch events from the lists and placeholders come back here. A back or
 * left key on the live placeholder, and each refresh that gets past the gate, notify Spark.handler
 * with fixed message codes.
 */
package app.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.AppInfo;
import org.bitspark.android.Spark;
import org.bitspark.android.types.PlayMode;

import app.channels.HistoryAdapter;
import app.spark.listeners.TextCodec;
import app.channels.SpacingItemDecoration;

public class HistoryFragment extends BaseFragment
        implements View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener,
        View.OnTouchListener {
    public static final String TAG = TextCodec.decode("");
    public RecyclerView liveRecyclerView;
    public RecyclerView vodRecyclerView;
    public HistoryAdapter liveAdapter;
    public HistoryAdapter vodAdapter;
    public GridLayoutManager gridLayoutManager;
    public View rootView;
    public RelativeLayout menuLayout;
    public RelativeLayout livePlaceholder;
    public RelativeLayout vodPlaceholder;
    /**
     * Gates refreshHistory. It is set only in onStart and is never cleared here.
     */
    public boolean dataLoaded = false;
    /**
     * Static, so it is shared by all instances. It is set once, to the first source found with
     * history; live wins because it is checked first.
     */
    public static PlayMode currentSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating without a parent keeps the view unattached; the fragment machinery adds it to
        // the container.
        rootView = inflater.inflate(R.layout.fragment_history, null);
        menuLayout = rootView.findViewById(R.id.history_menu);
        menuLayout.setOnKeyListener(this);

        // One decoration instance, with 15 on every side, serves both lists.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(15, 15, 15, 15);
        liveRecyclerView = (RecyclerView) rootView.findViewById(R.id.history_live_rview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        liveRecyclerView.setLayoutManager(linearLayoutManager);
        liveRecyclerView.addItemDecoration(itemDecoration);
        liveRecyclerView.setOnFocusChangeListener(this);
        liveRecyclerView.setOnKeyListener(this);

        vodRecyclerView = (RecyclerView) rootView.findViewById(R.id.history_vod_rview);
        // The grid column count comes from app-wide settings, and the grid scrolls vertically.
        gridLayoutManager = new GridLayoutManager(getContext(), AppInfo.gridColumns, LinearLayoutManager.VERTICAL, false);
        vodRecyclerView.addItemDecoration(itemDecoration);
        vodRecyclerView.setLayoutManager(gridLayoutManager);
        vodRecyclerView.setOnFocusChangeListener(this);
        vodRecyclerView.setOnKeyListener(this);

        livePlaceholder = (RelativeLayout) rootView.findViewById(R.id.live_history_placehold);
        vodPlaceholder = (RelativeLayout) rootView.findViewById(R.id.vod_history_placehold);
        livePlaceholder.setOnKeyListener(this);
        vodPlaceholder.setOnKeyListener(this);

        // Before the first onStart, both calls return at the dataLoaded check.
        refreshHistory();
        refreshHistory();

        // Forces the host activity into landscape whenever this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }

    public HistoryFragment() {
        // Created but never stored or used
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        Log.i(TextCodec.decode(""), TextCodec.decode(""));
        super.onPause();

        refreshHistory();

    }

    @Override
    public void onStart() {
        Log.i(TextCodec.decode(""), TextCodec.decode(""));
        super.onStart();

        // Any later refreshHistory call, such as the one in onPause, can now rebuild the lists.
        dataLoaded = true;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int vid = v.getId();
        // When a list gains focus, it asks for focus again, including from touch mode.
        if ((hasFocus) && (vid == liveRecyclerView.getId())) {
            Log.i(TAG, TextCodec.decode(""));
            liveRecyclerView.requestFocus();
            liveRecyclerView.requestFocusFromTouch();
        }
        else if ((hasFocus) && (vid == vodRecyclerView.getId())) {
            Log.i(TAG, TextCodec.decode(""));
            vodRecyclerView.requestFocus();
            vodRecyclerView.requestFocusFromTouch();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int vid = v.getId();
        boolean result = false;
        // Only the first key-down counts; repeats and key-ups fall through to the base handler.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            result = true;
        }
        Log.i(TAG, "" + keyCode);
        if (result) {
            // On the live placeholder, every first key-down is consumed, but only back and left
            // send the message.
            if (vid == livePlaceholder.getId()) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    Spark.handler.sendEmptyMessage(112);
                }

                return true;
            }
        }

        return super.onKey(v, keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch release becomes a click on the same view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i(TAG, TextCodec.decode("") + event);
            v.callOnClick();
        }

        // Every touch event is consumed, including the down and move events that are not acted on.
        return true;
    }

    public void refreshHistory() {
        Log.i(TAG, TextCodec.decode(""));

        // Skips the rebuild before onStart, or when no history manager exists yet.
        if ((!dataLoaded) || (Spark.historyManager == null))
        { Log.i(TAG, TextCodec.decode(""));
            return ;
        }

        if ((liveRecyclerView != null) && (Spark.historyManager.getPlayHistory().size() > 0)) {
            // If building the adapter throws, the previous adapter, or null, is set instead.
            try {
                liveAdapter = new HistoryAdapter(Spark.historyManager.getPlayHistory(), PlayMode.LIVE, getActivity());
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            liveRecyclerView.setAdapter(liveAdapter);

            // Keeps the first source that had history and does not overwrite it on later
            // refreshes.
            if (currentSource == null) {
                currentSource = PlayMode.LIVE;
            }

            liveRecyclerView.setVisibility(View.VISIBLE);
            livePlaceholder.setVisibility(View.GONE);
        } else {
            liveRecyclerView.setVisibility(View.GONE);
            livePlaceholder.setVisibility(View.VISIBLE);
        }

        Log.i(TAG, TextCodec.decode("") + (vodRecyclerView != null));
        if ((vodRecyclerView != null) && (Spark.historyManager.getWatchHistory().size() > 0)) {
            try {
                vodAdapter = new HistoryAdapter(Spark.historyManager.getWatchHistory(), PlayMode.VOD, getActivity());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            vodRecyclerView.setAdapter(vodAdapter);

            if (currentSource == null)
                currentSource = PlayMode.VOD;

            vodRecyclerView.setVisibility(View.VISIBLE);
            vodPlaceholder.setVisibility(View.GONE);
        } else {
            vodRecyclerView.setVisibility(View.GONE);
            vodPlaceholder.setVisibility(View.VISIBLE);
        }
        // Sent on every refresh that passes the gate, whether or not either list had entries.
        Spark.handler.sendEmptyMessage(114);
    }

    /**
     * Does nothing until onCreateView has found the menu layout.
     */
    public void setMenuVisibility(int visibility) {
        if (menuLayout != null)
            menuLayout.setVisibility(visibility);
    }

    /**
     * Redraws the current adapters without rebuilding them, unlike refreshHistory.
     */
    public void notifyAdapters() {
        Log.i(TAG, TextCodec.decode(""));
        if (liveAdapter != null)
            liveAdapter.notifyDataSetChanged();
        if (vodAdapter != null)
            vodAdapter.notifyDataSetChanged();
    }

}
