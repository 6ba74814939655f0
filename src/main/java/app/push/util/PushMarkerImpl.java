/*
 * Empty ImageCallback, for callers that only need a non-null callback.
 */
package app.push.util;

import app.push.notify.ImageCallback;

public final class PushMarkerImpl implements ImageCallback {
}
