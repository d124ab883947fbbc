/*
 * Routes a tap on any banner image back to the home fragment, which opens the target of its
 * current event rather than the one for the tapped page.
 */
package app.home;

import android.view.View;

public class BannerClickListener implements View.OnClickListener {
    public final ImageBannerAdapter owner;

    public BannerClickListener(ImageBannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        HomeFragment fragment = this.owner.owner;
        fragment.openBannerTarget(fragment.currentEvent);
    }
}
