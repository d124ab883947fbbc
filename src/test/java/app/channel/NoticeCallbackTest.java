/*
 * Starts a LocalServer over the sample-data folder on port 0 and points the app at it through the
 * spark.server property, then launches the Spark activity. The loop sleeps and advances the main
 * looper 25 ms at a time, for up to 200 rounds, until the shadow application has recorded a popup.
 * stop shuts the server down and clears the property so later tests do not see it.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.p2elite.brtv2.R;

import org.bitspark.android.Spark;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeCallbackTest {
    LocalServer server;

    @After
    public void stop() {
        server.stop();
        System.clearProperty("spark.server");
    }

    @Test
    public void servedNoticesPopUpThenHide() throws Exception {
        server = new LocalServer(new File("sample-data"), 0).start();
        System.setProperty("spark.server", server.baseUrl());
        Robolectric.buildActivity(Spark.class).setup();

        PopupWindow popup = null;
        for (int i = 0; i < 200 && popup == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertTrue(popup.isShowing());
        TextView body = popup.getContentView().findViewById(R.id.message_body);
        assertEquals("Maintenance tonight from 01:00 to 02:00.\nNew channels in the News group.", body.getText().toString());

        // Twenty seconds of looper time lets the popup's scheduled hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(popup.isShowing());
    }
}
