/*
 * Generic marker interface with no members.
 */
package rx;

public interface Tag<T> {
}
