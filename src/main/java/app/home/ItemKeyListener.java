/*
 * Item key callback that, for any key on an item, publishes its stored Integer as the view model's
 * selected item and consumes the event.
 */
package app.home;

import android.view.KeyEvent;
import android.view.View;

import app.channels.ItemCallback;

public class ItemKeyListener implements ItemCallback {
    public final PlayerState owner;
    public final Integer list;

    public ItemKeyListener(PlayerState owner, Integer list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public boolean onItemKey(View view, int keyCode, KeyEvent event) {
        // Neither the key code nor the action is checked, so key-ups and repeats set the value
        // too.
        owner.viewModel.selectedItem.setValue(list);
        return true;
    }
}
