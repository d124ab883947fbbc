/*
 * Holds a buffer size read from an integer system property, which defaults to 128 and is never
 * below 1.
 */
package rx;

import app.spark.listeners.TextCodec;

public abstract class SchedulerConfig<T> {
    public static final int bufferSize = Math.max(1, Integer.getInteger(TextCodec.decode(""), 128).intValue());
}
