/*
 * Turns a finger lift on a group row into an item click with true as the last argument, unless a
 * long press came first.
 */
package app.channels;

import android.view.MotionEvent;
import android.view.View;

import org.bitspark.android.AppInfo;

public class GroupTouchListener implements View.OnTouchListener {

    public final GroupAdapter owner;
    public final int position;

    public GroupTouchListener(GroupAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch clears the global key-input flag.
        if (AppInfo.keyInputActive) {
            AppInfo.keyInputActive = false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (owner.longPressed) {
                owner.longPressed = false;
                return false;
            }
            owner.listener.onItemClick(v, position, true);
        }
        // Returning false lets the view run its own click handling, so a tap also reaches
        // GroupClickListener.
        return false;
    }
}
