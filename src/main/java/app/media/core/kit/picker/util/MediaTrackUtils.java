package app.media.core.kit.picker.util;

import android.app.Activity;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

/**
 * Opens the media picker of the post composer; the chosen items come back to the activity's
 * onActivityResult under the request code.
 */
public final class MediaTrackUtils {

    private MediaTrackUtils() {
    }

    public static void openPicker(Set<MimeType> mimeTypes, int maxSelectable, int requestCode, Matisse matisse, Activity activity) {
        matisse.choose(mimeTypes, false)
                .countable(true)
                .maxSelectable(maxSelectable)
                .showSingleMediaType(true)
                .thumbnailScale(0.85F)
                .imageEngine(new GlideEngine())
                .forResult(requestCode);
    }
}
