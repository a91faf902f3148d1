/*
 * Empty abstract base class with a public no-argument constructor; AdFactory extends it.
 */
package me.dt.nativeadlibary.util;

public abstract class BaseAdManager {

    public BaseAdManager() {
    }
}
