/*
 * Empty abstract base class; AdInstanceManager extends it and it declares no members.
 */
package ad.cache;

public abstract class AbstractAdManager {
}
