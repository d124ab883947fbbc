/*
 * Runs the main screen: a radio-button menu swaps the home pages in one container, and two
 * main-looper handlers route every app message to the current activity's handleMessage. Loading is
 * a chain driven by messages: sign-in, whether it succeeds or fails, loads channels; 20 loads
 * groups and the EPG; 22 loads notices; 50 or 651 checks for updates; 60 offers one. Play messages
 * resolve an address from the VOD selection, from Live TV's EPG list or from the live channel, and
 * the player is built on first use. Static fields let other classes reach the activity, the caches
 * and the history.
 */
package org.bitspark.android;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.Collections;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.types.PlayMode;
import org.bitspark.android.types.FocusState;

import app.channel.AccountSession;
import app.channel.ApiUrls;
import app.channel.CacheCallback;
import app.channel.ChannelGroups;
import app.channel.ChannelManager;
import app.channel.ChannelStore;
import app.channel.EpgDownloadCallback;
import app.channel.EpgManager;
import app.channel.GroupLoadCallback;
import app.channel.HistoryManager;
import app.channel.MessagePopup;
import app.channel.NoticeCallback;
import app.channel.UpdateChecker;
import app.channel2.ChannelPlayer;
import app.channel2.ExoPlayerAdapter;
import app.channel2.PlayerSeekController;
import app.channels.EpgAdapter;
import app.core.AppHelper;
import app.core.FocusUtils;
import app.home.AppsFragment;
import app.home.HistoryFragment;
import app.home.HomeFragment;
import app.home.LiveTvFragment;
import app.home.PlayerState;
import app.home.UpdateDialog;
import app.home.UserFragment;
import app.playback.PlaybackSession;
import cache.DiskCache;
import cache.MemoryCache;

/*
    The launcher activity: the menu switching the pages of app.home, the loaders started at sign-in,
    and the handlers acting on the messages the rest of the app sends.
 */
public class Spark extends FragmentActivity implements Handler.Callback {
    public static final String TAG = "Spark";

    // the activity the handlers act on
    public static Spark current;
    /**
     * Both handlers feed the same dispatch. handleMessage tells them apart only by comparing
     * getTarget() with mainHandler, as in messages 111, 80 and 85. A message that arrives while no
     * activity is current is dropped.
     */
    public static Handler handler = new Handler(Looper.getMainLooper(), Spark::dispatch);
    public static Handler mainHandler = new Handler(Looper.getMainLooper(), Spark::dispatch);
    /**
     * Created once at class load and shared by the whole process. diskCache and historyManager, by
     * contrast, are made in onCreate and stay null before it runs.
     */
    public static MemoryCache cache = new MemoryCache();
    public static DiskCache diskCache;
    public static HistoryManager historyManager;
    public static ChannelStore channelStore;

    /**
     * Process-wide flags shared with other pages. Only onCreate resets one of them, exiting; the
     * others keep their values across activity instances.
     */
    public static boolean restrictedUnlocked = false;
    public static boolean primaryLockIcon = true;
    public static int groupType;
    public static boolean exiting = false;
    public static boolean exitOnBack = true;
    public static boolean doubleBackToExit = true;
    /**
     * Index into the chosen source's subtitle list, read by message 270. It must be in range for
     * that list, or get throws.
     */
    public static int subtitleIndex = 0;
    // the status of the last answer from the service
    public static int statusCode;

    public FrameLayout rootView;
    public RadioGroup menuView;
    public RadioButton liveMenuButton;
    public View groupsView;
    public View channelsView;
    public TextView channelNameView;
    public View previewBar;
    public TextView previewCurrentView;
    public TextView previewNextView;
    /**
     * Serves as the VOD page itself: showPage adds it as a fragment for menu_vod.
     */
    public PlayerState playerState = new PlayerState();
    /**
     * Null until the first play, which creates it together with seekController. So wherever
     * seekController is non-null, videoPlayer exists as well.
     */
    public ExoPlayerAdapter videoPlayer;
    public PlayerSeekController seekController;
    /**
     * The item prepared last. addSubtitle rebuilds the media from it, and keepWatchedPosition
     * matches its URI against the watch history.
     */
    public MediaItem playingItem;
    public TextView connectingView;
    /**
     * Non-null only while a live channel is connecting. onPlayerError checks this to decide
     * whether to try the next source.
     */
    public CountDownTimer connectTimer;

