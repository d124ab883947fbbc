/*
 * Drives hold-to-seek for a subclass that must also implement SeekProgressHandler. While rewinding
 * or fastForwarding is true, the matching Runnable moves position by seekStep times 1000 every 100
 * ms on the given Handler, clamps it to 0..maxPosition and reports it through updateSeekPosition.
 * Both tasks share seekStep and accelerationCount, so the jump grows the longer a seek is held.
 * Clearing the flag stops a task at its next tick, because it then does not post itself again.
 */
package app.channel2;

import android.os.Handler;

import app.spark.listeners.SeekProgressHandler;
import app.spark.listeners.TextCodec;

public abstract class AbstractSeekController
{
    public String label = TextCodec.decode("");
    public boolean rewinding = false;
    public boolean fastForwarding = false;
    public long position = 0;
    public final Handler handler;
    public final Runnable rewindTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (rewinding)
            {
                // the step grows on every third tick
                if (accelerationCount == 2)
                {
                    seekStep += stepGrowth;
                    accelerationCount = 0;
                }
                else accelerationCount += 1;
                // Example with the defaults (step 5, growth 4, count 0): the first ticks move back
                // 5000, then 5000, then 9000, because the third tick raises the step before
                // moving.
                position -= seekStep * 1000;
                if (position < 0)
                {
                    position = 0;
                }
                TextCodec.decode("");
                TextCodec.decode("");
                ((SeekProgressHandler) AbstractSeekController.this).updateSeekPosition(position);
                // Removing first keeps at most one pending copy of this task on the handler, even
                // if run was also posted from elsewhere.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 100);
            }
        }
    };
    public long maxPosition = 0;
    public int seekStep = 5;
    public int stepGrowth = 4;
    public int accelerationCount = 0;
    public final Runnable fastForwardTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (fastForwarding)
            {
                if (accelerationCount == 2)
                {
                    seekStep += stepGrowth;
                    accelerationCount = 0;
                }
                else accelerationCount += 1;
                position += seekStep * 1000;
                if (position > maxPosition)
                {
                    position = maxPosition;
                }
                ((SeekProgressHandler) AbstractSeekController.this).updateSeekPosition(position);
                TextCodec.decode("");
                TextCodec.decode("");
                handler.removeCallbacks(this);
                handler.postDelayed(this, 100);
            }
        }
    };

    public AbstractSeekController(Handler handler)
    {
        this.handler = handler;
    }

    public boolean isSeeking()
    {
        return rewinding || fastForwarding;
    }
}
