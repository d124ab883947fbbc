/*
 * Runs the VOD panel as a chain of lists driven by messages to the static playerHandler.
 * showGroups fills the top list, message 2 fills the VOD groups, message 3 loads a group's
 * channels, message 4 opens a channel, message 5 shows sources and subtitles, and message 6
 * toggles a channel in a local group. The list views exist only after onCreateView.
 * ChannelManager's groups must be loaded before showGroups, which returns early otherwise.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.p2elite.brtv2.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.Disposable;

import org.bitspark.android.AppInfo;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.types.FocusState;

import app.channel.ApiUrls;
import app.channel.ChannelManager;
import app.channels.DpadAdapter;
import app.channels.L1Adapter;
import app.channels.L1VerticalAdapter;
import app.channels.SourceSelectAdapter;
import app.channels.SubtitleAdapter;
import app.channels.VodChannelAdapter;
import app.channels.VodGroupAdapter;
import app.player.PlayerViewModel;
import app.playback.PlaybackSession;
import app.spark.listeners.TextCodec;
import app.widget.ChannelDialog;

/**
 * The VOD panel: top groups, the VOD groups of the chosen one, the channels of a group,
 * a channel's episodes, and the sources and subtitles of the episode played.
 */
public class PlayerState extends BaseFragment {
    public static final String TAG = TextCodec.decode("");
    // channel lists of the server's groups, by group id
    public static final Cache<String, List<ChannelBean>> channelCache = CacheBuilder.newBuilder().maximumSize(50).build();
    /**
     * Set true by openChannel once a channel's dialog is shown.
     */
    public static boolean episodeFocused = false;
    public static FocusState focusArea = FocusState.TOP;
    public static FocusState focusState;
    public static View panelView;
    public static Handler playerHandler;
    public static boolean skipGroups = false;
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public int level = 0;
    public VodChannelAdapter channelAdapter;
    /**
     * openChannel requests a channel's sources only when its url is not in this set.
     */
    public final Set<String> loadedUrls = new HashSet<>();
    public Disposable channelDisposable;
    public PlayerViewModel viewModel;

    public RecyclerView topList, groupList, channelList, sourceList, subtitleList;
    public DpadAdapter topAdapter;

