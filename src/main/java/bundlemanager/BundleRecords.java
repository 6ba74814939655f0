package bundlemanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import app.identity.NewsUtils;

/**
 * The plugin.cfg record of installed bundles: package or apk name to timestamp/crc, kept in a
 * properties file.
 */
public final class BundleRecords {
    public final String path;
    public Properties properties;

    public BundleRecords(String path) {
        this.path = path;
        this.properties = loadProperties(new File(path));
    }

    /**
     * Returns empty properties when the file is missing or unreadable.
     */
    public static Properties loadProperties(File file) {
        Properties properties = new Properties();
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                properties.load(fis);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                NewsUtils.closeSilently(fis);
            }
        }
        return properties;
    }

    public synchronized void save() {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            properties.store(fos, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            NewsUtils.closeSilently(fos);
        }
    }
}
