/*
 * Drives the live TV menu, made of three side-by-side columns (channel groups, the channels of the
 * selected group, and the expandable program guide of the focused channel) plus a search box. Most
 * updates go through the static mainHandler: group clicks and focus changes call refreshChannels,
 * which posts message 2 so showGroupChannels and showChannels run later on the main looper, and
 * channel focus calls sendEpgRequest, whose message 3 rebuilds the EpgAdapter from EpgManager's
 * cache. Playback goes to ChannelPlayer, while preview updates, replay and other events go to
 * Spark.mainHandler as numeric message codes. Restricted groups and channels of level 18 or more
 * are gated by Spark.restrictedUnlocked through an UnlockDialog. onKey moves focus between the
 * columns and records the active one with setFocusState.
 */
package app.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.channel.ChannelGroups;
import app.channel.EpgManager;
import app.channel2.ChannelPlayer;
import app.channels.ChannelAdapter;
import app.channels.ChannelListener;
import app.channels.EpgAdapter;
import app.channels.GroupAdapter;
import app.core.AppHelper;
import app.core.FocusUtils;
import app.dialog.UnlockDialog;
import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;
import app.widget.ToastUtil;
import org.bitspark.android.AppInfo;
import org.bitspark.android.MessageKeys;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.Group;
import org.bitspark.android.types.FocusState;
import org.bitspark.android.types.PlayMode;

/*
 频道和节目单列表
 */
public class LiveTvFragment extends BaseFragment implements View.OnKeyListener {

    /**
     * Static so the static helpers can post to it; every constructor call replaces it, so messages
     * reach the most recently constructed fragment.
     */
    public static Handler mainHandler;

    public static final String logTag = TextCodec.decode("");

    /**
     * Static hint counters that outlive a fragment instance. favHintCount caps the favourites tip
     * at AppInfo.maxFavHints, and restrictedHintCount caps the restricted-group tip at
     * AppInfo.maxRestrictedHints; restrictedHintCount goes back to 0 when a restricted group is
     * clicked while unlocked.
     */
    public static int favHintCount = 0;
    public static int restrictedHintCount = 0;
    /**
     * Compared in onChannelSelected so that a selected click on a different channel takes the
     * branch that also requests that channel's guide; starts at 0.
     */
    public static int lastPlayedChid = 0;

    public View rootView;

    public VerticalGridView groupList;
    public VerticalGridView channelList;
    public GroupAdapter groupAdapter;
    public ChannelAdapter channelAdapter;
    public ExpandableListView epgList;
    public EpgAdapter epgAdapter;
    public RelativeLayout menuLayout;

    public EditText searchEdit;
    public View searchDivider;

    /**
     * Column the user is working in, set through setFocusState; onKey sets it to null when focus
     * leaves for the activity's live menu button.
     */
    public FocusState focusState;
    /**
     * Group id to Group map taken from ChannelGroups.groupsById; toggleFavorite reassigns it after
     * rebuilding groups so a new favourites group is seen.
     */
    public HashMap<Integer, Group> groups;

    /**
     * Passed to every EpgAdapter built in the message 3 handler.
     */
    public boolean epgEnabled = true;

    /**
     * Guide row that last started a replay; pressing DPAD_RIGHT on a channel returns focus here
     * before falling back to the first visible guide row.
     */
    public View selectedEpgView = null;

    /**
     * Set in onStart; setupGroupList returns early until then.
     */
    public boolean started = false;

    public boolean searchFocused = false;

    /**
     * Id of the group whose channels are shown. filterChannels sets it to -1000 for search
     * results, toggleFavorite treats -5 as the favourites group, and canSelectGroup treats -3 as
     * the search group. The relock and restricted checks in showChannels only run for ids above 0.
     */
    public int selectedGroupId = 0;

    /**
     * Keeps a second UnlockDialog from stacking on an open one; cleared only by the dialog's
     * dismiss listener.
     */
    public boolean restrictDialogShowing = false;

    /**
     * List currently bound to the channel column; playChannelAt indexes into it, so it must match
     * what the adapter shows.
     */
    public List<ChannelBean> channels = new ArrayList<>();

    /**
     * Read once by the next successful showChannels: 1 plays the first channel, 2 plays the last,
     * anything else plays nothing. It is reset to 0 afterwards.
     */
    public int pendingScroll = 0;

    /**
     * Cleared on every exit of showChannels and on the early return of showGroupChannels,
     * including the paths where nothing is shown.
     */
    public Boolean channelsLoading = false;