    /**
     * Each new instance replaces the static handler, so messages sent after that reach the newest
     * panel. The handler runs on the main looper, so every case touches views on the UI thread;
     * message codes not listed are ignored.
     */
    public PlayerState() {
        playerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2: // the VOD groups of a top group
                        // The ids arrive as a serializable HashSet in the message's data bundle.
                        showVodGroups((HashSet<Integer>) msg.getData().getSerializable(TextCodec.decode("")));
                        break;
                    case 3: // a VOD group's channels
                        // arg1 is the group id and obj its url; the url may be empty, and
                        // loadContent then builds one.
                        loadContent(msg.arg1, (String) msg.obj);
                        break;
                    case 4: // a channel's episodes
                        openChannel((ChannelBean) msg.obj, msg.arg1);
                        break;
                    case 5: // an episode was chosen
                        showOptions();
                        break;
                    case 6: // favourite toggled
                        // arg1 is the local group id, for example -5 from VodLongClickListener.
                        handleAction(msg.arg1, (ChannelBean) msg.obj);
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vod_panel, container, false);
        panelView = root;
        topList = root.findViewById(R.id.vod_l1_list);
        groupList = root.findViewById(R.id.vod_group_list);
        channelList = root.findViewById(R.id.vod_channel_list);
        sourceList = root.findViewById(R.id.vod_source_list);
        subtitleList = root.findViewById(R.id.vod_subtitle_list);
        // The layout holds either a horizontal top list or a vertical one. A missing horizontal id
        // means the vertical one is used, and showGroups later picks its adapter by that id.
        boolean vertical = topList == null;
        if (vertical) {
            topList = root.findViewById(R.id.vod_l1_v_list);
        }
        topList.setLayoutManager(new LinearLayoutManager(getContext(), vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        groupList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        channelList.setLayoutManager(new GridLayoutManager(getContext(), AppInfo.contentColumns));
        sourceList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        subtitleList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        viewModel = new ViewModelProvider(getActivity()).get(PlayerViewModel.class);
        // Going back from level 3 focuses the VOD groups and from level 2 the top list; any other
        // value, such as 1, sends message 105 to Spark.handler.
        viewModel.selectedItem.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer list) {
                // back: from the channels to the groups, to the top groups, to the menu
                if (list == 3) {
                    groupList.requestFocus();
                } else if (list == 2) {
                    topList.requestFocus();
                } else {
                    Spark.handler.sendEmptyMessage(105);
                }
            }
        });
        return root;
    }

    /** Lists the top groups of the group tree; the first one's VOD groups follow. */
    public void showGroups() {
        if (topList == null || ChannelManager.topGroups == null || ChannelManager.topGroups.size() == 0) {
            return;
        }
        // The adapter type follows whichever top list onCreateView found.
        if (topList.getId() == R.id.vod_l1_v_list) {
            L1VerticalAdapter adapter = new L1VerticalAdapter(ChannelManager.topGroups, getContext(), playerHandler);
            // The first group's id is selected before sendGroupsMessage is called, so the adapter
            // starts from that group.
            adapter.selectedId = adapter.groupIds[0];
            adapter.sendGroupsMessage();
            topAdapter = adapter;
        } else {
            L1Adapter adapter = new L1Adapter(ChannelManager.topGroups, getContext(), playerHandler);
            adapter.selectedId = adapter.groupIds[0];
            adapter.sendGroupsMessage();
            topAdapter = adapter;
        }
        topAdapter.keyListener = new ItemKeyListener(this, 1);
        topList.setAdapter(topAdapter);
    }

    public void showVodGroups(Set<Integer> ids) {
        SparseArray<Group> groups = new SparseArray<>();
        // Ids missing from ChannelManager.groupsById are dropped. SparseArray keeps the rest
        // sorted by id, so ids {7, 3} list group 3 first.
        for (Integer id : ids) {
            Group group = ChannelManager.groupsById.get(id);
            if (group != null) {
                groups.put(id, group);
            }
        }
        VodGroupAdapter adapter = new VodGroupAdapter(groups, getActivity(), playerHandler);
        adapter.keyListener = new ItemKeyListener(this, 2);
        groupList.setAdapter(adapter);
        // With no known groups, the channel grid keeps whatever it showed before.
        if (groups.size() > 0) {
            // the first group is shown without a selection change
            Group first = groups.get(adapter.groupIds[0]);
            loadContent(first.id, first.url);
        }
    }

    /** Lists a group's channels: from the cache, the local groups, or the server. */
    public void loadContent(final int groupId, String url) {
        // Cancels the previous adapter's load before the grid is replaced, passing true to
        // interrupt it if it is running.
        if (channelAdapter != null && channelAdapter.loadTask != null) {
            channelAdapter.loadTask.cancel(true);
        }
        Group group = ChannelManager.groupsById == null ? null : ChannelManager.groupsById.get(groupId);
        List<ChannelBean> cached = channelCache.getIfPresent(String.valueOf(groupId));
        // The checks run in order. A locked restricted group shows an empty list even when cached.
        // Next comes the cache, then local groups with negative ids other than -10. Everything
        // else, -10 included, goes to the server; for example, group 12 with no url and no cache
        // loads resolve("/vod/group/12.json").
        if (group != null && group.restrictedAccess && !Spark.restrictedUnlocked) {
            // locked until the unlock dialog is confirmed
            showChannels(new VodChannelAdapter(new ArrayList<ChannelBean>(), getActivity(), groupId));
        } else if (cached != null) {
            showChannels(new VodChannelAdapter(cached, getActivity(), groupId));
        } else if (groupId < 0 && groupId != -10 && group != null) {
            showChannels(new VodChannelAdapter(group.channnels, getActivity(), groupId));
        } else {
            if (TextUtils.isEmpty(url)) {
                url = ApiUrls.resolve("/vod/group/" + groupId + ".json");
            }
            OkGo.<String>get(url).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    showChannels(new VodChannelAdapter(response.body(), getActivity(), groupId));
                }
            });
        }
    }

    public void showChannels(VodChannelAdapter adapter) {
        // Kept so that openChannel and handleAction know which group the grid shows.
        channelAdapter = adapter;
        adapter.itemCallback = new ItemKeyListener(this, 3);
        channelList.setAdapter(adapter);
    }

    /** Shows a channel's episodes and asks the server for its current sources. */
    public void openChannel(ChannelBean channel, int position) {
        // Relies on channelAdapter having been set by showChannels, because the dialog is built
        // with the shown group's id; the builder is stored statically on VodChannelAdapter.
        VodChannelAdapter.channelDialog = new ChannelDialog.Builder(getActivity(), channel, channelAdapter.groupId);
        VodChannelAdapter.channelDialog.build().show();
        episodeFocused = true;
        String url = ApiUrls.resolve("/vod/channel/" + channel.getChid() + ".json");
        // A url already in loadedUrls is not requested again. The callback gets the panel, url,
        // channel and position to act on the reply.
        if (!loadedUrls.contains(url)) {
            OkGo.<String>get(url).execute(new ChannelCallback(this, url, channel, position));
        }
    }

    /** Puts a channel in a local group or takes it out (channel null: the list is only redrawn). */
    public void handleAction(int groupId, ChannelBean channel) {
        Group group = ChannelManager.groupsById == null ? null : ChannelManager.groupsById.get(groupId);
        if (group == null) {
            return;
        }
        // List.remove returns false when the channel is absent, so one call toggles it: a channel
        // in the group is removed, otherwise it is appended at the end, matched by
        // ChannelBean.equals.
        if (channel != null && !group.channnels.remove(channel)) {
            group.channnels.add(channel);
        }
        // Redraws only when the grid shows that same group.
        if (channelAdapter != null && channelAdapter.groupId == groupId) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    /** The chosen episode's alternatives and subtitles. */
    public void showOptions() {
        // Reads the episode and source currently set in PlaybackSession, so both must be set
        // before message 5 arrives.
        final List<ChannelBean.SourcesBean> sources = PlaybackSession.episodes.sources;
        List<String> names = new ArrayList<>();
        for (ChannelBean.SourcesBean source : sources) {
            names.add(source.getSubTitle());
        }
        SourceSelectAdapter sourceAdapter = new SourceSelectAdapter(names);
        sourceAdapter.selectedIndex = sources.indexOf(PlaybackSession.source);
        sourceAdapter.itemSelectListener = new SourceSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // Choosing a source stores it, marks it pending and sends message 80 to
                // Spark.handler. It then rebuilds both lists, so the selection and the subtitles
                // follow the new source.
                PlaybackSession.source = sources.get(position);
                PlaybackSession.pending = true;
                Spark.handler.sendEmptyMessage(80);
                showOptions();
            }
        };
        sourceList.setAdapter(sourceAdapter);
        sourceList.setVisibility(View.VISIBLE);
        List<ChannelBean.SourcesBean.SubtitlesBean> subtitles = PlaybackSession.source.getSubtitles();
        // Null or empty subtitles hide the list instead of showing an empty one.
        if (subtitles != null && !subtitles.isEmpty()) {
            subtitleList.setAdapter(new SubtitleAdapter(subtitles, getActivity()));
            subtitleList.setVisibility(View.VISIBLE);
        } else {
            subtitleList.setVisibility(View.GONE);
        }
    }

    public void hideOptions() {
        // Guards against calls made before onCreateView; only the subtitle list is hidden.
        if (subtitleList != null) {
            subtitleList.setVisibility(View.GONE);
        }
    }
}
