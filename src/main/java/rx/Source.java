package rx;

@FunctionalInterface
public interface Source<T> {
}
