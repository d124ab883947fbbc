package app.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.mars.xlog.Log;

import app.spark.listeners.TextCodec;
import app.core.AppHelper;
import util.ChannelUtils;

public class SearchTextWatcher implements TextWatcher {
  public final PlayerState owner;

  public SearchTextWatcher(PlayerState owner) {
    this.owner = owner;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    String tag = TextCodec.decode("");
    String message = TextCodec.decode("") + s.toString();
    boolean logEnabled = AppHelper.logEnabled;
    Log.i(tag, message);
    String url;
    if (s.length() != 0) {
      url = ChannelUtils.build(ChannelUtils.resolve(ChannelUtils.Source.SEARCH) +
              TextCodec.decode("") + s
      );
    } else {
      url = "";
    }
    String ownerTag = PlayerState.TAG;
    owner.loadContent(-20, url);

  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
