package app.home;

import android.view.KeyEvent;
import android.view.View;

import app.channels.ItemCallback;
import app.player.PlayerViewModel;

public class ItemKeyListener implements ItemCallback {
    public final PlayerState owner;
    public final Integer itemId;

    public ItemKeyListener(PlayerState owner, Integer itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public boolean onItemKey(View view, int keyCode, KeyEvent event) {
        PlayerViewModel access = owner.viewModel;
        access.selectedItem.setValue(itemId);
        return true;
    }
}
