// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (not served): hands every line on to android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    /** Where the lines go; Xlog is the one the app sets. */
    public interface LogImp {
        void logI(String tag, String msg);

        void appenderFlush(boolean isSync);
    }

    private static LogImp logImp = new Xlog();
    private static boolean consoleLogOpen = true;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    /** android.util.Log is this stand-in's only output, so the console switch is only kept. */
    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void i(String tag, String msg) {
        if (logImp != null) {
            logImp.logI(tag, msg);
        }
    }

    public static void appenderFlushSync(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }
}
