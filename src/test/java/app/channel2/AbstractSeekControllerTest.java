/*
 * Runs AbstractSeekController's fast-forward and rewind tasks on the main looper's virtual clock.
 * A Recorder subclass logs every position passed to updateSeekPosition. Each test sets one
 * direction flag and posts the task once. The task keeps rescheduling itself while the flag holds,
 * so idleFor decides how many ticks run.
 */
package app.channel2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.spark.listeners.SeekProgressHandler;

@RunWith(RobolectricTestRunner.class)
public class AbstractSeekControllerTest {

    static class Recorder extends AbstractSeekController implements SeekProgressHandler {
        final List<Long> seen = new ArrayList<>();

        Recorder() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void updateSeekPosition(long position) {
            seen.add(position);
        }
    }

    @Test
    public void fastForwardStepGrowsEveryThirdTickAndStopsAtTheEnd() {
        Recorder seek = new Recorder();
        seek.maxPosition = 60_000;
        seek.fastForwarding = true;
        seek.handler.post(seek.fastForwardTask);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // The steps are 5000, 5000, 9000, 9000, so the step grows on the third tick, and four
        // ticks fit in 350 ms.
        assertEquals(Arrays.asList(5_000L, 10_000L, 19_000L, 28_000L), seek.seen);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After another second the position is clamped at maxPosition, in both the last report and
        // the field.
        assertEquals(60_000L, (long) seek.seen.get(seek.seen.size() - 1));
        assertEquals(60_000L, seek.position);
    }

    @Test
    public void rewindNeverGoesBelowZero() {
        Recorder seek = new Recorder();
        seek.position = 7_000;
        seek.rewinding = true;
        seek.handler.post(seek.rewindTask);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // 7000 minus 5000 gives 2000, the next step clamps to 0, and a further tick reports 0
        // again.
        assertEquals(Arrays.asList(2_000L, 0L, 0L), seek.seen);

        seek.rewinding = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clearing rewinding ends the rescheduling, so no more positions arrive.
        assertEquals(3, seek.seen.size());
    }
}
