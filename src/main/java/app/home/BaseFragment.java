/*
 * Gives screens a shared key handler. A first, non-repeated press of back is logged, the context
 * is handed to AppHelper.handleExit, and the event is consumed. Every other key returns false, so
 * the view handles it as usual.
 */
package app.home;

import android.view.KeyEvent;
import android.view.View;

import com.tencent.mars.xlog.Log;

import base.BaseScreen;
import app.spark.listeners.TextCodec;
import app.core.AppHelper;

public class BaseFragment extends BaseScreen {
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    view.getId();
    if (event.getRepeatCount() == 0) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
            String tag = TextCodec.decode("");
            String message = TextCodec.decode("");
            Log.i(tag, message);
            AppHelper.handleExit(getContext());
            return true;
        }
      }
    }
    return false;
  }
}
