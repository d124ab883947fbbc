/*
 * Checks LogManager.findLatestLogPath: it returns null while baseDir is null, and otherwise the
 * absolute path of the most recently modified log file in baseDir.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsTheNewestLogFile() throws Exception {
        LogManager.baseDir = null;
        assertNull(LogManager.findLatestLogPath());

        File root = folder.getRoot();
        LogManager.baseDir = root.getPath();
        File older = folder.newFile(LogManager.filePrefix + "older.xlog");
        File newer = folder.newFile(LogManager.filePrefix + "newer.xlog");
        // Both files are created almost at once, so their times are set apart to make the newer
        // one certain.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        // A directory next to the logs must not change the answer.
        new File(root, "dir").mkdir();

        assertEquals(newer.getAbsolutePath(), LogManager.findLatestLogPath());
    }
}
