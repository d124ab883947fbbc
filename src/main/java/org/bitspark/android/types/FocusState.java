package org.bitspark.android.types;

/**
 * Which list or area has the focus; its name also tells where a playback was started from.
 */
public enum FocusState {
    // player panel areas
    TOP, BOTTOM,
    // VOD lists
    CONTENT, CHANNEL,
    // pages
    HISTORY, APP_LIST,
    // live TV: group list, channel list, EPG list
    c, d, e;

    // the VOD grid is a content list
    public static final FocusState defaultMode = CONTENT;
}
