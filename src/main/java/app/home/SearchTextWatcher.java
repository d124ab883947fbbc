/*
 * Reacts to edits in a search field. On each change it logs the new text and passes it, with the
 * owning fragment, to LiveTvFragment.filterChannels. The before- and after-change callbacks do
 * nothing.
 */
package app.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.mars.xlog.Log;

import app.spark.listeners.TextCodec;

public class SearchTextWatcher implements TextWatcher {
  public final LiveTvFragment owner;

  public SearchTextWatcher(LiveTvFragment owner) {
    this.owner = owner;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    String tag = TextCodec.decode("");
    String message = TextCodec.decode("") + s.toString();
    Log.i(tag, message);
    LiveTvFragment.filterChannels(owner, s.toString());

  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
