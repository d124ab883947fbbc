/*
 * Builds the static lookup tables for the channel lists from the `channels` list. buildGroups
 * indexes each channel by chid, and by sid when the sid is positive, and files channels under the
 * tag ids they carry. It also adds three groups keyed by negative ids: -5 for favourites read from
 * shared preferences, -4 for playback when AppInfo.playbackEnabled is set, and -3 for the full
 * list. Every call replaces each map with a new one, and the fields are volatile so other threads
 * see the new references. startLoad only starts a ChannelLoader with a JSON string.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bitspark.android.AppInfo;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;

import static app.spark.listeners.TextCodec.getDecode;

/*
    Sort the loaded channels into groups, including the favorites stored in shared preferences.
 */
public class ChannelGroups {
    public static final String LOG_TAG = getDecode("");
    /**
     * Input for buildGroups. When it is null or empty, buildGroups leaves all three maps new and
     * empty.
     */
    public static volatile List<ChannelBean> channels;
    public static volatile HashMap<Integer, ChannelBean> channelsById;
    public static volatile HashMap<Integer, Group> groupsById;
    public static volatile HashMap<Integer, ChannelBean> channelsBySid;
    /**
     * Holds chids as strings, because membership is tested with b.getChid() + "".
     */
    public static volatile Set<String> favoriteIds;


    /**
     * The groups argument is only passed to the ChannelLoader and is not used here.
     */
    public static void startLoad(ChannelGroups groups, String json) {
        new ChannelLoader(groups, json).start();
    }


    public static void buildGroups() {

        String keyFavoriteChannelsIdList = getDecode("");
        Set<String> defaultFavoriteIds = new HashSet<>();

        SharedPreferences sharedPreferences = SpkApplication.getInstance().getSharedPreferences(getDecode(""), Context.MODE_PRIVATE);
        // the hidden key is shared with other settings: a value of another type reads as no favourites
        Object storedFavoriteIds = sharedPreferences.getAll().get(keyFavoriteChannelsIdList);
        // Copying into a new HashSet means later changes to favoriteIds never reach the set held
        // by the preferences object.
        favoriteIds = new HashSet<String>(storedFavoriteIds instanceof Set ? (Set<String>) storedFavoriteIds : defaultFavoriteIds);
        Log.i(LOG_TAG, getDecode("") + favoriteIds.toString());
        channelsById = new HashMap<>();
        groupsById = new HashMap<>();
        channelsBySid = new HashMap<>();
        // The maps are reset before this check, so an empty load still clears the earlier tables.
        if (channels != null && channels.size() != 0) {
            Group g = new Group();
            g.name = SpkApplication.getInstance().getString(R.string.Favorites_live);
            // Synthetic groups use the literal keys -5, -4 and -3, and the code below looks them
            // up by those exact keys.
            g.type = -5;
            g.channnels = new ArrayList<>();
            groupsById.put(-5, g);

            if (AppInfo.playbackEnabled) {
                g = new Group();
                g.name = SpkApplication.getInstance().getString(R.string.Playback);
                g.type = -4;
                g.channnels = new ArrayList<>();
                groupsById.put(-4, g);
            }
            g = new Group();
            g.name = SpkApplication.getInstance().getString(R.string.All_A_Z);
            g.type = -3;
            g.channnels = new ArrayList<>();
            groupsById.put(-3, g);


            // Groups keep channels in the order of `channels`, because each one is appended.
            for (ChannelBean b : channels) {


                List<ChannelBean.TagsBean> groups = b.getTags();
                channelsById.put(b.getChid(), b);
                if (b.getSid() > 0)
                    channelsBySid.put(b.getSid(), b);

                for (ChannelBean.TagsBean group : groups) {


                    // For a group that already exists, the restrictedAccess flag taken from the
                    // tag that created it decides. For example, if tag 7 was first created as
                    // unrestricted, a later channel of level 18 with tag 7 is skipped.
                    if (groupsById.get(group.getId()) != null) {

                        // Channels excluded from this group are also not checked for favorites
                        if (!groupsById.get(group.getId()).restrictedAccess && b.getLevel() >= 18
                                || AppInfo.hideTagType104 && group.getType() == 104) {
                            continue;
                        }
                        groupsById.get(group.getId()).channnels.add(b);
                    } else {
                        // If the first channel seen for a tag is skipped, group1 is dropped and no
                        // group is stored. The next channel carrying that tag then tests the rule
                        // again with a fresh Group.
                        Group group1 = new Group();
                        group1.name = group.getName().getInit();
                        group1.restrictedAccess = group.isRestrictedAccess();
                        if (!group1.restrictedAccess && b.getLevel() >= 18
                                || AppInfo.hideTagType104 && group.getType() == 104) {
                            continue;
                        }
                        group1.type = group.getType();
                        List<ChannelBean> beans = new ArrayList<>();
                        beans.add(b);

                        group1.channnels = beans;
                        groupsById.put(group.getId(), group1);
                    }
                    // A channel enters favourites only while its tags are being walked, so a
                    // favourite with no kept tag never appears in -5. The indexOf test stops a
                    // channel with several tags from being added once per tag.
                    if (favoriteIds.contains(b.getChid() + "")) {
                        if (groupsById.get(-5).channnels.indexOf(b) < 0) {
                            groupsById.get(-5).channnels.add(b);
                        }
                    }
                }
                // Channels of level 18 or higher appear only in tag groups whose restricted flag
                // allows them, never in All or Playback.
                if (b.getLevel() < 18) {

                    groupsById.get(-3).channnels.add(b);
                    if (b.isHasPlayBack() && AppInfo.playbackEnabled) {
                        // Group -4 is present whenever this line runs, because it was created
                        // under the same AppInfo.playbackEnabled flag.
                        groupsById.get(-4).channnels.add(b);
                    }

                }

            }
            // An empty favourites group is removed unless AppInfo.keepEmptyFavorites is set.
            if (!AppInfo.keepEmptyFavorites && groupsById.get(-5) != null && groupsById.get(-5).channnels != null
                    && groupsById.get(-5).channnels.size() == 0) {
                groupsById.remove(-5);
            }
            Log.i(LOG_TAG, getDecode("") + groupsById.size());

        } else {

            Log.i(LOG_TAG, getDecode(""));

        }
    }


}
