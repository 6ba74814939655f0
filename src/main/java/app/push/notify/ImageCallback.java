/*
 * Empty type; ImageDownloadTask only checks that an instance is non-null.
 */
package app.push.notify;

public interface ImageCallback {
}
