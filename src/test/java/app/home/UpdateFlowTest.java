/*
 * Checks the update offer that appears after the app starts. A newer release brings up the offer
 * dialog, its download writes the APK and starts an install activity, and a skipped or older
 * release is not offered again. Both tests rely on UpdateChecker.updateInfo having been filled
 * from the local server before the dialog opens.
 */
package app.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import org.bitspark.android.ServedApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.channel.UpdateChecker;
import app.dialog.UpdateAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest extends ServedApp {

    @Before
    public void start() throws Exception {
    }

    /**
     * The check runs after the activity starts and finishes on a later looper pass, so the latest
     * dialog is polled until it is the update dialog.
     */
    UpdateAlertDialog offered() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAlertDialog);
        return (UpdateAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void offersNewerReleaseAndTheDownloadCallbackInstallsIt() throws Exception {
        UpdateAlertDialog dialog = offered();
        assertTrue(dialog.isShowing());
        // The title names version 1.1, the served release.
        assertTrue(dialog.binding.titleView.getText().toString().contains("1.1"));

        // the download as UpdateConfirmListener hands it on, with the objects the offer holds
        UpdateDialog owner = (UpdateDialog) spark.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpdateDialog).findFirst().get();
        // The fragment found by type owns the very dialog on screen, so the callback gets the same
        // objects the confirm button would hand it.
        assertEquals(dialog, owner.dialog);
        String dir = spark.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // NO_CACHE makes OkGo fetch the served file instead of answering from a stored copy.
        // DownloadCallback writes it under the given name in dir, then closes the dialog, which
        // the following wait relies on.
        OkGo.<File>get(UpdateChecker.updateInfo.release.url).cacheMode(CacheMode.NO_CACHE)
                .execute(new DownloadCallback(owner, dir, "app-update.apk", dialog, dialog.binding));
        waitFor(() -> !dialog.isShowing());

        File apk = new File(spark.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk");
        // The saved APK must match the sample file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("sample-data/update/app-update.apk").toPath()), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(spark).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("content:///downloads/app-update.apk", install.getData().toString());
        // The install intent carries a content URI with read permission granted, so the receiving
        // activity can open the downloaded file.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void skippedOrOlderReleaseIsNotOffered() throws Exception {
        UpdateAlertDialog dialog = offered();
        dialog.binding.skipButton.performClick();
        assertFalse(dialog.isShowing());
        // Once the release is skipped, offer returns false.
        assertFalse(UpdateDialog.offer(spark));

        UpdateChecker.updateInfo.release.versionCode = 1;
        UpdateChecker.updateInfo.incompatibleVersion = 1;
        // With the release's version code and the incompatible version both set to 1, offer still
        // declines.
        assertFalse(UpdateDialog.offer(spark));
    }
}
