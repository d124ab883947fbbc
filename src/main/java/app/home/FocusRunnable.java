package app.home;

/**
 * When run, returns focus to the view the channel adapter last recorded as focused, which must be
 * non-null by then.
 */
public class FocusRunnable implements Runnable {
    public final LiveTvFragment owner;

    public FocusRunnable(LiveTvFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.channelAdapter.focusedView.requestFocus();
    }
}
