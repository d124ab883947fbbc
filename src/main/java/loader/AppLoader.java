/*
 * load starts a fresh thread on every call, so overlapping calls run in parallel and each one
 * delivers its own result. loadApps does the blocking query and can also be called directly on any
 * thread. The result keeps one entry per package and is sorted by label without regard to case.
 */
package loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.apps.AppInfo;

// Lists the launchable installed apps off the main thread and hands them to the callback on it.
public class AppLoader {

    public interface Callback<T> {
        void onLoaded(T result);
    }

    public final Context context;
    public final Callback<ArrayList<AppInfo>> callback;

    public AppLoader(Context context, Callback<ArrayList<AppInfo>> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        // Created on the calling thread but bound to the main looper, so the callback always runs
        // on the main thread, whichever thread called load.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<AppInfo> apps = loadApps();
            main.post(() -> callback.onLoaded(apps));
        }).start();
    }

    public ArrayList<AppInfo> loadApps() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppInfo> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, 0)) {
            // Set.add returns false for a package already seen. An app with two launcher
            // activities therefore appears once, built from its first resolved activity's
            // application.
            if (seen.add(resolveInfo.activityInfo.packageName))
                apps.add(new AppInfo(context, resolveInfo.activityInfo.applicationInfo));
        }
        // The comparison ignores case, so "apple" sorts before "Banana".
        Collections.sort(apps, (a, b) -> a.label.compareToIgnoreCase(b.label));
        return apps;
    }
}
