/*
 * Builds the app's channel group tables from the parsed group list, all held in static fields
 * shared across the app. reload snapshots the channel store's ids, creates a fixed Recommended top
 * group holding Popular and Favorites, then turns each parsed group into a group and a top group
 * with the same id. Nothing happens until groupModels is set; GroupLoadCallback sets it and then
 * calls reload.
 */
package app.channel;

import android.util.SparseArray;

import app.home.PlayerState;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.beans.GroupL1;

import app.spark.listeners.TextCodec;

public class ChannelManager {

    public static final String tag = TextCodec.decode("");
    public static volatile List<GroupBeanModel> groupModels; // parsed groups as model
    public static volatile HashMap<Integer, ChannelBean> channelsById; // channels by id
    public static volatile Set<String> subscribedChannelIds; // ids of the channels held by the channel store
    public static volatile SparseArray<Group> groupsById; // groups by id
    public static HashMap<String, Integer> groupIdsByName; // top group ids by name
    public static volatile SparseArray<GroupL1> topGroups; // top groups by id

    static {
        TextCodec.decode("");
        new SimpleDateFormat(TextCodec.decode(""), Locale.getDefault());
    }

    /**
     * Returns at once when no groups have been parsed. Each table is replaced by a new object
     * rather than cleared, so a caller holding an old reference keeps the old contents.
     */
    public static void reload() {
        if (null == groupModels) {
            return;
        }
        final long timeStarted = new Date().getTime();
        String startMessage = "" + timeStarted;
        Log.i(tag, startMessage);

        // Starts empty, so the log line below and later readers get a non-null set even when there
        // is no channel store.
        subscribedChannelIds = new HashSet<>();

        ChannelStore channelStore = Spark.channelStore;
        if (null != channelStore) {
            HashSet<String> channelIds;
            // The ids are copied while holding the store instance's lock, and the finished set is
            // then published in one assignment.
            synchronized (channelStore) {
                channelIds = new HashSet<>();
                for (ChannelBean channel : ChannelStore.channels) {
                    channelIds.add(String.valueOf(channel.getChid()));
                }
            }
            subscribedChannelIds = channelIds;
        }

        Log.i(tag, TextCodec.decode("") + subscribedChannelIds.toString());

        groupsById = new SparseArray<>();
        groupIdsByName = new HashMap<>();
        topGroups = new SparseArray<>();

        // Recommended top group, holding the Popular and Favorites groups.
        final GroupL1 recommended = new GroupL1();
        // Recommended takes id 0, and its two groups take -10 and -5; a parsed group with one of
        // these ids would replace the entry, since put overwrites by key.
        recommended.id = 0;
        recommended.name = SpkApplication.getInstance().getString(R.string.Recommend);
        recommended.groups = new HashSet<>();
        topGroups.put(recommended.id, recommended);
        groupIdsByName.put(recommended.name, recommended.id);

        Group popularGroup = new Group();
        popularGroup.name = SpkApplication.getInstance().getString(R.string.Popular);
        popularGroup.id = -10;
        popularGroup.channnels = new ArrayList<>();
        groupsById.put(-10, popularGroup);
        recommended.groups.add(popularGroup.id);

        Group favoritesGroup = new Group();
        favoritesGroup.name = SpkApplication.getInstance().getString(R.string.Favorites);
        favoritesGroup.id = -5;
        favoritesGroup.channnels = new ArrayList<>();
        groupsById.put(-5, favoritesGroup);
        recommended.groups.add(favoritesGroup.id);

        Log.i(tag, TextCodec.decode("") + PlayerState.skipGroups);

        channelsById = new HashMap<>();

        // When PlayerState.skipGroups is set, every model is skipped and only Recommended with its
        // two groups remains. Otherwise models are added in list order, which the load callback
        // sorts by ascending id.
        for (GroupBeanModel model : groupModels) {
            if (PlayerState.skipGroups) {
                continue;
            }

            // Each parsed group also becomes a top group of its own.
            Group group = new Group();
            group.id = model.group_id;
            group.name = model.group_name;
            group.restrictedAccess = model.restrictedAccess;
            group.channnels = new ArrayList<>();
            groupsById.put(group.id, group);
            GroupL1 groupL1 = new GroupL1();
            groupL1.name = model.group_name;
            groupL1.id = model.group_id;
            groupL1.groups = new HashSet<>();
            // Each top group holds only its own id; for example group_id 7 yields groupsById[7]
            // and topGroups[7] containing {7}. A later model with a duplicate name overwrites the
            // earlier groupIdsByName entry.
            groupL1.groups.add(model.group_id);

            topGroups.put(groupL1.id, groupL1);
            groupIdsByName.put(groupL1.name, groupL1.id);
        }
    }

    /**
     * Searches each group's items in list order and returns the first tag with a matching id, or
     * null when nothing is parsed or no tag matches.
     */
    public static ChannelBean.TagsBean findTagById(int tagId) {
        if (null == groupModels) {
            return null;
        }
        for (GroupBeanModel group : groupModels) {
            for (ChannelBean.TagsBean tag : group.items) {
                if (tag.getId() == tagId) {
                    return tag;
                }
            }
        }
        return null;
    }
}
