package app.post.module.ui;

import android.view.View;
import android.widget.Toast;

import com.news.publication.ui.PostVideoActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import app.context.AppContext;
import app.dialog.CustomToast;
import app.media.core.kit.picker.util.MediaTrackUtils;
import app.permission.RxPermissions;
import app.post.module.StringIds;
import app.post.module.helper.RxErrors;

/**
 * The empty video tile: after the storage permission, opens the picker for one video.
 */
public final class VideoPickClickListener implements View.OnClickListener {
    public final PostVideoActivity activity;

    public VideoPickClickListener(PostVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new RxPermissions(activity)
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(granted -> {
                    if (granted) {
                        MediaTrackUtils.openPicker(MimeType.ofVideo(), 1, activity.videoRequestCode, Matisse.from(activity), activity);
                    } else {
                        CustomToast.makeText(AppContext.appContext, activity.getString(StringIds.post_premisson), Toast.LENGTH_LONG).show();
                    }
                }, RxErrors.DEFAULT_ERROR);
    }
}
