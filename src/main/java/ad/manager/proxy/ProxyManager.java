/*
 * Declares no members; implementers gain only the type.
 */
package ad.manager.proxy;

public interface ProxyManager {
}
