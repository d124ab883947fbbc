/*
 * Serializable record of one play, its kind given by the PlayMode enum, which as an enum is
 * serializable too.
 */
package org.bitspark.android.beans;

import java.io.Serializable;

import org.bitspark.android.types.PlayMode;

/**
 * Something played or watched: a channel, a catch-up programme (subId: its id) or a VOD item.
 */
public class HistoryBean implements Serializable {
    public PlayMode type;
    public int chid;
    public String subId;
    public String name;
    public String subTitle;
    public String address;
    // when it was played, and where it was left (ms)
    public long date;
    public long lastPosition;
    /**
     * An int, unlike the long lastPosition.
     */
    public int duration;
}
