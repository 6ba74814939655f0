/*
 * Wraps Glide loads into ImageViews and notification RemoteViews, and draws, converts and saves
 * bitmaps. Each load method first calls isContextValid, which refuses contexts whose activity is
 * finishing or destroyed, and most also skip empty URLs, leaving the view untouched. Loads cache
 * both source and transformed images on disk. The bitmap helpers make letter avatars on a random
 * background color, turn drawables into bitmaps and write PNG files into the app cache directory.
 */
package app.util;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import app.context.AppContext;
import app.drawables.AvatarColors;
import app.identity.NewsUtils;

public class ImageUtil {

    public static void loadImage(Context context, String imgUrl, ImageView imgView, int placeholderId, int errorId) {

        // Same as loadWebpThumbnail with no thumbnail URL, so only the placeholder and error
        // resources accompany the main image.
        loadWebpThumbnail(context, imgUrl, null, imgView, placeholderId, errorId);

    }

    /**
     * All transforms in the varargs array are applied in order as one combined transformation;
     * nothing happens when the context is invalid or the URL is empty.
     */
    public static void loadImageWithTransform(Context context, String imgUrl, ImageView imgView, int placeholderId, int errorId, @NonNull Transformation<Bitmap>... transform) {
        if (isContextValid(context) && !TextUtils.isEmpty(imgUrl)) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholderId)
                    .error(errorId)
                    .transform(transform)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(imgView);
        }
    }

    /**
     * Like loadImageWithTransform but with no placeholder and no transform; the error resource
     * shows when the load fails.
     */
    public static void loadImageWithError(Context context, String imgUrl, ImageView imgView, int errorId) {

        if (isContextValid(context) && !TextUtils.isEmpty(imgUrl)) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(errorId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(imgView);
        }
    }

    /**
     * load glide
     *
     * @param context       context
     * @param url           image url
     * @param placeholder   url loaded as thumbnail
     * @param imgView       ImageView
     * @param placeholderId placeholder id
     * @param errorId       error id
     */
    public static void loadWebpThumbnail(Context context, String url, String placeholder, ImageView imgView, int placeholderId, int errorId) {

        if (isContextValid(context) && !TextUtils.isEmpty(url) ) {
            // FitCenter is wrapped for WebpDrawable so animated WebP frames are scaled like static
            // bitmaps; optionalTransform applies it only to WebpDrawable results and does not fail
            // other resource types.
            Transformation[] transformation = new Transformation[]{new FitCenter()};
            WebpDrawableTransformation webpTrans = new WebpDrawableTransformation(new MultiTransformation<Bitmap>(transformation));

            RequestOptions options = new RequestOptions()
                    .placeholder(placeholderId).error(errorId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .optionalTransform(WebpDrawable.class, webpTrans);
            // The placeholder URL is requested in parallel as a thumbnail and shown until the main
            // image arrives, in place of the placeholder resource.
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .thumbnail(Glide.with(context).load(placeholder))      //load placeholder
                    .into(imgView);
        }
    }

    /**
     * load glide
     *
     * @param context     context
     * @param url         image url
     * @param placeholder url loaded as thumbnail
     * @param imgView     ImageView
     */
    public static void loadImageWithThumbnail(Context context, String url, String placeholder, ImageView imgView) {

        // Same flow as loadWebpThumbnail but without placeholder or error resources and without
        // the WebP transform.
        if (isContextValid(context) && !TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .thumbnail(Glide.with(context).load(placeholder))      //load placeholder
                    .into(imgView);
        }
    }

    /**
     * 优先显示网络图片，如果网络图片未加载成功，显示placehoder
     *
     * @param view        目标view
     * @param imageUrl    图像url
     * @param placeholder placeholder
     * @param phWidth     placeholder resource id
     * @param phHeight    error resource id
     */

    public static void loadViewImage(ImageView view, @Nullable String imageUrl, String placeholder, int phWidth, int phHeight) {
        // Unlike the other loaders, an empty or null imageUrl still starts a request; phWidth is
        // passed as the placeholder resource and phHeight as the error resource.
        if (view != null && isContextValid(view.getContext())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(phWidth).error(phHeight)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(view.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .thumbnail(Glide.with(view.getContext()).load(placeholder))
                    .into(view);
        }

    }

    /**
     * whether context is valid;
     * @param context context
     */
    public static boolean isContextValid(Context context) {
        // Returns false for null or for any context whose nearest Activity in the wrapper chain is
        // finishing or destroyed; an Application or Service context, with no Activity in its
        // chain, returns true.
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        }

        Context cx = context;
        while (cx instanceof ContextWrapper) {
            if (cx instanceof Activity) {
                return !isActivityDestroyed((Activity) cx);
            }
            cx = ((ContextWrapper) cx).getBaseContext();
        }
        return cx != null;
    }

    /**
     * whether activity is being destoryed
     *
     * @param activity activity
     * @return boolean
     */
    public static boolean isActivityDestroyed(@NonNull Activity activity) {
        // isFinishing is true as soon as finish() has been called, before onDestroy, so views
        // being torn down are also skipped.
        boolean isFinishing = activity.isFinishing();
        boolean isDestroyed = activity.isDestroyed();
        return isFinishing || isDestroyed;
    }

    /**
     * Twelve color resource ids; createAvatarBitmap picks one at random for each avatar.
     */
    public static final int[] DEFAULT_AVATAR_BG_COLORS = new int[]{
            AvatarColors.default_avatar_bg_color_0,
            AvatarColors.default_avatar_bg_color_1,
            AvatarColors.default_avatar_bg_color_2,
            AvatarColors.default_avatar_bg_color_3,
            AvatarColors.default_avatar_bg_color_4,
            AvatarColors.default_avatar_bg_color_5,
            AvatarColors.default_avatar_bg_color_6,
            AvatarColors.default_avatar_bg_color_7,
            AvatarColors.default_avatar_bg_color_8,
            AvatarColors.default_avatar_bg_color_9,
            AvatarColors.default_avatar_bg_color_10,
            AvatarColors.default_avatar_bg_color_11,
    };


    public static void loadNotificationIcon(Context context, String url, RemoteViews views, int id, int notificationId, Notification notification) {
        if (ImageUtil.isContextValid(context) && !TextUtils.isEmpty(url)) {
            // NotificationTarget sets the loaded bitmap on image view id inside views and re-posts
            // the notification under notificationId, which is why the load is requested asBitmap.
            NotificationTarget notificationTarget = new NotificationTarget(context, id, views, notification, notificationId);
            Glide.with(context).asBitmap().load(url).into(notificationTarget);
        }
    }

    /**
     * Drawable转Bitmap
     * @param drawable drawable
     * @return convert drawable to bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // bitmap 的颜色格式
        Bitmap.Config config = Bitmap.Config.RGB_565;
        // A BitmapDrawable's own bitmap is returned as is, without drawing, so the RGB_565 config
        // applies only to newly created bitmaps.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 建立对应 bitmap
        Bitmap bitmap;
        // Drawables without an intrinsic size, such as a ColorDrawable whose intrinsic width and
        // height are -1, are drawn into a 1x1 bitmap instead.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(w, h, config);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, config);
        }
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap so the drawable is scaled to fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap createAvatarBitmap(Context context, String text) {
        // A 62dp square as converted by NewsUtils.dpToPx; RGB_565 has no alpha channel, so the
        // background fill covers every pixel.
        Bitmap bitmap = Bitmap.createBitmap(NewsUtils.dpToPx(context, 62), NewsUtils.dpToPx(context, 62), Bitmap.Config.RGB_565);
        // 设置要绘制的内容
        Canvas canvas = new Canvas(bitmap);
        //设置画笔
        Paint rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        Random random = new Random();
        int bgColor = context.getResources().getColor(DEFAULT_AVATAR_BG_COLORS[random.nextInt(DEFAULT_AVATAR_BG_COLORS.length)]);
        rectPaint.setColor(bgColor);
        Paint charPaint = new Paint();
        charPaint.setAntiAlias(true);
        charPaint.setColor(Color.WHITE);
        //设置整个区域背景颜色
        canvas.drawColor(bgColor);

        //画字符
        if (!TextUtils.isEmpty(text) && text.length() > 0) {
            charPaint.setTextSize(NewsUtils.spToPx(context, 40.0F));
            Rect bound = new Rect();
            // The height comes from the first character's bounds while the width comes from
            // measuring the whole string, so the full text is centered horizontally.
            charPaint.getTextBounds(text, 0, 1, bound);

            float firstCharW = charPaint.measureText(text);
            float x = (bitmap.getWidth() - firstCharW) / 2;
            float y = bitmap.getHeight() / 2f;
            // drawText takes the baseline y, so adding half the glyph height to the center puts
            // the glyph's middle near the center; e.g. a 124px-high bitmap and a glyph height of
            // 28 give a baseline at 62 + 14 = 76.
            canvas.drawText(text, x, y + (bound.bottom - bound.top) / 2f, charPaint);
        }
        return bitmap;
    }

    /**
     * Writes bitmap as <cache dir>/<fileName>.png, replacing any existing file of that name, and
     * returns the file, or null for a null bitmap, an empty name or a write error.
     */
    public static File saveBitmap(String fileName, Bitmap bitmap) {

        if (bitmap == null || TextUtils.isEmpty(fileName))
            return null;

        File file;
        String fileDir = getCacheDirPath();
        if (!TextUtils.isEmpty(fileDir)) {
            file = new File(fileDir + '/' + fileName + ".png");
        } else {
            return null;
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * 获得缓存目录
     *
     * @return 路径
     */
    public static String getCacheDirPath() {
        // The cache path is returned whether or not mkdirs creates the directory, since mkdirs
        // also returns false when it already exists.
        File cacheDir = AppContext.context.getCacheDir();
        if (cacheDir.mkdirs()) {
            return cacheDir.getPath();
        } else {
            return cacheDir.getPath();
        }
    }
}
