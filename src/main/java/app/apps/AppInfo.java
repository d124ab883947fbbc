/*
 * Wraps an installed app's ApplicationInfo together with its apk file and label. Both are derived
 * once in the constructor. The icon is filled in later, and iconLoaded flags that it has been.
 */
package app.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.io.File;

// An installed app shown on the Apps page.
public class AppInfo {
    public final Context context;
    public final ApplicationInfo applicationInfo;
    public final File apkFile;
    public String label;
    public Drawable icon;
    public boolean iconLoaded;

    public AppInfo(Context context, ApplicationInfo applicationInfo) {
        this.context = context;
        this.applicationInfo = applicationInfo;
        // String.valueOf turns a null sourceDir into the text "null" instead of throwing, so the
        // File is always built.
        this.apkFile = new File(String.valueOf(applicationInfo.sourceDir));
        // The label is read through the package manager once, here, and is not refreshed later.
        this.label = String.valueOf(applicationInfo.loadLabel(context.getPackageManager()));
    }
}
