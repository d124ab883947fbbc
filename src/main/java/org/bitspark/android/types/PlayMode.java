/*
 * Enum of play kinds; being Serializable by default lets HistoryBean store it in its type field.
 */
package org.bitspark.android.types;

/**
 * What is played: a live channel, a catch-up programme, a VOD item or a stream.
 */
public enum PlayMode {
    LIVE, PLAYBACK, VOD, STREAM,
    // a live channel from the channel player
    CHANNEL,
    // a VOD source by the scheme of its address
    DEFAULT, KNOWN_SCHEME;
}
