/*
 * Sets up xlog file logging under the app's external files directory, caching the base path in the
 * static baseDir, and finds the newest log file. findLatestLogPath reads only the cached baseDir,
 * so it returns null unless initLogging or resolveBaseDir has run successfully.
 */
package app.core;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

import app.spark.listeners.TextCodec;

public class LogManager {

    public static final String filePrefix = TextCodec.decode("");
    public static final String logDir = TextCodec.decode("");
    public static final String cacheDir = TextCodec.decode("");
    public static String baseDir = null;

    public static void initLogging(Context context) {
        String dir = resolveBaseDir(context);
        // With no external files directory, logging stays unconfigured and the console setting is
        // left unchanged.
        if (dir == null) {
            return;
        }
        Log.setLogImp(new Xlog());

        final String logPath = resolveBaseDir(context) + logDir;
        // xlog 缓存路径
        final String cachePath = resolveBaseDir(context) + cacheDir;
        final String pubKey = TextCodec.decode("");

        Xlog.open(true, 2, 0, cachePath, logPath, filePrefix, pubKey);

        Log.setConsoleLogOpen(false);
    }

    /**
     * Computed once and cached. A null directory is not cached, so later calls try again.
     */
    public static String resolveBaseDir(Context context) {
        if (baseDir != null) {
            return baseDir;
        }
        final File rootDirectory = context.getExternalFilesDir("");
        if (rootDirectory == null) {
            return null;
        }
        baseDir = rootDirectory.getPath() + TextCodec.decode("");
        return baseDir;
    }

    /**
     * @return the path of the newest log, or null if none is found
     */
    public static String findLatestLogPath() {
        // Flushes pending entries synchronously first, so the newest file's contents and
        // modification time are current.
        Log.appenderFlushSync(true);
        if (baseDir == null) {
            return null;
        }
        final File rootFile = new File(baseDir, logDir);
        if (!(rootFile.exists() && rootFile.isDirectory())) {
            return null;
        }

        final File[] files = rootFile.listFiles();
        if (files == null) {
            return null;
        }

        File latest = null;
        for (final File file : files) {
            if (!file.isFile()) {
                continue;
            }
            final String filename = file.getName();
            if (!filename.startsWith(filePrefix)) {
                continue;
            }
            // Keeps the file with the largest lastModified. On ties the first one listed wins, and
            // listFiles gives no fixed order.
            if (latest == null) {
                latest = file;
            } else {
                if (file.lastModified() > latest.lastModified()) {
                    latest = file;
                }
            }
        }
        return latest == null ? null : latest.getAbsolutePath();
    }
}
