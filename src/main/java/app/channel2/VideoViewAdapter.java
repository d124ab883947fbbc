/*
 * Maps VideoPlayerControls onto a VideoView: start, pause, resume, seek, visibility and URI or
 * path setting go to the view. The calls for ExoPlayer media sources, muting, play-when-ready,
 * reset, release and stop do nothing here beyond a TextCodec call. Callers must therefore not rely
 * on those calls to change playback with this backend.
 */
package app.channel2;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.VideoView;

import app.core.FocusUtils;
import app.spark.listeners.TextCodec;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.Map;

public class VideoViewAdapter implements VideoPlayerControls
{
    static
    {
        TextCodec.decode("");
    }

    public VideoView videoView;

    public VideoViewAdapter(VideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void setPlayWhenReady(boolean continuePlay)
    {
        TextCodec.decode("");
    }

    @Override
    public void show()
    {
        TextCodec.decode("");
        videoView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPlayWhenReady()
    {
        TextCodec.decode("");
        // Always reports false; isPlaying asks the view directly instead.
        return false;
    }

    @Override
    public boolean isPlaying()
    {
        return videoView.isPlaying();
    }

    @Override
    public long getDuration()
    {
        return videoView.getDuration();
    }

    @Override
    public long getCurrentPosition()
    {
        return videoView.getCurrentPosition();
    }

    @Override
    public void reset()
    {
        TextCodec.decode("");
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
    }

    @Override
    public boolean isVisible()
    {
        TextCodec.decode("");
        videoView.getVisibility();
        return videoView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setVideoUriWithHeaders(Uri source, Map<String, String> defaultHeaders)
    {
        TextCodec.decode("");
        // VideoView accepts headers only from API 21 (LOLLIPOP); below that, no URI is set at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            videoView.setVideoURI(source, defaultHeaders);
        }
    }

    @Override
    public void setVideoUri(Uri source)
    {
        videoView.setVideoURI(source);
        TextCodec.decode("");
    }

    @Override
    public void prepareMedia(MediaSource mediaSource)
    {
        TextCodec.decode("");
    }

    @Override
    public int getBufferedPercentage()
    {
        TextCodec.decode("");
        // Buffer progress is not read from the view, so callers always see 0.
        return 0;
    }

    @Override
    public void resume()
    {
        videoView.resume();
        TextCodec.decode("");
    }

    @Override
    public void detachView()
    {
        FocusUtils.requestFocusIfNeeded(videoView);
    }

    @Override
    public void prepareMediaSource(MediaSource mediaSource, boolean resetPosition, boolean resetState)
    {
        TextCodec.decode("");
    }

    @Override
    public void pause()
    {
        TextCodec.decode("");
        videoView.pause();
    }

    @Override
    public void setVideoPath(String path)
    {
        videoView.setVideoPath(path);
        TextCodec.decode("");
    }

    @Override
    public boolean matchesViewId(int viewId)
    {
        // False when no view is held, so a missing view never matches.
        return videoView != null && viewId == videoView.getId();
    }

    @Override
    public void release()
    {
        TextCodec.decode("");
    }

    @Override
    public void hide()
    {
        TextCodec.decode("");
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void seekTo(long position)
    {
        // VideoView seeks by int milliseconds, so the long is narrowed, and positions beyond
        // Integer.MAX_VALUE wrap.
        videoView.seekTo((int)position);
    }

    @Override
    public void start()
    {
        videoView.start();
        TextCodec.decode("");
    }

    @Override
    public void stop()
    {
        TextCodec.decode("");
    }
}
