/*
 * Empty package-private class with no members.
 */
package me.dt.nativeadlibary.util;

class Stub {
}