    /**
     * Each page fragment is created once with the activity and then reused; showPage hides and
     * shows pages instead of replacing them.
     */
    public HomeFragment homeFragment = new HomeFragment();
    public LiveTvFragment liveTvFragment = new LiveTvFragment();
    public HistoryFragment historyFragment = new HistoryFragment();
    public AppsFragment appsFragment = new AppsFragment();
    public UserFragment userFragment = new UserFragment();
    /**
     * Null until the first showPage, which onCreate triggers by checking menu_home.
     */
    public Fragment currentPage;

    public static boolean dispatch(Message msg) {
        // Returns false when no activity is current or the message went unhandled; the base
        // Handler then does nothing with it.
        return current != null && current.handleMessage(msg);
    }

    public static void showTip(int resId) {
        showToast(resId);
    }

    public static void showToast(int resId) {
        // Uses the application context, so a toast can appear even when no activity is current.
        Toast.makeText(SpkApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(SpkApplication.getContext(), text, duration).show();
    }

    // the holder ChannelPlayer reaches the activity through
    public static class ChannelHost implements ChannelPlayer.PlayerHost {
        public final Spark spark;

        public ChannelHost(Spark spark) {
            this.spark = spark;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this instance the target of both handlers, replacing any earlier activity.
        current = this;
        exiting = false;
        // The handlers are rebuilt on every creation. A message still queued on an older handler
        // instance reaches dispatch, but it no longer equals mainHandler, so branches meant only
        // for mainHandler skip it.
        handler = new Handler(Looper.getMainLooper(), Spark::dispatch);
        mainHandler = new Handler(Looper.getMainLooper(), Spark::dispatch);
        setContentView(R.layout.activity_main);
        rootView = findViewById(R.id.spark_root);
        menuView = findViewById(R.id.menu_view);
        liveMenuButton = findViewById(R.id.menu_live);
        channelNameView = findViewById(R.id.channel_name);
        previewBar = findViewById(R.id.preview_bar);
        previewCurrentView = findViewById(R.id.preview_current);
        previewNextView = findViewById(R.id.preview_next);
        connectingView = findViewById(R.id.connecting_text);

        // Placed under the app's cache directory; DiskCache's Manager creates the folder.
        diskCache = new DiskCache(new File(getCacheDir(), "disk-cache"));
        historyManager = new HistoryManager(this);

        channelStore = new ChannelStore();
        // Gives ChannelPlayer's singleton a path back to this activity; a recreated activity
        // replaces it.
        ChannelPlayer.getInstance().host = new ChannelHost(this);

        menuView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every change of the checked button swaps the page. Calling setChecked on the
                // button already checked does not fire this listener.
                showPage(checkedId);
            }
        });
        // moving the focus along the menu opens its pages; a focus handed to the menu from elsewhere does not
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Needs both the old and the new focus to be direct children of menuView, and
                // casts the new one on the assumption that every child is a RadioButton.
                if (oldFocus != null && oldFocus.getParent() == menuView && newFocus != null && newFocus.getParent() == menuView)
                    ((RadioButton) newFocus).setChecked(true);
            }
        });
        ((RadioButton) findViewById(R.id.menu_home)).setChecked(true);
        // Checking menu_home has already fired showPage for the home page; this then puts the
        // focus on its button.
        findViewById(R.id.menu_home).requestFocus();

        // Starts the load chain. If the account URL is empty, signIn returns at once and nothing
        // else loads.
        signIn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests that were started with tag(this).
        OkGo.getInstance().cancelTag(this);
        if (videoPlayer != null) videoPlayer.release();
        // Cleared only if this instance is still current, so a newer activity created before this
        // one was destroyed stays the handlers' target.
        if (current == this) current = null;
    }

    @Override
    public void onBackPressed() {
        // Back first brings the menu back over full-screen video; only when the menu is already
        // visible does AppHelper handle it.
        if (menuView.getVisibility() != View.VISIBLE) showMenu();
        else AppHelper.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // over the full-screen video, OK and Menu bring the menu back
        if (menuView.getVisibility() != View.VISIBLE && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_MENU)) {
            showMenu();
            return true;
        }
        // Left and right seek only while video plays full screen. A held key sends repeated
        // key-downs, and the isSeeking check keeps them from restarting the seek.
        if (menuView.getVisibility() != View.VISIBLE && seekController != null && videoPlayer.isPlaying()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (!seekController.isSeeking()) seekController.startRewind();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (!seekController.isSeeking()) seekController.startFastForward();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing either arrow ends the seek, even if the menu has appeared in the meantime.
        if (seekController != null && seekController.isSeeking()
                && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            seekController.stopSeeking();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // shows the page of a menu button
    public void showPage(int menuId) {
        // Any id not listed below falls back to the home page.
        Fragment page = homeFragment;
        if (menuId == R.id.menu_live) page = liveTvFragment;
        else if (menuId == R.id.menu_vod) page = playerState;
        else if (menuId == R.id.menu_history) page = historyFragment;
        else if (menuId == R.id.menu_apps) page = appsFragment;
        else if (menuId == R.id.menu_user) page = userFragment;
        // Pages are hidden rather than removed, so each one keeps its views and state. commitNow
        // applies the change at once, so the page's views exist for the refresh below.
        if (page != currentPage) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentPage != null) transaction.hide(currentPage);
            if (page.isAdded()) transaction.show(page);
            else transaction.add(R.id.fragment_container, page);
            transaction.commitNow();
            currentPage = page;
        }
        // The refresh runs on every call, even when the page was already shown, so reselecting a
        // page reloads its data.
        if (page == liveTvFragment) {
            // groupsView and channelsView are pointed at Live TV's lists each time that page is
            // shown.
            groupsView = liveTvFragment.groupList;
            channelsView = liveTvFragment.channelList;
            LiveTvFragment.mainHandler.sendEmptyMessage(1);
        } else if (page == historyFragment) {
            historyFragment.refreshHistory();
        } else if (page == homeFragment) {
            homeFragment.updateUserInfo();
        } else if (page == playerState) {
            playerState.showGroups();
        }
    }

    // Sign-in stand-in: the account the service serves; then the loaders start.
    public void signIn() {
        String url = AccountSession.getUrl(AccountSession.Kind.ACCOUNT);
        if (url.isEmpty()) return;
        OkGo.<String>get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                statusCode = response.code();
                // The body is parsed into the static AccountSession.authInfo before the home page
                // reads user info from it.
                AccountSession.authInfo = JSON.parseObject(response.body(), AccountSession.AuthInfo.class);
                homeFragment.updateUserInfo();
                homeFragment.loadBanners();
                homeFragment.onBannerReady();
                // Both outcomes continue to loadChannels, so the channel list loads with or
                // without an account.
                loadChannels();
            }

            @Override
            public void onError(Response<String> response) {
                statusCode = response.code();
                Log.i(TAG, "sign-in failed: " + statusCode);
                loadChannels(); // the server's list, else the disk cache's, else message 21
            }
        });
    }

    public void loadChannels() {
        String url = AccountSession.getUrl(AccountSession.Kind.CHANNELS);
        if (url.isEmpty()) return;
        // The reply goes to CacheCallback. handleMessage expects message 20 when a list was built
        // and 21 when none was.
        OkGo.<String>get(url).tag(this).execute(new CacheCallback(new ChannelGroups()));
    }

    public void loadGroups() {
        String url = AccountSession.getUrl(AccountSession.Kind.GROUPS);
        if (url.isEmpty()) return;
        // Reached from message 20; handleMessage's case 22 carries the chain on after it.
        OkGo.<String>get(url).tag(this).execute(new GroupLoadCallback(new ChannelManager()));
    }

    public void loadEpg() {
        String url = AccountSession.getUrl(AccountSession.Kind.EPG);
        if (url.isEmpty()) return;
        // Downloads to epg.json in the cache directory; a failure arrives as message 30.
        OkGo.<File>get(url).tag(this).execute(new EpgDownloadCallback(new EpgManager(), getCacheDir().getPath(), "epg.json"));
    }

    public void loadNotices() {
        String url = ApiUrls.getUrl(ApiUrls.Api.NOTICE);
        if (url.isEmpty()) return;
        // Notices appear over rootView; message 50 or 651 then leads to the update check.
        OkGo.<String>get(url).tag(this).execute(new NoticeCallback(new MessagePopup(rootView), this));
    }

    public void checkUpdate() {
        // The version is sent as its decimal text, so 1 goes out as "1".
        new UpdateChecker().checkUpdate(String.valueOf(MessageKeys.versionCode));
    }

    // the page that shows channels: Live TV, with the menu checked
    public void showLiveTv() {
        // Checking the Live TV button fires showPage, which loads that page before the menu is
        // made visible.
        liveMenuButton.setChecked(true);
        showMenu();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.i(TAG, "message " + msg.what);
        switch (msg.what) {
            case 20: // channel list built: Live TV's groups, then the group tree and the EPG
                // Only a non-null list replaces the store's channels, so a build that yields no
                // list keeps the old ones.
                if (ChannelGroups.channels != null) ChannelStore.channels = ChannelGroups.channels;
                LiveTvFragment.mainHandler.sendEmptyMessage(1);
                loadGroups();
                loadEpg();
                break;
            case 21: // neither the service nor the disk cache gave a channel list
                showTip(R.string.channel_list_failed);
                break;
            case 22: // group tree loaded or failed: the VOD groups, then the notices
                // The VOD groups are refreshed here only once that page has been added; otherwise
                // showPage shows them when the page first opens.
                if (playerState.isAdded()) playerState.showGroups();
                loadNotices();
                break;
            case 30: // EPG download failed: the EPG list stays hidden
                Log.i(TAG, "EPG download failed");
                break;
            case 50: // notices handled: the update check next
            case 651: // notices failed
                checkUpdate();
                break;
            case 60: // update info: offered unless not newer or skipped
                UpdateDialog.offer(this);
                break;
            case 61: // no update info
                Log.i(TAG, "no update");
                break;
            case 80: // play
            case 85: // play the chosen source
                // Both play cases share one path. A null address makes play do nothing.
                play(playAddress(msg));
                break;
            case 83: { // left a restricted group: a restricted channel stops
                ChannelBean channel = ChannelPlayer.getInstance().currentChannel;
                // Only a channel of level 18 or above stops; the menu and the pages are left as
                // they are.
                if (channel != null && channel.getLevel() >= 18) stopPlayback();
                break;
            }
            case 100: // Back leaves the page: the video full screen when one plays, else the menu
                playerState.hideOptions();
                if (videoPlayer != null && videoPlayer.isPlaying()) hideMenu();
                else showMenu();
                break;
            case 101: // Back stays on the page: the menu shows
                showMenu();
                break;
            case 111:
                // Only the mainHandler copy of 111 rebuilds Live TV's group list; the same code
                // sent on handler moves the focus to the menu. Clearing the adapter first makes
                // setupGroupList start from an empty list.
                if (msg.getTarget() == mainHandler && liveTvFragment.groupList != null) {
                    // Live TV: the favourites group emptied, the group list is rebuilt
                    liveTvFragment.groupList.setAdapter(null);
                    liveTvFragment.setupGroupList();
                } else {
                    focusMenu();
                }
                break;
            case 105: // the VOD panel left on its left or top side: the menu
            case 106:
            case 107:
            case 112: // History's empty list left
            case 120:
                focusMenu();
                break;
            case 114: // history lists refreshed: the focus stays
                break;
            case 130: // a banner's group
                showLiveTv();
                liveTvFragment.setFocusState(FocusState.c);
                liveTvFragment.setupGroupList(); // the first time, its groups are not set up yet
                // arg1 is passed to scrollGroupTo unchanged.
                liveTvFragment.scrollGroupTo(msg.arg1);
                break;
            case 131: { // a banner's channel
                showLiveTv();
                // arg1 is first looked up as a channel id. channelsById can still be null before
                // the list is built.
                ChannelBean channel = ChannelGroups.channelsById == null ? null : ChannelGroups.channelsById.get(msg.arg1);
                // else the first channel holding that tag
                for (int i = 0; channel == null && ChannelGroups.channels != null && i < ChannelGroups.channels.size(); i++) {
                    ChannelBean c = ChannelGroups.channels.get(i);
                    if (c.getTags() == null) continue;
                    for (ChannelBean.TagsBean tag : c.getTags()) {
                        if (tag.getId() == msg.arg1) channel = c;
                    }
                }
                // With no match, Live TV is shown but nothing plays.
                if (channel != null) liveTvFragment.playChannel(channel);
                break;
            }
            case 142: { // current and next programme for the preview bar
                Bundle data = msg.getData();
                EpgBeans.EpgBean now = (EpgBeans.EpgBean) data.getSerializable(MessageKeys.KEY_CURRENT_EPG);
                EpgBeans.EpgBean next = (EpgBeans.EpgBean) data.getSerializable(MessageKeys.KEY_NEXT_EPG);
                // A missing programme blanks its line instead of leaving the previous text.
                previewCurrentView.setText(now == null ? "" : now.getName());
                previewNextView.setText(next == null ? "" : next.getName());
                break;
            }
            case 143: { // the channel for the preview bar
                ChannelBean channel = (ChannelBean) msg.getData().getSerializable(MessageKeys.KEY_CHANNEL);
                // The bar is shown even when the channel or its name is missing; in that case the
                // name line keeps its old text.
                if (channel != null && channel.getName() != null) channelNameView.setText(channel.getName().getInit());
                previewBar.setVisibility(View.VISIBLE);
                break;
            }
            case 270: // subtitle chosen
                // Reads the subtitle at subtitleIndex of the chosen VOD source. A null source or a
                // null subtitle list adds nothing.
                addSubtitle(PlaybackSession.source == null || PlaybackSession.source.getSubtitles() == null ? null
                        : PlaybackSession.source.getSubtitles().get(subtitleIndex));
                break;
            case 271: // the subtitle row hides after a while
                playerState.hideOptions();
                break;
            case 9999: // quit
                exiting = true;
                // Playback stops before finish, so keepWatchedPosition records where the episode
                // was left.
                stopPlayback();
                finish();
                break;
            default:
                // Unknown codes return false, so dispatch reports them as unhandled.
                return false;
        }
        return true;
    }

    // The address of a play message: its keys all read the same, so it comes from the senders' state.
    // What is played from Live TV goes into the play history.
    public String playAddress(Message msg) {
        // A pending VOD or offered selection wins over every other address source, and takeAddress
        // uses it up.
        String address = PlaybackSession.takeAddress();
        if (address != null) {
            stopConnectTimer(); // the connect timer belongs to the live channel only
            return address;
        }
        // Only a message on mainHandler, while Live TV's EPG list exists, counts as catch-up.
        // Messages on handler go on to the live channel.
        if (msg.getTarget() == mainHandler && liveTvFragment.epgAdapter != null) {
            // catch-up from Live TV's EPG list
            EpgBeans.EpgBean program = EpgManager.findProgram(liveTvFragment.epgAdapter.channelId, EpgAdapter.playingId);
            // An unknown programme returns null without touching the connect timer or the history,
            // and play then does nothing.
            if (program == null) return null;
            stopConnectTimer();
            HistoryBean bean = new HistoryBean();
            bean.type = PlayMode.PLAYBACK;
            bean.chid = liveTvFragment.epgAdapter.channelId;
            bean.subId = program.getId();
            bean.name = program.getName();
            bean.date = System.currentTimeMillis();
            historyManager.addPlayHistory(bean);
            // Catch-up plays the programme's playback URL, and no connect timer is started for it.
            return program.getPlaybackUrl();
        }
        ChannelPlayer player = ChannelPlayer.getInstance();
        // With no channel, no sources, or an index out of range, this returns null, and the
        // connecting text stays as it was.
        if (player.currentChannel == null || player.currentChannel.getSources() == null
                || player.sourceIndex >= player.currentChannel.getSources().size()) return null;
        historyManager.addPlayHistory(player.currentChannel);
        // a live channel: "connecting" counts down until it plays, then it starts again
        if (connectTimer != null) connectTimer.cancel();
        connectingView.setVisibility(View.VISIBLE);
        // The returned timer is kept so that reaching STATE_READY, or a stop, can cancel it.
        connectTimer = player.startConnectTimer(connectingView, this, null);
        return player.currentChannel.getSources().get(player.sourceIndex).getAddress();
    }

    public void play(String address) {
        // A null or empty address is ignored, and any current playback keeps running.
        if (address == null || address.isEmpty()) return;
        // Built once on the first play and reused afterwards. The view has no on-screen
        // controller; onKeyDown handles seeking with the arrow keys.
        if (videoPlayer == null) {
            PlayerView view = new PlayerView(this);
            view.setUseController(false);
            ((FrameLayout) findViewById(R.id.player_container)).addView(view);
            ExoPlayer exoPlayer = new ExoPlayer.Builder(this).build();
            view.setPlayer(exoPlayer);
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // Reaching READY ends the connecting countdown and hides its text.
                    if (state == Player.STATE_READY) stopConnectTimer();
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    // a live channel goes on with its next source
                    ChannelPlayer player = ChannelPlayer.getInstance();
                    // Moves to another source only while the connect timer still runs, that is,
                    // for a live channel that has not yet become ready. VOD and catch-up addresses
                    // clear the timer first, so their errors stop here.
                    if (connectTimer != null && player.hasMultipleSources()) player.playNextSource();
                }
            });
            videoPlayer = new ExoPlayerAdapter(exoPlayer, view);
            // The seek controller gets the same handler that dispatches app messages.
            seekController = new PlayerSeekController(handler, videoPlayer);
        }
        // Saves the position of the item being replaced before playingItem changes.
        keepWatchedPosition();
        playingItem = MediaItem.fromUri(address);
        // The media source is made from playingItem, so the item kept and what plays stay the
        // same.
        videoPlayer.prepareMedia(new DefaultMediaSourceFactory(this).createMediaSource(playingItem));
        videoPlayer.start();
    }

    // plays on with the subtitle added, from where it was
    public void addSubtitle(ChannelBean.SourcesBean.SubtitlesBean subtitle) {
        if (videoPlayer == null || playingItem == null || subtitle == null || subtitle.getUrl() == null) return;
        // The position is taken before re-preparing, which starts the media over, and the seek
        // below restores it. For example, at 95,000 ms the item with subtitles resumes at 95,000
        // ms.
        long position = videoPlayer.getCurrentPosition();
        MediaItem.SubtitleConfiguration config = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.getUrl()))
                .setMimeType(MimeTypes.TEXT_VTT).setLanguage(subtitle.getCode()).setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
        // singletonList replaces any subtitle added earlier instead of adding another one.
        playingItem = playingItem.buildUpon().setSubtitleConfigurations(Collections.singletonList(config)).build();
        videoPlayer.prepareMedia(new DefaultMediaSourceFactory(this).createMediaSource(playingItem));
        videoPlayer.seekTo(position);
        videoPlayer.start();
    }

    public void stopPlayback() {
        stopConnectTimer();
        // The position is saved before stop, while the player still reports it.
        keepWatchedPosition();
        if (videoPlayer != null) videoPlayer.stop();
    }

    // the VOD episode being left keeps in its watch history where it was left
    public void keepWatchedPosition() {
        if (videoPlayer == null || playingItem == null) return;
        // Every watch-history entry whose address equals the playing URI gets the position, so
        // duplicate entries are all updated.
        for (HistoryBean bean : historyManager.getWatchHistory()) {
            if (!playingItem.localConfiguration.uri.toString().equals(bean.address)) continue;
            bean.lastPosition = videoPlayer.getCurrentPosition();
            // The duration is saved only when the player knows it; an unknown duration leaves the
            // stored one as it was.
            if (videoPlayer.getDuration() > 0) bean.duration = (int) videoPlayer.getDuration();
        }
    }

    public void stopConnectTimer() {
        if (connectTimer != null) connectTimer.cancel();
        // Also hides the connecting text when no timer was running, so callers need not check
        // first.
        connectTimer = null;
        connectingView.setVisibility(View.GONE);
    }

    public void hideMenu() {
        menuView.setVisibility(View.GONE);
        // The page container hides along with the menu, leaving only the video on screen.
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
    }

    public void showMenu() {
        menuView.setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        focusMenu();
    }

    // the focus on the menu button of the page shown (focusing another one would open its page)
    public void focusMenu() {
        FocusUtils.requestFocusIfNeeded(menuView.findViewById(menuView.getCheckedRadioButtonId()));
    }
}
