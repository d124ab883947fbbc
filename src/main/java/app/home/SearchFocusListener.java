/*
 * Reacts to focus on the channel search field. On gaining focus it highlights the divider and
 * either reruns the filter on the current text or, when the text is empty, cancels pending message
 * 2, sets the group id to -1000 and shows an empty list. Losing focus clears the highlight.
 */
package app.home;

import android.view.View;

import com.p2elite.brtv2.R;

import java.util.ArrayList;

public class SearchFocusListener implements View.OnFocusChangeListener {
    public final LiveTvFragment owner;

    public SearchFocusListener(LiveTvFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            owner.searchFocused = true;
            owner.searchDivider.setBackgroundResource(R.drawable.kb_menu_item_bg_focused);
            if (!owner.searchEdit.getText().toString().isEmpty()) {
                LiveTvFragment.filterChannels(owner, owner.searchEdit.getText().toString());
            } else {
                LiveTvFragment.mainHandler.removeMessages(2);
                owner.selectedGroupId = -1000;
                owner.showChannels(new ArrayList<>());
            }

        } else {
            owner.searchDivider.setBackgroundResource(R.color.transparency);
        }
    }
}
