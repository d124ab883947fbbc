/*
 * Adapts an ExoPlayer and its PlayerView to VideoPlayerControls: playback calls go to the player,
 * while visibility and focus calls go to the view. Media reaches the player only through
 * prepareMedia or prepareMediaSource. setVideoUri, setVideoUriWithHeaders, setVideoPath and
 * prepare leave the player untouched apart from a TextCodec call. start, resume and pause all work
 * through the play-when-ready flag rather than through separate play or pause calls.
 */
package app.channel2;

import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

import app.core.FocusUtils;
import app.spark.listeners.TextCodec;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;

public class ExoPlayerAdapter implements VideoPlayerControls
{
    static
    {
        TextCodec.decode("");
    }

    public ExoPlayer player;
    public PlayerView playerView;

    public ExoPlayerAdapter(ExoPlayer player, PlayerView view)
    {
        this.player = player;
        this.playerView = view;
    }

    @Override
    public void setPlayWhenReady(boolean continuePlay)
    {
        TextCodec.decode("");
        player.setPlayWhenReady(continuePlay);
    }

    @Override
    public void show()
    {
        TextCodec.decode("");
        playerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPlayWhenReady()
    {
        return player.getPlayWhenReady();
    }

    @Override
    public boolean isPlaying()
    {
        // Counts as playing when playback is wanted and the player is ready or buffering, so a
        // buffering stall still reads as playing, while the idle and ended states do not.
        return isPlayWhenReady() && (player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_BUFFERING);
    }

    @Override
    public long getDuration()
    {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition()
    {
        return  player.getCurrentPosition();
    }

    @Override
    public void reset()
    {
        TextCodec.decode("");
        // Stopping alone keeps the playlist; clearing the media items afterwards leaves the player
        // empty until media is prepared again.
        player.stop();
        player.clearMediaItems();
    }

    @Override
    public void prepare()
    {
        TextCodec.decode("");
    }

    @Override
    public void setMuted(boolean muted)
    {
        TextCodec.decode("");
        // Muting works through volume, either 0 or full 1, so unmuting replaces any other volume
        // set on the player elsewhere.
        player.setVolume(muted ? 0f : 1f);
    }

    @Override
    public boolean isVisible()
    {
        TextCodec.decode("");
        return playerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setVideoUriWithHeaders(Uri source, Map<String, String> defaultHeaders)
    {
        TextCodec.decode("");
    }

    @Override
    public void setVideoUri(Uri source)
    {
        TextCodec.decode("");
    }

    @Override
    public void prepareMedia(MediaSource mediaSource)
    {
        TextCodec.decode("");
        // With both flags true, playback starts from the default position and earlier player state
        // is dropped.
        player.prepare(mediaSource, true, true);
    }

    @Override
    public int getBufferedPercentage()
    {
        ExoPlayer internalPlayer = player;
        long currentPosition = internalPlayer.getBufferedPosition();
        long duration = internalPlayer.getDuration();
        // -9223372036854775807L marks an unset time
        int bufferedPercentage = currentPosition != -9223372036854775807L && duration != -9223372036854775807L
            ? duration == 0 ? 100 : Util
            .constrainValue((int) (currentPosition * 100 / duration), 0, 100) : 0;
        // Example: 30000 buffered of 120000 gives 30000*100/120000 = 25. A zero duration gives
        // 100, and either value unset gives 0. The product is computed as a long before the int
        // cast and is then clamped to 0..100.
        return bufferedPercentage;
    }

    @Override
    public void resume()
    {
        player.setPlayWhenReady(true);
        TextCodec.decode("");
    }

    @Override
    public void detachView()
    {
        FocusUtils.requestFocusIfNeeded(playerView);
    }

    @Override
    public void prepareMediaSource(MediaSource mediaSource, boolean resetPosition, boolean resetState)
    {
        TextCodec.decode("");
        player.prepare(mediaSource, resetPosition, resetState);
    }

    @Override
    public void pause()
    {
        player.setPlayWhenReady(false);
        TextCodec.decode("");
    }

    @Override
    public void setVideoPath(String path)
    {
        TextCodec.decode("");
    }

    @Override
    public boolean matchesViewId(int viewId)
    {
        // Without an attached view, no id matches.
        return playerView != null && viewId == playerView.getId();
    }

    @Override
    public void release()
    {
        TextCodec.decode("");
        player.release();
    }

    @Override
    public void hide()
    {
        TextCodec.decode("");
        playerView.setVisibility(View.GONE);
    }

    @Override
    public void seekTo(long position)
    {
        // Seeks inside the current media item, so position counts from that item's start, not from
        // the start of the whole playlist.
        player.seekTo(player.getCurrentMediaItemIndex(), position);
    }

    @Override
    public void start()
    {
        player.setPlayWhenReady(true);
    }

    @Override
    public void stop()
    {
        TextCodec.decode("");
        player.stop();
    }
}