    public LiveTvFragment() {
        // Bound to the main looper so the view work below runs on the UI thread whatever thread
        // posts the message.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 1 builds the group column; setupGroupList ignores repeats once an
                    // adapter is set.
                    case 1:
                        setupGroupList();
                        break;
                    case 2:
                        // arg1 carries the group id captured when refreshChannels posted, not the
                        // value of selectedGroupId now.
                        int groupId = msg.arg1;
                        // While the search box has focus the column holds search results from
                        // filterChannels, so a group reload would overwrite them; only the loading
                        // flag is cleared.
                        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getId() == R.id.group_ch_search) {
                            //正在搜索，不刷新频道列表
                            channelsLoading = false;
                        } else {
                            showGroupChannels(groupId);
                        }
                        break;
                    case 3:
                        // Message 3 rebuilds the guide for the channel id in arg1; during a search
                        // the guide is hidden instead.
                        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getId() == R.id.group_ch_search) {
                            //正在搜索，不刷新节目单
                            epgList.setVisibility(View.GONE);
                        } else {
                            if (epgList == null) break;
                            int chid = msg.arg1;
                            // Only cached guide data is used here; nothing is fetched, so an
                            // uncached channel hides the guide.
                            HashMap<Long, List<EpgBeans.EpgBean>> epgs = EpgManager.getEpgCache(chid);
                            //无数据直接隐藏列表
                            if (epgs == null) {
                                epgList.setVisibility(View.GONE);
                                //请求回放节目单
                                if (msg.obj == MessageKeys.PREVIEW_TOKEN) {
                                    Message message = new Message();
                                    message.what = 142;
                                    Spark.mainHandler.sendMessage(message);
                                }
                                break;
                            }
                            try {
                                // A fresh adapter is built for each request, so the expand state
                                // and listeners below are rebound to the new channel each time.
                                epgAdapter = new EpgAdapter(epgs, LiveTvFragment.this, epgList, epgEnabled, chid, new OwnerHolder(LiveTvFragment.this));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                epgAdapter = null; // not the previous channel's guide
                            }
                            if (epgAdapter == null) {
                                epgList.setVisibility(View.GONE);
                                break;
                            }
                            // A guide with no day groups gets the same hidden state as one with no
                            // cache entry.
                            if (epgAdapter.getGroupCount() == 0) {
                                Log.i(logTag, TextCodec.decode(""));
                                epgList.setVisibility(View.GONE);
                                break;
                            }
                            epgList.setAdapter(epgAdapter);
                            // Shown only after a non-empty adapter is attached, so a previous
                            // channel's rows are never visible with the new channel selected.
                            if (epgList.getVisibility() == View.GONE)
                                epgList.setVisibility(View.VISIBLE);
                            // Removes ExpandableListView's default expand arrow from the day rows.
                            epgList.setGroupIndicator(null);

                            // Each listener holds the fragment, and the child click listener also
                            // holds the channel id whose guide was built.
                            epgList.setOnItemSelectedListener(new ItemSelectListener(LiveTvFragment.this));
                            epgList.setOnGroupClickListener(new GroupClickListener(LiveTvFragment.this));
                            epgList.setOnChildClickListener(new ChildClickListener(LiveTvFragment.this, chid));
                        }
                        break;
                }
                // Message codes other than 1, 2 and 3 fall through to the default Handler
                // behaviour.
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Does not remove earlier pending requests itself; the channel focus listener removes message
     * 3 first so only the last focused channel's guide is built. Requires a constructed fragment
     * so mainHandler is set.
     */
    public static void sendEpgRequest(int ch) {
        Log.i(logTag, "" + ch);
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = ch;
        mainHandler.sendMessage(msg);
    }

    /*
    搜索关键字匹配频道
     */
    public static void filterChannels(LiveTvFragment fragment, String keyword) {
        // Does nothing until channels are loaded. An empty keyword yields an empty list, which
        // makes showChannels hide the channel and guide columns.
        if (ChannelGroups.channels != null) {
            List<ChannelBean> matchedChannels = new ArrayList<>();
            if (!keyword.isEmpty()) {
                for (ChannelBean c : ChannelGroups.channels) {
                    //有受限标签的不显示
                    boolean hasTag = false;
                    // Case-insensitive substring match on the name's init text; for example "news"
                    // matches "World NEWS".
                    if (c.getName().getInit().toLowerCase().contains(keyword.toLowerCase())) {
                        //不用显示有限制的
                        if(c.getLevel() >= 18){
                            continue;
                        }
                        // A single restricted-access tag is enough to leave the channel out.
                        for(ChannelBean.TagsBean tag : c.getTags()){
                            if(tag.isRestrictedAccess()){
                                hasTag = true;
                                break;
                            }
                        }
                        if(!hasTag)
                            matchedChannels.add(c);
                    }
                }
            }
            Collections.sort(matchedChannels, new ChannelNameComparator(fragment));
            // -1000 is not above 0, so showChannels skips the relock and restricted-group checks
            // for search results.
            fragment.selectedGroupId = -1000;
            fragment.showChannels(matchedChannels);
        }
    }

    /**
     * Builds the group column at most once. It needs onStart to have run, no adapter yet, and
     * ChannelGroups.groupsById loaded; otherwise it returns and a later message 1 can try again.
     */
    public void setupGroupList() {
        if (!started) {
            Log.i(logTag, TextCodec.decode(""));
            return;
        }
        if (groupList.getAdapter() != null)
            return;
        groups = ChannelGroups.groupsById;
        if (groups == null)
            return;
        groupAdapter = new GroupAdapter(groups, new ChannelListener() {
            @Override
            public void onItemClick(View v, int position, Boolean selected) {
                Log.i(TextCodec.decode(""), TextCodec.decode("") + selected);
                // Clicking a group makes the group column the active one before any restriction
                // check.
                setFocusState(FocusState.c);
                Log.i(TextCodec.decode(""), v.isSelected() + TextCodec.decode("") + v.getTag());
                // The item tag holds the group id; an untagged view is ignored.
                if (v.getTag() == null) return;
                selectedGroupId = (int) v.getTag();
                if(groups != null && groups.get(selectedGroupId) != null) {
                    // Restricted group: once unlocked, the hint counter resets and channels load;
                    // while locked, an unlock dialog opens instead and the channels stay unloaded.
                    if (groups.get(selectedGroupId).restrictedAccess) {
                        if (Spark.restrictedUnlocked) {
                            restrictedHintCount = 0;
                            groupAdapter.notifyItemChanged(position);
                            refreshChannels();
                        } else {
                            //提示有限制
                            if (!restrictDialogShowing) {
                                restrictDialogShowing = true;
                                UnlockDialog.Builder builder = new UnlockDialog.Builder(getContext());
                                builder.onConfirm = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Unlocking is global through Spark.restrictedUnlocked.
                                        // showChannels locks it again when a positive,
                                        // unrestricted group is shown.
                                        Spark.restrictedUnlocked = true;
                                        refreshChannels();
                                        FocusUtils.requestFocusIfNeeded(v);
                                        groupAdapter.notifyItemChanged(position);
                                    }
                                };
                                Dialog dialog = builder.create();
                                dialog.show();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        restrictDialogShowing = false;
                                    }
                                });
                            }
                        }
                        // Returns so the restricted paths do not fall through to a second refresh
                        // below.
                        return;
                    }
                }
                refreshChannels();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent e) {
                return LiveTvFragment.this.onKey(v, keyCode, e);
            }

            @Override
            public boolean onItemFocus(View v, boolean hasFocus, ChannelBean c) {
                // Moving focus onto a different group reloads channels straight away; focusing the
                // same group again does nothing.
                if(selectedGroupId != ((int) v.getTag())){
                    selectedGroupId = ((int) v.getTag());
                    if(ChannelGroups.groupsById != null && ChannelGroups.groupsById.get(selectedGroupId) != null)
                        Spark.groupType = ChannelGroups.groupsById.get(selectedGroupId).type;

                    refreshChannels();
                    // Drops the channel column's focused row, since it belongs to the previous
                    // group's list.
                    if(channelAdapter != null && channelAdapter.focusedView != null){
                        channelAdapter.focusedView.setSelected(false);
                        channelAdapter.setFocusedView(null);
                    }
                }
                return false;
            }
        });

        groupList.setAdapter(groupAdapter);

        if (groups == null || groups.size() == 0) {
            Log.i(logTag, TextCodec.decode(""));
            return;
        }
        if (groupList.getVisibility() == View.GONE) groupList.setVisibility(View.VISIBLE);

        // Sorted ascending, the smallest id becomes the initial group; keys {-5, 1, 2} select -5.
        // scrollGroupTo uses the same order to turn an id into a position.
        Set<Integer> keySet = groups.keySet();
        Integer[] keys = keySet.toArray(new Integer[keySet.size()]);
        if (keys != null && keys.length > 0) {
            Arrays.sort(keys);
            selectedGroupId = keys[0];
            refreshChannels();
        }
    }

    /**
     * Returns false only for a known, unrestricted group that has channels, and only then records
     * it in selectedGroupId. The search group -3, a missing map or group, a restricted group and
     * an empty group all return true. The index must be valid for groupAdapter.groupIds.
     */
    public boolean canSelectGroup(int index) {
        int groupId = groupAdapter.groupIds.get(index);
        Log.i(logTag, "" + groupId);
        //搜索组
        if (groupId == -3)
            return true;

        if (ChannelGroups.groupsById == null) {
            Log.i(logTag, TextCodec.decode(""));
            return true;
        }
        //如果是受限组，可以进入提示该组为受限
        if(groups != null && groups.get(groupId) != null){
            if(groups.get(groupId).restrictedAccess){
                return true;
            }
        }
        Group group = ChannelGroups.groupsById.get(groupId);
        Log.i(logTag, TextCodec.decode("") + group);
        if (group == null)
            return true;
        Log.i(logTag, TextCodec.decode("") + group.channnels);
        if (group.channnels == null || group.channnels.isEmpty()) {
            return true;
        }
        selectedGroupId = groupId;
        Log.i(logTag, TextCodec.decode(""));
        return false;
    }

    public void selectGroup(int index) {
        // Maps the adapter position to a group id through the adapter's own id list.
        selectedGroupId = groupAdapter.groupIds.get(index);
        if (groupAdapter.focusedView != null) {
            groupAdapter.focusedView.setSelected(false);
            groupAdapter.setFocusedView(null, selectedGroupId);
        }

        // findViewHolderForAdapterPosition returns null when the row is not laid out yet. In that
        // case no row is marked selected, but the group type and channels are still updated.
        groupList.smoothScrollToPosition(index);
        View view = null;
        RecyclerView.ViewHolder viewHolder =
                groupList.findViewHolderForAdapterPosition(index);
        if (viewHolder != null)
            view = viewHolder.itemView;

        Log.i(logTag, TextCodec.decode("") + view + TextCodec.decode("") + selectedGroupId
                + TextCodec.decode("") + index);
        if (view != null) {
            view.setSelected(true);
            groupAdapter.setFocusedView(view, selectedGroupId);
        }
        if(ChannelGroups.groupsById != null && ChannelGroups.groupsById.get(selectedGroupId) != null)
            Spark.groupType = ChannelGroups.groupsById.get(selectedGroupId).type;
        refreshChannels();
    }

    /**
     * Turns a group id into its position in ascending key order; with keys {-5, 1, 3}, id 3 gives
     * 2. An id not in the map leaves i equal to the key count.
     */
    public void scrollGroupTo(int id) {
        //group没显示不要聚焦
        if (groupList == null || groupList.getVisibility() != View.VISIBLE) return;
        if (groups == null) return;
        Set<Integer> keySet = groups.keySet();
        Integer[] keys = keySet.toArray(new Integer[]{});
        Arrays.sort(keys);
        int i = 0;
        for (int key : keys) {
            if (key == id)
                break;
            i++;
        }
        FocusUtils.scrollToPositionOrDefer(groupList, groupAdapter, i);
    }

    /**
     * Returns 0 when no group row has focus. The adapter position can be RecyclerView.NO_POSITION
     * while that row is being removed.
     */
    public int getFocusedGroupPosition() {
        int pos = 0;
        if (groupAdapter != null && groupAdapter.focusedView != null) {
            RecyclerView.ViewHolder vh = groupList.getChildViewHolder(groupAdapter.focusedView);
            pos = vh.getAbsoluteAdapterPosition();
        }
        return pos;
    }

    public void refreshChannels() {
        // Removing the pending reload means quick focus moves across several groups end in one
        // reload, for the last group.
        mainHandler.removeMessages(2);
        Message msg = Message.obtain(mainHandler, 2, selectedGroupId, 0);
        mainHandler.sendMessage(msg);
    }

    /**
     * Only turns focus back on for the column being entered; callers in onKey turn the other
     * column off. FocusState.e changes neither adapter.
     */
    public void setFocusState(FocusState s) {
        Log.i(logTag, TextCodec.decode("") + s);
        focusState = s;
        if (focusState == FocusState.c) {
            if (groupAdapter != null)
                groupAdapter.focusEnabled = true;
        } else if (focusState == FocusState.d) {
            if (channelAdapter != null)
                channelAdapter.focusEnabled = true;
        }
    }

    public void setMenuVisibility(int visibility) {
        if (menuLayout != null)
            menuLayout.setVisibility(visibility);
    }

    /**
     * Channels whose first source has no address are not played, and the focus state stays as it
     * was.
     */
    public void prepareSource(ChannelBean channel) {
        if (channel.getSources() == null || channel.getSources().isEmpty()) {
            return;
        }
        String address = channel.getSources().get(0).getAddress();
        if (address == null || address.equals("")) {
            return;
        }
        playChannel(channel);
        setFocusState(FocusState.d);
    }

    public void playChannel(ChannelBean ch) {
        //受限频道要先解锁
        if (!Spark.restrictedUnlocked && ch.getLevel() >= 18) {
            //提示有限制
            if (!restrictDialogShowing) {
                restrictDialogShowing = true;
                UnlockDialog.Builder builder = new UnlockDialog.Builder(getContext());
                builder.onConfirm = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Spark.restrictedUnlocked = true;
                        refreshChannels();
                        if (groupAdapter != null)
                            groupAdapter.notifyDataSetChanged();
                        playChannel(ch);
                    }
                };
                Dialog dialog = builder.create();
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        restrictDialogShowing = false;
                    }
                });
            }
            return;
        }
        // Every play request, including the retry after unlocking, ends here.
        ChannelPlayer.getInstance().play(ch, true, 0, FocusState.d.name());
    }

    public final void showChannels(List<ChannelBean> channels) {
        // Without views, only the loading flag is cleared.
        if (channelList == null) {
            channelsLoading = false;
            TextCodec.decode("");
            return;
        }
        // An empty list hides both the channel and guide columns. If the focused row sits in
        // either column, the focus state moves back to FocusState.c first so it no longer points
        // at a hidden column.
        if (channels == null || channels.isEmpty()) {
            if (channelAdapter == null || channelAdapter.focusedView == null ||
                    !channelAdapter.focusedView.hasFocus()) {
                if (this.selectedEpgView != null && this.selectedEpgView.hasFocus())
                    setFocusState(FocusState.c);
            } else {
                setFocusState(FocusState.c);
            }
            channelList.setVisibility(View.GONE);
            epgList.setVisibility(View.GONE);
            channelsLoading = false;
            return;
        }

        // Stored before the restriction checks, so a hidden restricted list still becomes the list
        // playChannelAt indexes.
        this.channels = channels;
        //离开受限组后重新上锁
        if(Spark.restrictedUnlocked && selectedGroupId > 0){
            if(!groups.get(selectedGroupId).restrictedAccess) {
                Spark.restrictedUnlocked = false;
                groupAdapter.notifyDataSetChanged();
                Spark.mainHandler.sendEmptyMessage(83);
            }
        }
        //限制组，进入提示有限制
        if(!Spark.restrictedUnlocked && selectedGroupId > 0) {
            if (groups.get(selectedGroupId).restrictedAccess) {
                if(channelAdapter != null && channelAdapter.focusedView != null && channelAdapter.focusedView.hasFocus()) {
                    setFocusState(FocusState.c);
                }else if (selectedEpgView != null && selectedEpgView.hasFocus()){
                    setFocusState(FocusState.c);
                }
                channelList.setVisibility(View.GONE);
                epgList.setVisibility(View.GONE);
                if(restrictedHintCount < AppInfo.maxRestrictedHints){
                    restrictedHintCount++;
                    Spark.showTip(R.string.Click_Restricted_Group);
                }
                channelsLoading = false;
                Log.i(logTag, TextCodec.decode(""));
                return;
            }
        }
        try {
            // The adapter is built on first use; later calls swap its data and group binding in
            // place and scroll back to the top.
            if (channelAdapter == null) {
                channelAdapter = new ChannelAdapter(selectedGroupId, new ChannelListener() {

                    @Override
                    public void onItemClick(View view, int position, Boolean selected) {
                        Log.i(TextCodec.decode(""), TextCodec.decode("") + selected);
                        ChannelBean c = (ChannelBean) view.getTag();
                        if (c != null) {
                            onChannelSelected(selected, c);
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        Log.i(TextCodec.decode(""), TextCodec.decode("") + selectedGroupId);
                        ChannelBean c = (ChannelBean) view.getTag();
                        if (c != null) {
                            toggleFavorite(c, position);
                        }
                        return true;
                    }

                    @Override
                    public boolean onItemFocus(View v, boolean hasFocus, ChannelBean c) {
                        if (hasFocus) {
                            // A newly focused channel cancels any pending guide build so only its
                            // own guide is built.
                            mainHandler.removeMessages(3);
                            ChannelBean channel = (ChannelBean) v.getTag();
                            if (channel == null) return false;
                            int cid = channel.getChid();
                            // A channel that shares another channel's guide asks for that
                            // channel's id, but only if that channel is loaded. For example, chid
                            // 12 with epgSameAs 7 requests 7 when channel 7 exists, and requests
                            // 12 otherwise or when epgSameAs is 0.
                            int epgId = channel.getEpgSameAs() > 0 && ChannelGroups.channelsById.get(channel.getEpgSameAs()) != null ? channel.getEpgSameAs() : cid;
                            sendEpgRequest(epgId);
                        }
                        return false;
                    }

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return LiveTvFragment.this.onKey(v, keyCode, event);
                    }
                }, channels);
                channelList.setAdapter(channelAdapter);
            } else {
                //不但要调整数据，还要调整和组的绑定
                channelAdapter.updateChannels(channels, selectedGroupId);
                channelList.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channelList.getVisibility() == View.GONE)
            channelList.setVisibility(View.VISIBLE);
        // The first channel's guide fills the guide column and its current program fills the
        // preview, before any channel has focus.
        int epgId = channels.get(0).getChid();
        epgId = channels.get(0).getEpgSameAs() > 0 && ChannelGroups.channelsById.get(channels.get(0).getEpgSameAs()) != null ? channels.get(0).getEpgSameAs() : epgId;
        sendEpgRequest(epgId);
        loadEpg(epgId);
        if (pendingScroll == 1) {
            playChannelAt(0);
        } else if (pendingScroll == 2) {
            playChannelAt(channels.size() - 1);
        }
        channelsLoading = false;
        pendingScroll = 0;
    }


    public void playChannelAt(int i) {
        // Out-of-range indexes are ignored. It passes selected=false, so the channel plays even if
        // lastPlayedChid already matches.
        if (i < channels.size() && i >= 0) {
            ChannelBean ch = channels.get(i);
            Log.i(logTag, TextCodec.decode("") + ch.getName());
            Log.i(logTag, TextCodec.decode("") + i);
            onChannelSelected(false, ch);
        }
    }

    public final void onChannelSelected(Boolean selected, ChannelBean ch) {
        // A selected click on a channel other than the last one played also requests its guide.
        // Any other call skips that request and instead clears the replay highlight, because live
        // playback takes over.
        if (selected && lastPlayedChid != ch.getChid()) {
            lastPlayedChid = ch.getChid();
            prepareSource(ch);
            // Unlike showChannels, this does not check that the epgSameAs channel is loaded before
            // using its id.
            int epgId = ch.getEpgSameAs() > 0 ? ch.getEpgSameAs() : ch.getChid();
            //请求节目单
            sendEpgRequest(epgId);
            //预览
            loadEpg(epgId);
        } else {
            List<ChannelBean.SourcesBean> sources = ch.getSources();
            if (sources == null || sources.isEmpty()) return;
            String address = sources.get(0).getAddress();
            // An empty address passes here, and prepareSource then declines to play it.
            if (address == null) return;
            if (epgAdapter != null) {
                EpgAdapter.playingId = "";
                epgAdapter.notifyDataSetChanged();
            }
            prepareSource(ch);
            int epgId = ch.getEpgSameAs() > 0 ? ch.getEpgSameAs() : ch.getChid();
            //预览
            loadEpg(epgId);
        }
        //通知预览更新
        Message msg = new Message();
        msg.what = 143;
        Bundle bundle = new Bundle();
        bundle.putSerializable(MessageKeys.KEY_CHANNEL, ch);
        msg.setData(bundle);
        Spark.mainHandler.sendMessage(msg);
    }

    /*
    把当前和下一个节目发给预览栏
     */
    public void loadEpg(int channelId) {
        // Message 142 is always sent. It carries the current program, plus the next one if there
        // are two or more, only when the channel has a cache entry and getCurrentPrograms returns
        // a list. Otherwise the message has no data.
        HashMap<Long, List<EpgBeans.EpgBean>> epgs = EpgManager.getEpgCache(channelId);
        Message msg = new Message();
        if (epgs != null) {
            List<EpgBeans.EpgBean> programs = EpgManager.getCurrentPrograms(channelId);
            if (programs != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(MessageKeys.KEY_CURRENT_EPG, programs.get(0));
                if (programs.size() > 1)
                    bundle.putSerializable(MessageKeys.KEY_NEXT_EPG, programs.get(1));
                msg.setData(bundle);
            }
        }
        //无论有没数据都要通知数据更新
        msg.what = 142;
        Spark.mainHandler.sendMessage(msg);
    }

    /*
    点击节目单条目播放回看
     */
    public static boolean playEpgItem(LiveTvFragment fragment, View v, int groupPosition, int childPosition, int cid) {
        // Returns true when nothing happened (no guide list, no view, no program tag, or no
        // playback URL) and false after a replay request was posted.
        ExpandableListView epgList = fragment.epgList;
        if (epgList == null) return true;
        if (v == null) return true;

        // Moves the list selection to the clicked row before playback, so the key handler's item
        // click and a touch click leave the same row selected.
        epgList.setSelectedChild(groupPosition, childPosition, true);
        EpgBeans.EpgBean epg = (EpgBeans.EpgBean) v.getTag();
        if (epg == null) {
            return true;
        }

        String playbackUrl = epg.getPlaybackUrl();
        if (playbackUrl == null || playbackUrl.equals("")) {
            return true;
        }
        Message msg = new Message();
        msg.what = 80;
        Bundle bundle = new Bundle();
        // The channel id in the bundle comes from the row's R.id.chid tag, while the name and
        // level come from looking up cid. A cid not in channelsById gives level 0.
        int channelId = (int) v.getTag(R.id.chid);
        ChannelBean c = ChannelGroups.channelsById.get(cid);
        String channelName = c == null ? TextCodec.decode("") : c.getName().getInit();
        int channelLevel = c == null ? 0 : c.getLevel();
        bundle.putInt(TextCodec.decode(""), channelId);
        bundle.putInt(TextCodec.decode(""), channelLevel);
        bundle.putString(TextCodec.decode(""), epg.getId());
        bundle.putString(TextCodec.decode(""), playbackUrl);
        bundle.putString(TextCodec.decode(""), channelName);
        bundle.putString(TextCodec.decode(""), epg.getName());
        bundle.putString(TextCodec.decode(""), PlayMode.PLAYBACK.name());
        bundle.putString(TextCodec.decode(""), FocusState.d.name());
        msg.setData(bundle);
        Spark.mainHandler.sendMessage(msg);
        //选中
        EpgAdapter.playingId = epg.getId();
        fragment.epgAdapter.notifyDataSetChanged();
        fragment.setFocusState(FocusState.e);
        fragment.selectedEpgView = v;
        return false;
    }

    //展开下拉列表
    public static boolean toggleGroup(LiveTvFragment fragment, ExpandableListView listView, int groupPosition) {

        // Toggling the adapter's selected day also records in expandedByDefault whether it should
        // stay open. Other days only expand or collapse. Returning true tells ExpandableListView
        // the click is handled, so it does not toggle the day itself.
        if (groupPosition == fragment.epgAdapter.selectedGroup) {
            if (listView.isGroupExpanded(fragment.epgAdapter.selectedGroup)) {
                listView.collapseGroup(fragment.epgAdapter.selectedGroup);
                fragment.epgAdapter.expandedByDefault = false;
            } else {
                listView.expandGroup(fragment.epgAdapter.selectedGroup);
                fragment.epgAdapter.expandedByDefault = true;
            }
            return true;
        }
        if (listView.isGroupExpanded(groupPosition)) {
            listView.collapseGroup(groupPosition);
        } else {
            listView.expandGroup(groupPosition);

        }
        return true;
    }

    public void toggleFavorite(ChannelBean c, int position) {
        // Channels without a first source address cannot become or stay favourites through this
        // path.
        if (c.getSources() == null || c.getSources().size() == 0
                || c.getSources().get(0).getAddress() == null) {
            return;
        }
        //解除当前播放节目单的选中状态
        if (epgAdapter != null) {
            EpgAdapter.playingId = "";
            epgAdapter.notifyDataSetChanged();
        }
        int chid = c.getChid();
        // Favourites are stored as channel id strings; the set is saved to preferences and the
        // groups are rebuilt after each change.
        String key = chid + "";
        boolean isFav = ChannelGroups.favoriteIds.contains(key);
        if (isFav) {
            String nameFav = c.getName().getInit() + " " + getContext().getString(R.string.remove_fav);
            ToastUtil.makeText(getContext(), nameFav, Toast.LENGTH_SHORT).toast.show();
            ChannelGroups.favoriteIds.remove(key);
            //Prefs
            AppHelper.putStringSetPref(TextCodec.decode(""), ChannelGroups.favoriteIds);
            ChannelGroups.buildGroups();
            // Removing a favourite while viewing the favourites group: an empty group posts 111
            // and goes through showGroupChannels(-5). showGroupChannels returns early if the
            // rebuild dropped that group.
            if (selectedGroupId == -5) {
                List<ChannelBean> favChannels = ChannelGroups.groupsById.get(-5) == null ? null : ChannelGroups.groupsById.get(-5).channnels;
                if (favChannels == null || favChannels.isEmpty()) {
                    Spark.mainHandler.sendEmptyMessage(111);
                    showGroupChannels(-5);
                } else {
                    channelAdapter.updateChannels(favChannels, selectedGroupId);
                    // The delay gives the updated list time to lay out before focus is restored.
                    // Removing the last of three favourites at position 2 leaves two rows, so
                    // focus goes to position 1.
                    channelList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.ViewHolder vh;
                            if (position < favChannels.size()) {
                                vh = channelList.findViewHolderForAdapterPosition(position);
                                if (vh != null)
                                    FocusUtils.requestFocusIfNeeded(vh.itemView);
                            } else {
                                if (position > 0) {
                                    vh = channelList.findViewHolderForAdapterPosition(position - 1);
                                    if (vh != null)
                                        FocusUtils.requestFocusIfNeeded(vh.itemView);
                                } else {
                                    if (groupList != null) {
                                        if (groupAdapter != null)
                                            FocusUtils.requestFocusIfNeeded(groupAdapter.focusedView);
                                        setFocusState(FocusState.c);
                                    }
                                }
                            }
                        }
                    }, 300);
                }
            } else {
                // In any other group the row only redraws to update its favourite mark.
                channelAdapter.notifyItemChanged(position);
            }
        } else {
            //不能放成人节目
            if (c.getLevel() >= 18) return;
            //添加收藏
            String nameFav = c.getName().getInit() + " " + getContext().getString(R.string.favorited);
            ToastUtil.makeText(getContext(), nameFav, Toast.LENGTH_SHORT).toast.show();
            ChannelGroups.favoriteIds.add(key);
            //Prefs
            AppHelper.putStringSetPref(TextCodec.decode(""), ChannelGroups.favoriteIds);
            ChannelGroups.buildGroups();
            groups = ChannelGroups.groupsById;
            if (groups != null && !groups.isEmpty()) {
                //更新分组列表
                groupAdapter.groups.clear();
                groupAdapter.groups.putAll(groups);
                Set<Integer> keys = groupAdapter.groups.keySet();
                groupAdapter.groupIds.clear();
                groupAdapter.groupIds.addAll(keys);
                Collections.sort(groupAdapter.groupIds);
                groupAdapter.notifyDataSetChanged();
            }
            channelAdapter.notifyItemChanged(position);
        }
    }

    public final void showGroupChannels(final int gid) {
        Group group = null;
        // A missing map, group or channel list clears the loading flag and leaves the current list
        // and selectedGroupId unchanged.
        if ((ChannelGroups.groupsById == null) || (group = ChannelGroups.groupsById.get(gid)) == null || group.channnels == null) {
            channelsLoading = false;
            return;
        }
        selectedGroupId = gid;
        showChannels(group.channnels);
    }

    public void scrollToSelected() {
        if (channelAdapter == null || channelList == null) return;
        // Posted so the selected index is read after pending layout; with nothing selected it
        // scrolls to 0.
        channelList.post(new Runnable() {
            @Override
            public void run() {
                int i = channelAdapter.getSelectedIndex();
                if (i == RecyclerView.NO_POSITION) {
                    i = 0;
                }
                FocusUtils.scrollToPositionOrDefer(channelList, channelAdapter, i);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live, null);
        menuLayout = (RelativeLayout) rootView.findViewById(R.id.live_menu);
        menuLayout.setOnKeyListener(this);
        groupList = (VerticalGridView) rootView.findViewById(R.id.vg_group);
        groupList.setAnimation(null);
        epgList = (ExpandableListView) rootView.findViewById(R.id.epg_listview);
        epgList.setItemsCanFocus(true);
        channelList = (VerticalGridView) rootView.findViewById(R.id.rv_channel);

        channelList.setItemAnimator(null);
        searchEdit = (EditText) rootView.findViewById(R.id.group_ch_search);
        searchDivider = rootView.findViewById(R.id.grouch_ch_search_v);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnKeyListener(this);
        //搜索
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));

        RelativeLayout.LayoutParams groupLayout = (RelativeLayout.LayoutParams) groupList.getLayoutParams();
        RelativeLayout.LayoutParams chLayout = (RelativeLayout.LayoutParams) channelList.getLayoutParams();
        // The channel column width follows the group column at 420/335. A 335 px group column
        // gives 420, the quarter flag makes it 525, and the half flag adds 210. The flags add up,
        // so both together give 735.
        int chWidth = groupLayout.width * 420 / 335;
        chLayout.width = chWidth;
        if (AppInfo.channelWidthPlusQuarter)
            chLayout.width = chWidth + chWidth / 4;
        if (AppInfo.channelWidthPlusHalf)
            chLayout.width += chWidth / 2;
        channelList.setLayoutParams(chLayout);
        CompatUtils.addViewConstraints(channelList, 3, 3);
        // Forces landscape; this requires the fragment to be attached to an activity when the view
        // is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onPause() {
        Log.i(TextCodec.decode(""), TextCodec.decode(""));
        super.onPause();
    }

    @Override
    public void onStart() {
        Log.i(TextCodec.decode(""), TextCodec.decode(""));
        super.onStart();
        // setupGroupList does nothing before this, so a message 1 must arrive after onStart to
        // build the groups.
        started = true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.i(logTag, TextCodec.decode("") + event + TextCodec.decode("") + v);

        int viewId = v.getId();

        // Only the first down event of a press counts. Repeats and up events skip the
        // column-switching block below.
        boolean down = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        // BACK is consumed for every action, but the exit path runs only on the first down. It
        // posts 100 unless Spark.exiting is set or handleExit returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (down) {
                boolean tooQuick = AppHelper.handleExit(getContext());
                if (!Spark.exiting && !tooQuick) {
                    Spark.mainHandler.sendEmptyMessage(100);
                }
            }
            return true;
        }

        if (down) {
            if (viewId == R.id.group_item) {
                // DPAD_RIGHT on a group moves into the channel column when it is visible. The
                // group stays marked selected while its focus is off, and focus goes back to the
                // last focused channel or to the selected channel's position.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    Log.i(logTag, TextCodec.decode(""));
                    if (channelList != null &&
                            channelList.getVisibility() == View.VISIBLE) {
                        Log.i(logTag, TextCodec.decode(""));
                        setFocusState(FocusState.d);
                        groupAdapter.focusEnabled = false;
                        if (groupAdapter.focusedView != null) groupAdapter.focusedView.setSelected(true);
                        if (channelAdapter.focusedView != null) {
                            channelList.post(new Runnable() {
                                @Override
                                public void run() {
                                    FocusUtils.requestFocusIfNeeded(channelAdapter.focusedView);
                                }
                            });
                        } else {
                            scrollToSelected();
                        }
                        return true;
                    } else if (channelList != null || channelList.getVisibility() == View.GONE) {
                        Log.i(logTag, TextCodec.decode(""));
                        // Pressing right on the favourites group -5 shows the favourites tip until
                        // favHintCount reaches AppInfo.maxFavHints.
                        if (groupAdapter.focusedView != null && (groupAdapter.focusedView.getTag() != null)
                                && ((int) groupAdapter.focusedView.getTag() == -5)
                                && favHintCount < AppInfo.maxFavHints) {
                            favHintCount++;
                            Spark.showTip(R.string.Fav_channel);
                        }
                        return true;
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if(groupAdapter != null && groupAdapter.focusedView != null){
                        groupAdapter.focusedView.setSelected(false);
                    }
                    // Assumes the host activity is Spark; focus goes to its live menu button and
                    // the focus state becomes null.
                    Spark spark = (Spark) getActivity();
                    FocusUtils.requestFocusIfNeeded(spark.liveMenuButton);
                    spark.liveMenuButton.setChecked(true);
                    focusState = null;
                    return true;
                }
                return false;
            } else if (viewId == R.id.group_ch_search) {
                // From the search box, right moves into the channel column if it is shown, and
                // left goes to the live menu button. Both consume the key.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (channelList != null &&
                            channelList.getVisibility() != View.GONE) {
                        TextCodec.decode("");
                        setFocusState(FocusState.d);
                        groupAdapter.focusEnabled = false;
                        scrollToSelected();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Spark spark = (Spark) getActivity();
                    if (spark != null) {
                        FocusUtils.requestFocusIfNeeded(spark.liveMenuButton);
                        spark.liveMenuButton.setChecked(true);
                    }
                    return true;
                }
            } else if (viewId == R.id.epg_day_item || viewId == R.id.epg_item || viewId == R.id.epg_item_1line) {
                // Left from a guide row returns to the channel column. It clears the replay row's
                // mark and posts FocusRunnable only if a channel row was focused.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (selectedEpgView != null)
                        selectedEpgView.setSelected(false);
                    if (channelList == null) return true;
                    setFocusState(FocusState.d);
                    //跳转高亮到当前频道并焦点放到播放列表
                    if (channelAdapter == null) return true;
                    if (channelList != null && channelAdapter.focusedView != null)
                        channelList.post(new FocusRunnable(this));
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Center or enter sends the focused guide row through the list's own click
                    // path, reaching the group or child click listeners set in the message 3
                    // handler.
                    epgList.performItemClick(v, epgList.getSelectedItemPosition(), 0);
                    return true;
                } else {
                    return false;
                }
            } else if (viewId == R.id.channel_item_content) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (event.getAction() == KeyEvent.ACTION_UP) return true;
                }

                // Right from a channel enters the guide only if it is shown. Focus goes to the
                // last replayed row, else the first visible row.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (epgList == null || epgList.getVisibility() == View.GONE)
                        return true;
                    setFocusState(FocusState.e);
                    channelAdapter.focusEnabled = false;
                    if (this.selectedEpgView != null)
                        FocusUtils.requestFocusIfNeeded(this.selectedEpgView);
                    else {
                        View epgItem = this.epgList.getChildAt(0);
                        if (epgItem != null)
                            FocusUtils.requestFocusIfNeeded(epgItem);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    channelAdapter.focusEnabled = false;
                    setFocusState(FocusState.c);
                    if (groupAdapter != null)
                        FocusUtils.requestFocusIfNeeded(groupAdapter.focusedView);
                    return true;
                }
            }

        }
        // ENTER in the search box hides the keyboard on key up and keeps focus in the box; down
        // and up are both consumed so the IME action does not move focus.
        if ((viewId == R.id.group_ch_search) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                ((InputMethodManager) searchEdit.getContext().getSystemService(TextCodec.decode("")))
                        .hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                FocusUtils.requestFocusIfNeeded(searchEdit);
            }
            return true;
        }
        // Held DPAD_RIGHT repeats never reach the down block, since down needs a repeat count of
        // 0, so they are swallowed here instead of using the default focus search.
        if (viewId == R.id.group_item || viewId == R.id.channel_item_content
                || viewId == R.id.epg_day_item || viewId == R.id.epg_item
                || viewId == R.id.epg_item_1line) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getRepeatCount() > 0) {
                //不进长按事件
                return true;
            }
        }

        Log.i(logTag, TextCodec.decode(""));
        return false;
    }

}
