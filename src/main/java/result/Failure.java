/*
 * Immutable holder; the constructor stores whatever Throwable it gets, including null.
 */
package result;

/**
 * The outcome of a call that failed, holding what it threw.
 */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
