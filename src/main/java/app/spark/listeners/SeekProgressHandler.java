/*
 * Declares a single method, so a lambda can receive each new seek position.
 */
package app.spark.listeners;

/**
 * Receives the position a seek controller has moved to.
 */
public interface SeekProgressHandler {
    void updateSeekPosition(long position);
}
