/*
 * Declares no methods; PrefsStore implements it as a marker type.
 */
package app.util;

public interface KeyValueStore {
}
