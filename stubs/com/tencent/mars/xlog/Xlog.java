// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (not served): writes through android.util.Log, no log files.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String namePrefix, String pubKey) {
        // android.util.Log needs no appender to be opened
    }

    @Override
    public void logI(String tag, String msg) {
        android.util.Log.i(tag, msg == null ? "null" : msg);
    }

    @Override
    public void appenderFlush(boolean isSync) {
        // android.util.Log writes at once
    }
}
