package state;

/**
 * The view state that a {@code MenuWrapper} subclass binds to; callers only pass it along.
 */
public class ViewState {
}
