/*
 * Builds a video post around a single local video path. showVideo stores the first resolved path,
 * shows the play and delete icons and sets a frame of the video as the preview, while clearVideo
 * drops the path and puts the add image back. Videos arrive through the "video" extra, a shared
 * stream Uri, or the picker result for request code 1234. In the "video" extra and the picker
 * result, each Uri is resolved to a file path with MediaTrackUtils.from before showVideo runs. The
 * post type, the video list and hasInputText all depend on whether videoPath is non-empty.
 */
package com.news.publication.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.news.publication.widget.CircleImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.identity.NewsUtils;
import app.res.drawable.Drawable2;
import app.post.module.Layouts;
import app.res.drawable.ViewIds;
import app.post.module.ui.VideoPickClickListener;
import app.post.module.ui.VideoUriConsumer;
import app.post.module.ui.VideoUriMapper;

import app.media.core.file.path.util.MediaTrackUtils;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class PostVideoActivity extends BasePostActivity {


    /**
     * Null or empty means no video; in the code here it is set by showVideo and cleared by
     * clearVideo.
     */
    public String videoPath;
    /**
     * onActivityResult accepts picker results only for this request code, so whatever starts the
     * picker must use the same value.
     */
    public final int videoRequestCode = 1234;
    public HashMap  viewCache;

    public PostVideoActivity() {
    }

    /**
     * Called by the delete button and when resolving the "video" extra fails; it puts back the add
     * image and attaches a new VideoPickClickListener to it.
     */
    public static final void clearVideo(PostVideoActivity activity) {
        activity.videoPath = null;
        ImageView play = (ImageView) activity.getCachedView(ViewIds.play);
        play.setVisibility(View.GONE);
        ImageView delete = (ImageView) activity.getCachedView(ViewIds.delete);
        delete.setVisibility(View.GONE);
        // Runs after videoPath is cleared, because hasInputText and getPostType read it to decide
        // the button state.
        activity.updateSubmitButton();
        ((CircleImage) activity.getCachedView(ViewIds.image)).setImageResource(Drawable2.post_add);
        ((CircleImage) activity.getCachedView(ViewIds.image)).setOnClickListener(new VideoPickClickListener(activity));


    }

    @Override
    public boolean hasInputText() {
        // An empty path counts as no video: "" falls through to the base class text check.
        String videoPath = this.videoPath;
        if (videoPath != null && videoPath.length() != 0) {
            return true;
        }
        return super.hasInputText();
    }

    @Override
    public String getPostType() {
        String videoPath = this.videoPath;
        // For example, "/x.mp4" gives "3" and null or "" gives "1", so a post falls back to "1"
        // once its video is cleared.
        return (videoPath != null && videoPath.length() != 0) ? "3" : "1";
    }

    @Override
    public List<String> getVideosPath() {
        List<String> paths;
        String videoPath = this.videoPath;
        // With no video the result is null rather than an empty list; otherwise it is a
        // one-element list.
        if (videoPath == null || videoPath.length() == 0) {
            paths = null;
        } else {
            paths = kotlin.collections.CollectionsKt.listOf(new String[]{this.videoPath});
        }
        return paths;
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void setupContent() {
        // Every Uri in the extra is resolved, but showVideo keeps only the first path.
        ArrayList videoExtras = this.getIntent().getParcelableArrayListExtra("video");
        if (videoExtras != null) {
            Observable.fromIterable((Iterable) videoExtras)
                    .map(new Function() {


                        @Override
                        public Object apply(Object obj) {
                            try {
                                Uri uri = (Uri) obj;
                                File from = MediaTrackUtils.from(PostVideoActivity.this, uri);
                                return from.getPath();
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }


                    })
                    .compose(NewsUtils::applyIoMainSchedulers)
                    .toList()
                    .subscribe(new BiConsumer() {

                        @Override
                        public void accept(Object result, Object error) {
                            List paths = (List) result;
                            // A failed resolution resets the UI through clearVideo rather than
                            // only logging the error.
                            if ((Throwable) error != null) {
                                PostVideoActivity.clearVideo(PostVideoActivity.this);
                            } else if (paths != null) {
                                PostVideoActivity.showVideo(PostVideoActivity.this, new ArrayList(paths));
                            }

                        }
                    });
        }

        Intent intent = this.getIntent();
        // As with photo sharing, only a single-Uri share passes the instanceof check;
        // VideoUriMapper and VideoUriConsumer handle that Uri.
        Parcelable streamExtra = intent.getParcelableExtra("android.intent.extra.STREAM");
        Uri streamUri = null;
        if (streamExtra instanceof Uri) {
            streamUri = (Uri) streamExtra;
        }

        if (streamUri != null) {
            Observable.just(streamUri).map(new VideoUriMapper<>(this)).compose(NewsUtils::applyIoMainSchedulers).toList().subscribe(new VideoUriConsumer(this));
        }

        ((ImageView) this.getCachedView(ViewIds.delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PostVideoActivity.clearVideo(PostVideoActivity.this);
            }
        });
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is used without a null check.
        if (requestCode == this.videoRequestCode && resultCode == Activity.RESULT_OK) {
            // The same resolution as for the "video" extra, except that a failure only logs and
            // leaves any current video in place.
            List list = data.getParcelableArrayListExtra("extra_result_selection");
            Observable.fromIterable(list)
                    .map(new Function() {

                        @Override
                        public Object apply(Object obj) {
                            try {
                                Uri uri = (Uri) obj;
                                File from = MediaTrackUtils.from(PostVideoActivity.this, uri);
                                return from.getPath();
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }

                    })
                    .compose(NewsUtils::applyIoMainSchedulers)
                    .toList()
                    .subscribe(new BiConsumer() {

                        @Override
                        public void accept(Object result, Object error) {
                            List paths = (List) result;
                            if ((Throwable) error == null && paths != null) {
                                PostVideoActivity.showVideo(PostVideoActivity.this, new ArrayList(paths));
                            } else {
                                Log.e("PostVideoActivity", "Failed to resolve the picked video", (Throwable) error);
                            }

                        }
                    });
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(Layouts.post_activity_post_video);
    }

    public static final void showVideo(PostVideoActivity activity, ArrayList paths) {
        // Only the first path is used, so the list must hold at least one entry.
        activity.videoPath = (String) paths.get(0);

        ImageView playView = (ImageView) activity.getCachedView(ViewIds.play);
        playView.setVisibility(View.VISIBLE);
        ImageView deleteView = (ImageView) activity.getCachedView(ViewIds.delete);
        deleteView.setVisibility(View.VISIBLE);
        // Runs after videoPath is set so that the submit button sees the new video.
        activity.updateSubmitButton();
        Bitmap thumbnail = null;
        String path = activity.videoPath;
        try {
            // first frame of the video as its preview
            if (!TextUtils.isEmpty(path)) {
                // The retriever is released in finally whether or not reading the frame worked; if
                // it fails, the error is printed, thumbnail stays null and the preview image is
                // cleared.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    thumbnail = retriever.getFrameAtTime();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    retriever.release();
                }
            }
        } catch (Throwable thrown) {
            // Failures outside the inner catch, such as creating the retriever, are rethrown
            // unchecked.
            throw sneakyThrow(thrown);
        }
        ((CircleImage) activity.getCachedView(ViewIds.image)).setImageBitmap(thumbnail);

    }

    /**
     * Lazy id-to-view cache; a view is found once and reused after that, while an id with no view
     * is looked up again on each call.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View) this.viewCache.get(Integer.valueOf(viewId))) == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original exception out unchanged; the return type exists
        // only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
