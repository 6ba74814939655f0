package app.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the statistics cache directories.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * The files directly in the directory; empty when it does not exist.
     */
    public static List<File> listFiles(String dir) {
        List<File> result = new ArrayList<>();
        if (dir == null) {
            return result;
        }
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Deletes every file in the directory; the directory itself stays.
     */
    public static void clearCache(String dir) {
        for (File file : listFiles(dir)) {
            if (file.isDirectory()) {
                clearCache(file.getPath());
            }
            file.delete();
        }
    }
}
