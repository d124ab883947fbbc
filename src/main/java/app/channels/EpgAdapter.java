/*
 * Drives an ExpandableListView of a channel's programme guide, with one group per day key and one
 * child per programme. The constructor sorts the day keys and, unless the channel has playback,
 * drops past days and records the indices of programmes that have already ended in
 * hiddenPositions. getChildrenCount subtracts those indices and getChildView shifts the visible
 * index past them. Expand and collapse events are tracked in expandedState, which steers the arrow
 * icon and whether down-key leaves the last group. Touches are forwarded to LiveTvFragment through
 * the owner of touchCallback, which is cast to OwnerHolder.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.EpgBeans;

import app.channel.ChannelGroups;
import app.core.AppHelper;
import app.home.LiveTvFragment;
import app.home.OwnerHolder;
import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;

public class EpgAdapter extends BaseExpandableListAdapter {
    private static final String TAG = TextCodec.decode("");
    /**
     * Static, so shared by every instance; the programme whose id equals it gets the playing icon.
     */
    public static String playingId = "";
    public final EpgActionHost touchCallback;
    /**
     * Programme lists keyed by a day value; the keys are compared with AppHelper.startOfDay of the
     * current time.
     */
    public HashMap<Long, List<EpgBeans.EpgBean>> programs;
    /**
     * dayLabels[i] is the formatted text for dates.get(i); both arrays are built together in the
     * constructor.
     */
    public String[] dayLabels;
    public List<Long> dates;
    public ExpandableListView listView;
    public int channelId;
    public View.OnKeyListener keyListener;
    public boolean expandedByDefault;
    /**
     * Per day, the indices into that day's programme list that are hidden because the programme
     * has ended; filled only when the channel has no playback.
     */
    public HashMap<Long, ArrayList<Integer>> hiddenPositions;
    public SimpleDateFormat dayFormat = new SimpleDateFormat(TextCodec.decode(""), Locale.getDefault());
    /**
     * Start of the current day, shifted by AppHelper.clockOffsetMillis; the group whose key equals
     * it is expanded or collapsed each time its view is bound.
     */
    public long nowTime;
    /**
     * Keyed by group position and written by the expand and collapse listeners; a missing entry
     * means the group has not been toggled since the listeners were set.
     */
    public Map<Integer, Boolean> expandedState = new HashMap<>();
    /**
     * Position of the current day's group, set while that group's view is bound.
     */
    public int selectedGroup;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the full list directly, without the hidden-position shift that getChildView
        // applies.
        return programs.get(dates.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLast, View convertView, ViewGroup parent) {
        //处理已过期的节目
        if (dates.get(groupPosition) != null && hiddenPositions.get(dates.get(groupPosition)) != null) {
            // Maps the visible index to the full-list index by adding one for each hidden index at
            // or below it. Because childPosition grows inside the loop, this relies on the hidden
            // indices being ascending, as the constructor builds them. Example: hidden [0, 1] and
            // visible 0 gives 0<=0 so 1, then 1<=1 so 2, so the third programme is shown.
            for (Integer itemPosition : hiddenPositions.get(dates.get(groupPosition))) {
                if (itemPosition <= childPosition) {
                    childPosition += 1;
                }
            }
        }
        List<EpgBeans.EpgBean> programList = programs.get(dates.get(groupPosition));
        String url = programList.get(childPosition).getPlaybackUrl();

        // The layout is chosen only when a new view is inflated; a recycled view keeps whichever
        // layout it was made with.
        if (convertView == null) {
            if (ChannelGroups.channelsById != null
                    && ChannelGroups.channelsById.get(channelId) != null
                    && ChannelGroups.channelsById.get(channelId).isHasPlayBack()) {
                convertView = View.inflate(parent.getContext(), R.layout.epg_item, null);
            } else {
                convertView = View.inflate(parent.getContext(), R.layout.epg_item_1line, null);
            }
            CompatUtils.addViewConstraints(convertView, 3, 3);
        }

        // Captured by the touch listener, because childPosition is reassigned above and so cannot
        // be used inside an inner class.
        int programIndex = childPosition;
        convertView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Down-key on the last child of the last group is consumed so focus stays in the
                // list; all other keys go to the shared keyListener.
                if (groupPosition == getGroupCount() - 1 && isLast && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
                return keyListener.onKey(v, keyCode, event);
            }
        });
        // An empty click listener still makes the row clickable; playback is started from the
        // touch listener below.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Playback starts on finger-up; returning false leaves the event to the view's own
                // handling as well.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    LiveTvFragment.playEpgItem(((OwnerHolder) touchCallback).owner, view, groupPosition,
                            programIndex, 0);
                }
                return false;
            }
        });

        TextView textView1 = convertView.findViewById(R.id.epg_item_name);
        TextView textView2 = convertView.findViewById(R.id.epg_item_time);
        ImageView imageView = convertView.findViewById(R.id.epg_item_icon);
        if (programList.size() > 0) {
            // Channels with playback, and channels that cannot be looked up, show the name and a
            // time range; other channels show start time and name together in the first text view.
            if (ChannelGroups.channelsById == null
                    || ChannelGroups.channelsById.get(channelId) == null
                    || ChannelGroups.channelsById.get(channelId).isHasPlayBack()) {
                textView1.setText(programList.get(childPosition).getName());
                if (imageView != null && textView2 != null) {


                    // No playback URL: the play icon is hidden and both texts use the no-address
                    // colour.
                    if (url == null || url.equals("")) {

                        imageView.setVisibility(View.GONE);
                        textView1.setTextColor(SpkApplication.getInstance().getResources().
                                getColor(R.color.channel_epg_no_addr_txt));
                        textView2.setTextColor(SpkApplication.getInstance().getResources().
                                getColor(R.color.channel_epg_no_addr_txt));

                        //播放按钮的显示
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        textView1.setTextColor(SpkApplication.getInstance().getResources().
                                getColor(R.color.white));
                        textView2.setTextColor(SpkApplication.getInstance().getResources().
                                getColor(R.color.channel_epg_sub_txt));

                        ImageView epgItemIcon = convertView.findViewById(R.id.epg_item_icon);
                        // The programme id must be non-null here, since equals is called on it.
                        if (programList.get(childPosition).getId().equals(playingId)) {
                            epgItemIcon.setImageResource(R.mipmap.live_play);//正在播放的图标
                        } else {
                            epgItemIcon.setImageResource(R.mipmap.live);
                        }
                    }

                    //时间的显示
                    String timeStr01 = AppHelper.formatDateTime(programList.get(childPosition).getTime());
                    String timeStr02 = AppHelper.formatDateTime(programList.get(childPosition).getEndTime());
                    textView2.setText(new StringBuilder().append(timeStr01).append(TextCodec.decode(""))
                            .append(timeStr02).toString());

                    // The programme bean becomes the untyped tag only on this path, where both the
                    // icon and time views exist.
                    convertView.setTag(programList.get(childPosition));
                }
            } else {
                textView1.setTextColor(SpkApplication.getInstance().getResources().
                        getColor(R.color.channel_epg_no_addr_txt));
                textView1.setText(AppHelper.formatDateTime(programList.get(childPosition).getTime())
                        + " " + programList.get(childPosition).getName());
            }
            // The channel id is stored under its own tag key, separate from the untyped tag.
            convertView.setTag(R.id.chid, channelId);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<EpgBeans.EpgBean> programList = programs.get(dates.get(groupPosition));
        if (programList != null && programList.size() > 0) {
            // Visible count is the full size minus the hidden indices; for example 10 programmes
            // with 4 ended give 6 rows.
            int hidenSize = hiddenPositions.get(dates.get(groupPosition)) != null ? hiddenPositions.get(dates.get(groupPosition)).size() : 0;
            return programList.size() - hidenSize;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dates.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Equal to dates.size(); an empty list gives zero groups.
        return dates.size() > 0 ? dates.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.epg_day_item, null);
            CompatUtils.addViewConstraints(convertView, 3, 3);
        }
        convertView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Up-key on the first group is consumed so focus cannot leave the top of the list.
                if (groupPosition == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
                // On the last group, down-key is consumed while the group is collapsed or has
                // never been toggled; when it is expanded, false is returned without calling
                // keyListener, leaving the default focus search to move into its children.
                if (groupPosition == getGroupCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    //最后一组的处理
                    if (expandedState.get(groupPosition) != null) {
                        return !expandedState.get(groupPosition);
                    } else {
                        return true;
                    }
                }

                return keyListener.onKey(v, keyCode, event);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A finger-up asks LiveTvFragment to toggle this group; false lets the view
                    // handle the event too.
                    LiveTvFragment.toggleGroup(((OwnerHolder) touchCallback).owner, listView, groupPosition);
                }
                return false;
            }
        });

        TextView dateView = convertView.findViewById(R.id.epg_day_text);
        if (dates.get(groupPosition) != null && dates.size() > 0) {
            dateView.setText(dayLabels[groupPosition]);
            ImageView imageView = convertView.findViewById(R.id.epg_group_arrow);
            // Each time the current day's group is bound it is forced open or shut according to
            // expandedByDefault, and selectedGroup records its position.
            if (nowTime == dates.get(groupPosition)) {
                if (expandedByDefault) {
                    listView.expandGroup(groupPosition);
                } else {
                    listView.collapseGroup(groupPosition);
                }
                selectedGroup = groupPosition;
            }
            // The arrow follows expandedState once a toggle has been recorded, otherwise the
            // isExpanded flag passed in by the list.
            if (expandedState.get(groupPosition) != null) {
                if (!expandedState.get(groupPosition)) {
                    imageView.setImageResource(R.mipmap.down);

                } else {
                    imageView.setImageResource(R.mipmap.up);
                }
            } else {
                if (isExpanded) {
                    imageView.setImageResource(R.mipmap.up);
                } else {
                    imageView.setImageResource(R.mipmap.down);
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public EpgAdapter(
            HashMap<Long, List<EpgBeans.EpgBean>> programs,
            View.OnKeyListener keyListener,
            ExpandableListView listView,
            boolean expandedByDefault,
            int channelId,
            EpgActionHost touchCallback) throws ParseException {
        this.touchCallback = touchCallback;
        Log.i(TAG, TextCodec.decode("") + Spark.statusCode);
        this.channelId = channelId;
        this.listView = listView;
        this.expandedByDefault = expandedByDefault;
        this.keyListener = keyListener;
        this.programs = programs;
        // These listeners are set on the list itself, so another adapter built for the same list
        // replaces them.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                expandedState.put(groupPosition, true);
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                expandedState.put(groupPosition, false);
            }
        });
        ArrayList<Long> dates = new ArrayList<>(programs.keySet());
        // Current time shifted by AppHelper.clockOffsetMillis, used for the day start and for
        // comparing programme times.
        long now = new Date().getTime() + AppHelper.clockOffsetMillis;
        nowTime = AppHelper.startOfDay(now);
        HashMap<Long, ArrayList<Integer>> hiddenPositions = new HashMap<>();
        // Sorted ascending so group 0 is the earliest day and dayLabels line up with the groups.
        Collections.sort(dates);
        //只有关联回看源 才不用过滤时间
        if (ChannelGroups.channelsById == null
                || ChannelGroups.channelsById.get(channelId) == null
                || !ChannelGroups.channelsById.get(channelId).isHasPlayBack()) {
            // Without playback, past days are removed through the iterator and each remaining day
            // gets a hidden-index list, possibly empty; with playback the block is skipped and
            // hiddenPositions stays empty.
            for (Iterator<Long> it = dates.iterator(); it.hasNext(); ) {
                long date = it.next();
                if (date < nowTime) {
                    //过滤日期，过滤掉曾经的日期数据
                    it.remove();
                } else {
                    //该组下的节目 过滤过时的节目
                    List<EpgBeans.EpgBean> list = programs.get(date);
                    ArrayList<Integer> hidePosition = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        EpgBeans.EpgBean bean = list.get(i);
                        // A programme counts as over when its end time is before now, or, with no
                        // end time, when its start is; for example at 10:00 a 9:00 to 9:30
                        // programme is hidden but 9:30 to 10:30 is kept.
                        if (bean.getEndTime() != null) {
                            if (bean.getEndTime() < now) {
                                hidePosition.add(i);
                            }
                        } else {
                            if (bean.getTime() < now) {
                                hidePosition.add(i);
                            }
                        }
                    }
                    hiddenPositions.put(date, hidePosition);
                }
            }
        }
        this.dates = dates;
        // Labels are formatted from the filtered, sorted dates so index i matches group i.
        dayLabels = new String[dates.size()];
        for (int si = 0; si < dates.size(); si++) {
            dayLabels[si] = dayFormat.format(this.dates.get(si));
        }
        this.hiddenPositions = hiddenPositions;
    }
}
