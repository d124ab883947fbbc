/*
 * A keyboard-view key listener; its constructor takes a PlayerState owner but does not store it.
 */
package app.home;

import org.bitspark.android.keyboard.custom.MyKeyBoardView;

public class KeyboardListener implements MyKeyBoardView.KeyListener {

  public KeyboardListener(PlayerState owner) {
  }
}
