/*
 * Gives the fragment an EpgActionHost object that keeps a reference to it.
 */
package app.home;

import app.channels.EpgActionHost;

public class OwnerHolder implements EpgActionHost {
    public final LiveTvFragment owner;

    public OwnerHolder(LiveTvFragment owner) {
        this.owner = owner;
    }
}
