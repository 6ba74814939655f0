package com.netease.tech.uibus;

import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the screen a URI names; verifyUri tells whether this router handles the URI.
 */
public interface UIRouter {
    boolean openUri(String uri, Bundle extras);

    boolean openUri(Uri uri, Bundle extras);

    boolean verifyUri(Uri uri);
}
