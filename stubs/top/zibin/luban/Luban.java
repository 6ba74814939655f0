// Stand-in for Luban (top.zibin:Luban 1.1.x image compression), which Maven Central does not serve.
// launch() works through the loaded files one at a time on AsyncTask.SERIAL_EXECUTOR. A file the predicate
// accepts and that is larger than ignoreBy KB is decoded down-sampled (its long side brought to 1280 px or less
// by powers of two) and written as a JPEG of quality 60 into the target directory; any other file is handed back
// as it is. The listener hears onStart, then onSuccess(file) or onError(e), on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Luban {

    private static final int MAX_SIDE = 1280;

    private final Builder builder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        this.builder = builder;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        if (builder.files.isEmpty() && builder.listener != null) {
            builder.listener.onError(new NullPointerException("image file cannot be null"));
        }
        for (final File file : builder.files) {
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                post(() -> {
                    if (builder.listener != null) {
                        builder.listener.onStart();
                    }
                });
                try {
                    final File result = compress(file);
                    post(() -> {
                        if (builder.listener != null) {
                            builder.listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    post(() -> {
                        if (builder.listener != null) {
                            builder.listener.onError(e);
                        }
                    });
                }
            });
        }
        builder.files.clear();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private File compress(File source) throws IOException {
        String path = source.getAbsolutePath();
        boolean wanted = builder.predicate == null || builder.predicate.apply(path);
        if (!wanted || source.length() <= builder.ignoreByKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a decodable image: " + path);
        }
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + path);
        }
        File target = targetFile();
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private File targetFile() throws IOException {
        File dir = builder.targetDir != null ? new File(builder.targetDir) : new File(builder.context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = String.format(Locale.US, "%d%d.jpg", System.currentTimeMillis(), new Random().nextInt(1000));
        return new File(dir, name);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private String targetDir;
        private int ignoreByKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreByKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            new Luban(this).launch();
        }
    }
}
