package player;

/**
 * The player state that a {@code StateException} is raised for; callers only pass it along.
 */
public class State {
}
