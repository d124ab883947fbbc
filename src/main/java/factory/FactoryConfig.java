package factory;

/**
 * The settings a factory is made with; the callers only pass it along.
 */
public class FactoryConfig {
}
