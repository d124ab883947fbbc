/*
 * Exercises AppHelper's Back handling and its size and duration formatters under Robolectric.
 * setUp swaps Spark.mainHandler for a handler that records each message's what, so after the main
 * looper is drained a test can check which messages were sent; tearDown restores the real handler.
 * The static flags exitPending, exitOnBack and doubleBackToExit are reset before every test
 * because they outlive a test and handleExit reads them.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.p2elite.brtv2.R;

import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    Activity activity;
    final List<Integer> sent = new ArrayList<>();
    /**
     * Keeps the real handler so tearDown can restore it; otherwise later tests would send into
     * this test's recorder.
     */
    Handler sparkHandler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sparkHandler = Spark.mainHandler;
        // The recorder only runs when the main looper is drained, which is why every check of sent
        // follows idle().
        Spark.mainHandler = new Handler(Looper.getMainLooper(), msg -> sent.add(msg.what));
        AppHelper.exitPending = false;
        Spark.exitOnBack = true;
        Spark.doubleBackToExit = false;
    }

    @After
    public void tearDown() {
        Spark.mainHandler = sparkHandler;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backLeavesAtOnceThenConfirmsQuit() {
        // With exitOnBack on and nothing pending, the first Back returns true and sends 100.
        assertTrue(AppHelper.handleExit(activity));
        idle();
        assertTrue(sent.contains(100));

        // a second Back within 500 ms asks first; Quit sends 9999
        assertFalse(AppHelper.handleExit(activity));
        // The confirmation dialog is not returned by handleExit, so it is fetched as the latest
        // dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.confirm_quit), shadowOf(dialog).getMessage().toString());
        // Clicking the positive button chooses Quit; 9999 is recorded only after the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sent.contains(9999));

        // Moving the clock 600 ms, past the 500 ms window, must clear exitPending again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(AppHelper.exitPending);
    }

    @Test
    public void doubleBackSettingShowsToastAndStayOnPageSends101() {
        Spark.doubleBackToExit = true;
        // With doubleBackToExit on, the first Back only shows the hint toast: it returns false and
        // 100 is not sent.
        assertFalse(AppHelper.handleExit(activity));
        assertEquals(activity.getString(R.string.Back_twice_to_exit), ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(sent.contains(100));

        // exitPending is cleared by hand because the previous call set it; with exitOnBack off,
        // Back sends 101 and handleExit still returns false.
        AppHelper.exitPending = false;
        Spark.exitOnBack = false;
        assertFalse(AppHelper.handleExit(activity));
        idle();
        assertTrue(sent.contains(101));
    }

    @Test
    public void backTwiceQuits() {
        // The first press only shows the toast; the second, within the window, sends 9999.
        AppHelper.onBackPressed();
        assertEquals(activity.getString(R.string.Back_twice_to_exit), ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(sent.contains(9999));
        AppHelper.onBackPressed();
        idle();
        assertTrue(sent.contains(9999));
    }

    @Test
    public void formatsSizesAndDurations() {
        // Below 1024 the number is printed as is; 2048 is two units of 1024, printed "2".
        assertEquals("512", AppHelper.formatFileSize(512));
        assertEquals("2", AppHelper.formatFileSize(2048));
        // hidden format patterns read "": the shared builder is emptied before each use
        assertEquals("", AppHelper.formatFileSize(3 * 1024 * 1024));
        assertEquals("", AppHelper.formatDuration(3725));
        assertEquals("", AppHelper.formatDuration(65));
    }
}
