/*
 * Stateless Runnable, shared through INSTANCE, that shows the image-saved toast when run; the
 * private constructor makes INSTANCE the only instance.
 */
package app.ui.listener2;

import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;

public final class ImageSavedTask implements Runnable {

    public static final ImageSavedTask INSTANCE = new ImageSavedTask();

    private ImageSavedTask() {
    }

    @Override
    public void run() {
        AppUtils.showToastRes(R.string.image_saved);
    }
}
