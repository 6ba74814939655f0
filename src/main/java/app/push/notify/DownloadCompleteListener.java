/*
 * Receives the URL-to-bitmap map once every pending image download has reported.
 */
package app.push.notify;

import android.graphics.Bitmap;

import java.util.HashMap;

public interface DownloadCompleteListener {

    void onComplete(HashMap<String, Bitmap> images);
}
