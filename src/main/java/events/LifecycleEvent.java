/*
 * Declared in the order a screen passes through these steps, from start to stop.
 */
package events;

/* The lifecycle steps a screen reports through BaseScreen.lifecycleEvents. */
public enum LifecycleEvent {
    START,
    RESUME,
    PAUSE,
    STOP
}
