package app.home;

import android.view.KeyEvent;
import android.view.View;

import app.channels.ItemCallback;

public class BackKeyListener implements ItemCallback {
  public final AppsFragment owner;

  public BackKeyListener(AppsFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onItemKey(View view, int keyCode, KeyEvent event) {
    // any key on an item is reported to the view model as a back press
    owner.viewModel.keyCode.setValue(KeyEvent.KEYCODE_BACK);
    return true;
  }
}
