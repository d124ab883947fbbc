/*
 * Base class for tests that run the whole app. Before each test it starts a LocalServer over
 * sample-data and builds a Spark activity that reads this run's address from the spark.server
 * property. After each test it stops the server and clears the property. JUnit runs these
 * superclass @Before methods before a subclass's own, so subclasses can use server and spark in
 * their setup.
 */
package org.bitspark.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewRootImpl;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import cache.MemoryCache;
import server.LocalServer;

/*
    Base of the tests that go through the app: the local service serving sample-data, and Spark started on it.
 */
public abstract class ServedApp {
    public LocalServer server;
    public Spark spark;

    @Before
    public void startApp() throws Exception {
        Spark.cache = new MemoryCache(); // what an earlier test left under the shared "" key
        server = new LocalServer(new File("sample-data"), 0).start();
        // The property is set before the activity is built, so Spark's start-up requests go to
        // this run's server.
        System.setProperty("spark.server", server.baseUrl());
        spark = Robolectric.buildActivity(Spark.class).setup().get();
    }

    @After
    public void stopApp() {
        server.stop();
        System.clearProperty("spark.server");
    }

    // a key of the remote as the window hands it on: to the focused view, else a D-pad focus move
    public void press(int keyCode) {
        ViewRootImpl root = spark.getWindow().getDecorView().getViewRootImpl();
        // Without window focus the view root passes no key on, so focus is given first.
        if (!spark.hasWindowFocus()) root.windowFocusChanged(true);
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Idling runs the focus moves and clicks that the key events posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s. The sleep lets server and network threads
        // progress, and idleFor advances the main looper's clock by the same 25 ms. The final
        // assertion fails the test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }
}
