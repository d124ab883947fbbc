/*
 * Feeds a RecyclerView of installed apps: each row shows an AppInfo's label and icon, marks the
 * selected row, and draws a frame behind the icon only while focus is pending. Icons are cached on
 * the AppInfo itself, so a row rebound later can reuse them. A click on a row goes through
 * AppLaunchClickListener, which updates selectedPosition and pendingPosition on this adapter
 * before launching the app.
 */
package app.channels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import app.apps.AppInfo;
import app.spark.listeners.TextCodec;
import app.util.compat.CompatUtils;
import org.bitspark.android.types.FocusState;

public class AppListAdapter extends BaseNavAdapter {
    public static final String logTag = TextCodec.decode("");
    public ArrayList<AppInfo> apps;
    /**
     * Context used by AppLaunchClickListener for the package manager and for starting activities.
     */
    public Context context2;

    public AppListAdapter(Context context) {
        super(context, FocusState.APP_LIST);
        this.context2 = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before apps is assigned.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        Log.i(logTag, "" + position + "" + selectedPosition + "" + pendingPosition);
        boolean isSelected = (position == selectedPosition);
        // The frame needs both conditions; for example selectedPosition 2 with pendingPosition -1
        // marks row 2 as selected but draws no frame.
        boolean showFocus = isSelected && pendingPosition >= 0;

        viewHolder.itemView.setSelected(isSelected);
        final AppInfo appInfo = apps.get(position);
        viewHolder.nameView.setText(appInfo.label);
        Drawable icon;
        // Three cases: with no cached icon, the icon is loaded from the package and cached when
        // the APK file still exists, else the system default icon is shown and iconLoaded is
        // cleared; a cached icon not yet marked loaded is reloaded and marked; otherwise the
        // cached icon is reused.
        if (appInfo.icon == null) {
            if (appInfo.apkFile.exists()) {
                icon = appInfo.applicationInfo.loadIcon(appInfo.context.getPackageManager());
                appInfo.icon = icon;
            } else {
                icon = appInfo.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                appInfo.iconLoaded = false;
            }
        } else if (!appInfo.iconLoaded) {
            if (appInfo.apkFile.exists()) {
                icon = appInfo.applicationInfo.loadIcon(appInfo.context.getPackageManager());
                appInfo.icon = icon;
                appInfo.iconLoaded = true;
            } else {
                icon = appInfo.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            }
        } else {
            icon = appInfo.icon;
        }
        viewHolder.icon.setImageDrawable(icon);

        if (showFocus) {
            viewHolder.icon.setBackgroundResource(R.mipmap.apps_frame);
        } else {
            viewHolder.icon.setBackgroundResource(0);
        }


        // A new listener is made on every bind so it carries the AppInfo of the row now shown in
        // this recycled view.
        viewHolder.itemView.setOnClickListener(new AppLaunchClickListener(this, appInfo));

    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView icon;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            nameView = itemView.findViewById(R.id.app_name);
            CompatUtils.addViewConstraints(itemView, 3, 2);
        }
    }
}
