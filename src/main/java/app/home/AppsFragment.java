/*
 * Shows app entries in a grid. onCreateView inflates the layout, wires the key and focus
 * listeners, sets up a grid RecyclerView with its adapter, forces landscape, fetches the shared
 * view model and starts an AppLoader with this fragment as its callback. When the loader reports
 * back, onLoaded gives the list to the adapter, refreshes the grid and hides the progress spinner.
 * Keys on the menu and grid are logged, then passed to BaseFragment's handler.
 */
package app.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p2elite.brtv2.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.bitspark.android.DeviceConfig;
import org.bitspark.android.view.CircularProgressBar;

import app.apps.AppInfo;
import app.channels.AppListAdapter;
import app.channels.SpacingItemDecoration;
import app.spark.listeners.TextCodec;
import loader.AppLoader;
import viewmodel.AppsViewModel;

public class AppsFragment extends BaseFragment implements View.OnKeyListener,
        View.OnFocusChangeListener, AppLoader.Callback<ArrayList<AppInfo>> {
  public static final String TAG = TextCodec.decode("");
  public View rootView;
  public RecyclerView appsRecyclerView;
  public AppListAdapter appsAdapter;
  public CircularProgressBar loadingProgress;
  public AppsViewModel viewModel;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated with a null parent, so the layout params of the XML root are not tied
    // to the container.
    rootView = inflater.inflate(R.layout.fragment_apps, null);
    String message = TextCodec.decode("");
    Log.i(TAG, message);
    RelativeLayout appsMenu = rootView.findViewById(R.id.apps_menu);
    appsMenu.setOnKeyListener(this);
    loadingProgress = rootView.findViewById(R.id.loading_progress);
    SpacingItemDecoration itemDecoration =
            new SpacingItemDecoration(0, 0, 0, 0);
    appsRecyclerView = rootView.findViewById(R.id.apps_rview);
    // The column count comes from DeviceConfig.appColumns, and rows scroll vertically.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
            DeviceConfig.appColumns, GridLayoutManager.VERTICAL, false);
    appsRecyclerView.addItemDecoration(itemDecoration);
    appsRecyclerView.setLayoutManager(layoutManager);
    appsRecyclerView.setOnFocusChangeListener(this);
    appsRecyclerView.setOnKeyListener(this);
    // If building the adapter throws, appsAdapter stays null and the grid is given no adapter.
    try {
      appsAdapter = new AppListAdapter(getContext());
      // A key on a grid item is sent to BackKeyListener, which sets the view model's key code to
      // back.
      appsAdapter.itemCallback = new BackKeyListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    appsRecyclerView.setAdapter(appsAdapter);
    if (appsRecyclerView.getVisibility() == View.GONE) {
      appsRecyclerView.setVisibility(View.VISIBLE);
    }

    String deviceModel = DeviceConfig.deviceModel;
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    // A provider scoped to the activity returns the same AppsViewModel to every fragment of that
    // activity.
    viewModel = new ViewModelProvider(getActivity()).get(AppsViewModel.class);
    new AppLoader(getContext(), this).load();
    return rootView;
  }

  @Override
  public void onLoaded(ArrayList<AppInfo> apps) {
    // Replaces the whole list and redraws every item with a full data-set change.
    appsAdapter.apps = apps;
    appsAdapter.notifyDataSetChanged();
    loadingProgress.setVisibility(View.GONE);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    v.getId();
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    view.getId();
    if (event.getRepeatCount() == 0) {
      event.getAction();
    }
    String message = "" + keyCode;
    Log.i(TAG, message);
    // Passing the key up lets a first back press exit the app.
    return super.onKey(view, keyCode, event);
  }

}
