/*
 * Lets a Live TV page react to clicks, long presses, key presses and focus changes of its rows.
 * Each callback gets the row's view, and the focus callback also gets the row's channel.
 */
package app.channels;

import android.view.KeyEvent;
import android.view.View;

import org.bitspark.android.beans.ChannelBean;

/*
 Events of the group and channel lists of Live TV.
 */
public interface ChannelListener {
    void onItemClick(View v, int position, Boolean selected);

    boolean onItemLongClick(View v, int position);

    boolean onKey(View v, int keyCode, KeyEvent event);

    boolean onItemFocus(View v, boolean hasFocus, ChannelBean c);
}
