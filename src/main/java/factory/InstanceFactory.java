/*
 * Has a single method, so a constructor reference such as ArrayList::new can serve as a factory.
 */
package factory;

/**
 * Makes a new, empty instance each time it is asked.
 */
public interface InstanceFactory {
    Object create();
}
