/*
 * Single-method contract for anything an Observer can subscribe to.
 */
package rx;

@FunctionalInterface
public interface Source<T> {
    void subscribe(Observer<? super T> observer);
}
