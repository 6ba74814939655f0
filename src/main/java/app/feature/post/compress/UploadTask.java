package app.feature.post.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One image to upload. An image at or below the builder's size limit, or a GIF, goes up as it is
 * (a copy in the cache directory when it is not a file yet); a larger one is scaled down by a power
 * of two chosen from its long side and aspect ratio, turned upright by its EXIF orientation and
 * saved as a JPEG in the cache directory.
 */
public abstract class UploadTask {
    public final UploadRequests.UploadRequestBuilder builder;

    public UploadTask(UploadRequests.UploadRequestBuilder builder) {
        this.builder = builder;
    }

    public abstract InputStream open() throws IOException;

    /**
     * The image as a file when it is one already, otherwise null.
     */
    public abstract File sourceFile();

    public abstract long length() throws IOException;

    public File compress() throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        boolean gif = "image/gif".equals(bounds.outMimeType);
        if (gif || length() <= builder.ignoreSizeKb * 1024L || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            File source = sourceFile();
            return source != null ? source : copy(gif ? ".gif" : ".jpg");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap;
        try (InputStream in = open()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode image");
        }
        int degrees = orientation();
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, builder.quality, bytes);
        bitmap.recycle();
        File target = newCacheFile(".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target;
    }

    /**
     * Power-of-two reduction: none below a 1664 px long side for usual photo shapes, more for
     * larger or long and thin images.
     */
    public static int sampleSize(int width, int height) {
        int srcWidth = width % 2 == 1 ? width + 1 : width;
        int srcHeight = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            } else {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }

    public int orientation() {
        try (InputStream in = open()) {
            ExifInterface exif = new ExifInterface(in);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public File newCacheFile(String suffix) {
        File dir = new File(builder.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "news_post_temp" + System.nanoTime() + suffix);
    }

    public File copy(String suffix) throws IOException {
        File target = newCacheFile(suffix);
        try (InputStream in = open(); FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return target;
    }
}
