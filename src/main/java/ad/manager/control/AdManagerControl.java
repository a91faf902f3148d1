/*
 * Declares no members; implementers gain only the type.
 */
package ad.manager.control;

public interface AdManagerControl {
}
