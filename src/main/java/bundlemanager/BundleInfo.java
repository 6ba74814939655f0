/*
 * Represents a bundle through the framework's Bundle interface, backed by a Properties table of
 * manifest keys such as Bundle-PackageName and Bundle-VersionCode. Instances are built from a
 * remote JSON description or an unpacked plugin.properties, with every non-null value mirrored as
 * a string into headers. Identity is the package name: equals and hashCode both use it, so a map
 * or set holds one entry per package. The int state carries flags that the install and download
 * tasks clear bit by bit.
 */
package bundlemanager;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.security.cert.X509Certificate;

import app.identity.NewsUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public final class BundleInfo implements Bundle {
    public long timestamp;
    public boolean active;
    /**
     * A string copy of the properties, returned by getHeaders; it is filled by fromJson and
     * fromProperties, not by later changes to properties.
     */
    public HashMap<String, String> headers = new HashMap();

    public Properties properties = new Properties();
    /**
     * Starts at 1; BootTask sets 2 for bundles found on disk, and the download tasks clear bits 4
     * and 8 with the masks -5 and -9.
     */
    public int state = 1;

    public BundleInfo() {

    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getSize() {
        // A missing or empty Bundle-Size gives 0; a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        String size = (String) properties.getProperty("Bundle-Size");
        if (TextUtils.isEmpty(size)) {
            return 0;
        }
        return Long.parseLong(size);
    }

    @Override
    public String getLocation() {
        return (String) properties.getProperty("Bundle-Location");
    }

    @Override
    public String getMainActivity() {
        return (String) properties.getProperty("Bundle-MainActivity");
    }

    @Override
    public X509Certificate getCertigicate() {
        return null;
    }

    @Override
    public String getName() {
        return properties.getProperty("Bundle-Name");
    }

    @Override
    public int getVersionCode() {
        String version = properties.getProperty("Bundle-VersionCode");
        // A missing or unparsable version code reads as 0, the same default BootTask uses when
        // comparing asset and existing versions.
        return NewsUtils.parseIntOrDefault(version, 0);
    }

    @Override
    public String getPackageName() {
        return properties.getProperty("Bundle-PackageName");
    }


    @Override
    public int getMinFrameworkVersion() {
        String version = properties.getProperty("Framework-Version");
        // A missing value gives -1, the same default BootTask uses when comparing against
        // FrameworkInstanceImpl.FRAMEWORK_VERSION.
        return NewsUtils.parseIntOrDefault(version, -1);
    }

    @Override
    public String getVersion() {
        return properties.getProperty("Bundle-Version");
    }

    @Override
    public String updateUrl() {
        return properties.getProperty("Bundle-UpdateUrl");
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    @Override
    public PackageInfo getPackageInfo() {
        return null;
    }

    @Override
    public BundleContext getBundleContext() {
        return null;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public ServiceReference[] getRegisteredServices() {
        return null;
    }

    @Override
    public ServiceReference[] getServicesInUse() {
        return null;
    }

    @Override
    public boolean hasPermission(Object o) {
        return false;
    }

    @Override
    public Bitmap getBundleIcon() {
        return null;
    }

    /**
     * Copies every non-null JSON value, as its toString form, into both properties and headers; a
     * JSONException ends the copy early and returns what was read so far.
     */
    public static BundleInfo fromJson(JSONObject jsonobject) {
        BundleInfo pbi = new BundleInfo();
        try {
            for (Iterator iterator = jsonobject.keys(); iterator.hasNext(); ) {
                String k = (String) iterator.next();
                Object v = jsonobject.get(k);
                if (v != null) {
                    pbi.properties.put(k, v.toString());
                    pbi.headers.put(k, v.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pbi;
    }

    /**
     * Keeps the given Properties object itself as properties, so later changes to it show through
     * the getters, while headers gets a one-time string copy of the non-null entries.
     */
    public static BundleInfo fromProperties(Properties props) {
        BundleInfo util = new BundleInfo();
        util.properties = props;
        Set keySet = props.keySet();
        for (Object key : keySet) {
            if (props.get(key) != null) {
                util.headers.put((String) key, props.get(key).toString());
            }
        }
        return util;
    }

    @Override
    public boolean equals(Object o) {
        // Any Bundle with the same package name is equal, whatever its other fields; non-Bundle
        // objects fall back to identity.
        if (o instanceof Bundle) {
            return ((Bundle) o).getPackageName().equals(getPackageName());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Uses the package name's hash so equal bundles hash alike; without a package name it
        // falls back to identity.
        if (!TextUtils.isEmpty(getPackageName())) {
            return getPackageName().hashCode();
        }
        return super.hashCode();
    }

    public int getInstallLevel() {
        String str;
        Object value = properties.get("Bundle-InstallLevel");
        // Only a String value is parsed; a missing or non-String entry counts as level 0, and a
        // non-numeric string throws NumberFormatException.
        if ((value instanceof String)) {
            str = value.toString();
        } else {
            str = "0";
        }
        return Integer.parseInt(str);
    }

    public boolean isColdStartup() {
        // Only the exact string "true" enables cold startup; "TRUE" or a Boolean object does not.
        if ("true".equals(properties.get("Bundle-ColdStartup"))) {
            return true;
        }
        return false;
    }
}
