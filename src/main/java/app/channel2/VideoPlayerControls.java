/*
 * Common playback contract with two adapters: one over ExoPlayer and one over the platform
 * VideoView. Callers drive either backend the same way, and methods a backend cannot honour are
 * still present but have no effect on that backend.
 */
package app.channel2;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.Map;

public interface VideoPlayerControls
{
    void setPlayWhenReady(boolean continuePlay);
    public void show();
    boolean isPlayWhenReady();
    boolean isPlaying();
    long getDuration();
    long getCurrentPosition();
    void reset();
    void prepare();
    void setMuted(boolean muted);
    boolean isVisible();
    void setVideoUriWithHeaders(Uri uri, Map<String, String> headers);
    void setVideoUri(Uri source);
    void prepareMedia(MediaSource mediaSource);
    int getBufferedPercentage();
    void resume();
    void detachView();
    void prepareMediaSource(MediaSource mediaSource, boolean resetPosition, boolean resetState);
    void pause();
    void setVideoPath(String path);
    /**
     * Lets callers find which adapter owns a given view id.
     */
    boolean matchesViewId(int viewId);
    void release();
    void hide();
    void seekTo(long position);
    void start();
    void stop();
}
