/*
 * Declares an empty interface with no methods for implementers.
 */
package app.media;

public interface CacheCallback {
}
