package app.channel2;

import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

import app.core.FocusUtils;
import app.spark.listeners.TextCodec;

import h3.g_2;

import java.util.Collections;
import java.util.Map;

import k2.l0_2;
import k2.r_2;
import k2.t_2;
import k2.u;

public class ExoPlayerAdapter implements VideoPlayerControls
{
    static
    {
        TextCodec.decode("");
    }

    public l0_2 player;
    public PlayerView playerView;

    public ExoPlayerAdapter(l0_2 player, PlayerView view)
    {
        this.player = player;
        this.playerView = view;
    }

    @Override
    public void setPlayWhenReady(boolean continuePlay)
    {
        TextCodec.decode("");
        player.a(continuePlay);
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
        return player.c();
    }

    @Override
    public boolean isPlaying()
    {
        return isPlayWhenReady() && (player.getPlaybackState() == 3 || player.getPlaybackState() == 2);
    }

    @Override
    public long getDuration()
    {
        return player.e();
    }

    @Override
    public long getCurrentPosition()
    {
        return  player.f();
    }

    @Override
    public void reset()
    {
        TextCodec.decode("");
        player.J();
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
        player.P(muted);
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
    public void prepareMedia(g_2 mediaSource)
    {
        TextCodec.decode("");
        player.H(mediaSource, true, true);
    }

    @Override
    public int getBufferedPercentage()
    {
        l0_2 internalPlayer = player;
        long currentPosition = internalPlayer.F();
        long duration = internalPlayer.e();
        // -9223372036854775807L marks an unset time
        int bufferedPercentage = currentPosition != -9223372036854775807L && duration != -9223372036854775807L
            ? duration == 0 ? 100 : z3.z_2
            .g((int) (currentPosition * 100 / duration), 0, 100) : 0;
        return bufferedPercentage;
    }

    @Override
    public void resume()
    {
        player.a(true);
        TextCodec.decode("");
    }

    @Override
    public void detachView()
    {
        FocusUtils.requestFocusIfNeeded(playerView);
    }

    @Override
    public void prepareMediaSource(g_2 mediaSource, boolean resetPosition, boolean resetState)
    {
        TextCodec.decode("");
        player.H(mediaSource, resetPosition, resetState);
    }

    @Override
    public void pause()
    {
        player.a(false);
        TextCodec.decode("");
    }

    @Override
    public void setVideoPath(String s)
    {
        TextCodec.decode("");
    }

    @Override
    public boolean matchesViewId(int viewId)
    {
        return playerView != null && viewId == playerView.getId();
    }

    @Override
    public void release()
    {
        TextCodec.decode("");
        l0_2 internalPlayer = player;
        internalPlayer.R();
        k2.a_2 noisyReceiverHolder = internalPlayer.n;
        if (noisyReceiverHolder.c)
        {
            noisyReceiverHolder.a.unregisterReceiver(noisyReceiverHolder.b);
            noisyReceiverHolder.c = false;
        }
        internalPlayer.o.a(true);
        r_2 playerImpl = internalPlayer.c_3;
        String tag = r_2.y;
        StringBuilder builder = new StringBuilder();
        builder.append(TextCodec.decode(""));
        builder.append(Integer.toHexString(System.identityHashCode(playerImpl)));
        builder.append(TextCodec.decode(""));
        builder.append(TextCodec.decode(""));
        builder.append(TextCodec.decode(""));
        android.support.v4.media.a_2.n(builder, z3.z_2.e, "");
        String libraryInfo;
        synchronized (u.class)
        {
            libraryInfo = u.b;
        }
        Log.i(tag, builder.append(libraryInfo).append(TextCodec.decode("")).toString());
        t_2 playbackLoop = playerImpl.f_3;
        synchronized (playbackLoop)
        {
            if (!playbackLoop.y && playbackLoop.j.isAlive())
            {
                playbackLoop.i.f(7);
                boolean interrupted = false;
                while (!playbackLoop.y)
                {
                    try
                    {
                        playbackLoop.wait();
                    }
                    catch (InterruptedException e)
                    {
                        interrupted = true;
                    }
                }
                if (interrupted)
                {
                    Thread.currentThread().interrupt();
                }
            }
        }
        playerImpl.e.removeCallbacksAndMessages(null);
        playerImpl.u = playerImpl.F(false, false, false, 1);
        internalPlayer.I();
        Surface surface = internalPlayer.q;
        if (surface != null)
        {
            if (internalPlayer.r)
            {
                surface.release();
            }
            internalPlayer.q = null;
        }
        g_2 mediaSource = internalPlayer.y;
        if (mediaSource != null)
        {
            mediaSource.i(internalPlayer.m);
            internalPlayer.y = null;
        }
        if (internalPlayer.D)
        {
            // the object needed here is always null, so this always fails
            throw new NullPointerException();
        }
        internalPlayer.l.d(internalPlayer.m);
        internalPlayer.z = Collections.emptyList();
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
        l0_2 internalPlayer = player;
        internalPlayer.k(internalPlayer.z(), position);
    }

    @Override
    public void start()
    {
        player.a(true);
    }

    @Override
    public void stop()
    {
        TextCodec.decode("");
        player.P(false);
    }
}
