/*
 * Drives held-key seeking through the shared Handler. A start call takes a snapshot of the
 * player's position and length, sets its direction flag and posts that direction's task.
 * stopSeeking clears both flags and removes both tasks. updateSeekPosition is the
 * SeekProgressHandler callback that hands a computed position to the player.
 */
package app.channel2;

import android.os.Handler;

import app.spark.listeners.SeekProgressHandler;

/**
 * Seeks the player while a seek key is held: every tick moves the position by a growing step.
 */
public class PlayerSeekController extends AbstractSeekController implements SeekProgressHandler
{
    public final VideoPlayerControls player;

    public PlayerSeekController(Handler handler, VideoPlayerControls player)
    {
        super(handler);
        this.player = player;
    }

    public void startRewind()
    {
        begin();
        rewinding = true;
        handler.post(rewindTask);
    }

    public void startFastForward()
    {
        begin();
        fastForwarding = true;
        handler.post(fastForwardTask);
    }

    public void stopSeeking()
    {
        rewinding = false;
        fastForwarding = false;
        // Both tasks are removed whichever direction ran, so one call ends either seek.
        handler.removeCallbacks(rewindTask);
        handler.removeCallbacks(fastForwardTask);
    }

    // a new seek starts from the player's position with the first step
    public void begin()
    {
        // Only a fresh seek resets; pressing a seek key while a seek is running keeps the current
        // position, step and acceleration count.
        if (!isSeeking())
        {
            position = player.getCurrentPosition();
            maxPosition = player.getDuration();
            // Each new seek restarts at step 5 with no acceleration counted yet.
            seekStep = 5;
            accelerationCount = 0;
        }
    }

    @Override
    public void updateSeekPosition(long position)
    {
        player.seekTo(position);
    }
}
