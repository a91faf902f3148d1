/*
 * Package-private empty class with no members or behavior.
 */
package ad.cache;

class AdServiceMarker {
}
