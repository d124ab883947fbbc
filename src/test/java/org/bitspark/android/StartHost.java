/*
 * Starts a loopback file server, runs the Spark activity under Robolectric for a set time, then
 * draws its window into a bitmap and saves it as a PNG. The server's base address goes into the
 * spark.server system property before the activity is built, so it is already set when setup runs.
 * Real time passes in the loop, and the paused main looper is advanced by hand. The finally block
 * stops the server even when setup, drawing or saving throws.
 */
package org.bitspark.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/*
    The host of the start command: serves the data folder (-Dspark.data, default sample-data), starts Spark
    under Robolectric, lets it run (-Dspark.seconds, default 5) and saves its window as target/spark.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartHost {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl then reports the one that was
        // chosen.
        LocalServer server = new LocalServer(new File(System.getProperty("spark.data", "sample-data")), 0).start();
        System.setProperty("spark.server", server.baseUrl());
        try {
            Spark spark = Robolectric.buildActivity(Spark.class).setup().get();
            // The deadline is spark.seconds whole seconds from now; with the default of 5 that is
            // 5000 ms.
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("spark.seconds", 5);
            while (System.currentTimeMillis() < end) {
                Thread.sleep(50);
                // Sleeping gives the server and other background threads real time to work. Idling
                // the main looper by 50 ms runs the tasks and delayed messages posted to it;
                // without this step, main-thread callbacks would stay queued.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            View window = spark.getWindow().getDecorView();
            // The qualifiers give a 960 by 540 dp landscape screen at mdpi, where one dp is one
            // pixel.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            // NATIVE graphics mode makes draw produce real pixels; under Robolectric's legacy
            // graphics the bitmap would stay blank.
            window.draw(new Canvas(bitmap));
            // The result of mkdirs is ignored because it is also false when target already exists;
            // a real failure shows up when the FileOutputStream opens.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/spark.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/spark.png");
        } finally {
            server.stop();
        }
    }
}
