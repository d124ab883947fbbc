/*
 * Holds shared constants: a user type string and the TagType enum.
 */
package org.bitspark.android;

import app.spark.listeners.TextCodec;

public class AppKeys {

    public static final String USER_TYPE = TextCodec.decode("");

    /** What an event's tag points at. */
    public enum TagType {
        GROUP, CHANNEL
    }
}
