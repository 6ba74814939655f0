package app.cache;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config3.GlobalConfig;
import app.device.DeviceUtils;
import app.report2.ReportConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Event records waiting for upload, one JSON record a line in files named TID_TIME.cache under
 * {@link #cacheDir}. Buffered records are kept in memory until {@link #flushPending()}.
 */
public final class FileCache {

    /**
     * Checks made before a task's records go out.
     */
    public interface UploadCallback {
        boolean isNetworkAllowed(String taskId, int lineNumber);
    }

    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static long maxCacheSize = 10240000L;
    public static String cacheDir;
    public static final List<Object[]> pending = new ArrayList<>();
    public static OkHttpClient client;

    private FileCache() {
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    /**
     * The bytes waiting for upload: the cache files and the buffered records still in memory.
     */
    public static synchronized long getCacheSize() {
        long size = 0;
        for (File file : CacheUtils.listFiles(cacheDir)) {
            size += file.length();
        }
        for (Object[] record : pending) {
            size += ((String) record[1]).length() + 1;
        }
        return size;
    }

    /**
     * Keeps the record of task tid: buffered in memory, or written at once.
     */
    public static synchronized void saveRecord(boolean buffered, long tid, String json) {
        if (buffered) {
            pending.add(new Object[]{tid, json});
        } else {
            write(tid, json);
        }
    }

    public static synchronized void flushPending() {
        // Taken out of pending first, so the cache size that write checks counts each record once.
        List<Object[]> records = new ArrayList<>(pending);
        pending.clear();
        for (Object[] record : records) {
            write((Long) record[0], (String) record[1]);
        }
    }

    public static synchronized void write(long tid, String json) {
        if (cacheDir == null) {
            return;
        }
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        trim();
        File file = new File(dir, tid + "_" + System.currentTimeMillis() + ".cache");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write((json + "\n").getBytes(UTF8));
        } catch (IOException e) {
            DeviceUtils.logger.error(Log.getStackTraceString(e));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Deletes the oldest files while the cache is over its limit.
     */
    public static void trim() {
        List<File> files = CacheUtils.listFiles(cacheDir);
        Collections.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long size = getCacheSize();
        for (File file : files) {
            if (size <= maxCacheSize) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    /**
     * Sends the cached records of task tid, one request a file, and deletes each file the server
     * took. With {@code buffered} the records still in memory are written out first. Returns
     * whether everything went out.
     */
    public static synchronized boolean uploadFiles(long tid, boolean buffered, UploadCallback callback) {
        if (buffered) {
            flushPending();
        }
        List<String> paths = GlobalConfig.getInstance().paths;
        if (paths.isEmpty()) {
            return false;
        }
        boolean uploaded = true;
        String prefix = tid + "_";
        for (File file : CacheUtils.listFiles(cacheDir)) {
            if (!file.getName().startsWith(prefix)) {
                continue;
            }
            if (!callback.isNetworkAllowed(String.valueOf(tid), 0)) {
                return false;
            }
            try {
                byte[] content = readBytes(file);
                if (client == null) {
                    client = new OkHttpClient();
                }
                Request request = new Request.Builder()
                        .url(ReportConfig.buildUrl(tid) + paths.get(0))
                        .post(RequestBody.create(JSON, content))
                        .build();
                Response response = client.newCall(request).execute();
                try {
                    if (response.isSuccessful()) {
                        file.delete();
                    } else {
                        uploaded = false;
                    }
                } finally {
                    response.close();
                }
            } catch (Exception e) {
                DeviceUtils.logger.error(Log.getStackTraceString(e));
                uploaded = false;
            }
        }
        return uploaded;
    }

    public static byte[] readBytes(File file) throws IOException {
        java.io.FileInputStream in = new java.io.FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
