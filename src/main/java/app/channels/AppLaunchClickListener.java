/*
 * Handles a tap on an app tile: it moves the adapter's highlight to the tapped row, then asks the
 * package manager for that app's launch intent and starts it through the adapter's context.
 */
package app.channels;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.apps.AppInfo;

import org.bitspark.android.MessageKeys;

public class AppLaunchClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final AppInfo appInfo;

    public AppLaunchClickListener(AppListAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View view) {
        // The previously selected row is redrawn first so its highlight clears before the index
        // moves to the tapped row.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.pendingPosition = adapter.recyclerView
                .getChildLayoutPosition(view);
        adapter.selectedPosition = adapter.recyclerView
                .getChildLayoutPosition(view);
        adapter.notifyItemChanged(adapter.selectedPosition);
        if (appInfo != null) {
            PackageManager packageManager = adapter.context2.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.applicationInfo.packageName);
            // Apps without a launch intent, and the package whose name equals
            // MessageKeys.appPackageName, are not started, though the selection change above still
            // stands.
            if (launchIntent == null || appInfo.applicationInfo.packageName.equals(MessageKeys.appPackageName))
                return;
            adapter.context2.startActivity(launchIntent);
        }
    }
}
