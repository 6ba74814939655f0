package app.common;

import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.framework.FrameworkInstance;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Looks up a service of the plug-in framework by its class name; null while the framework or the
 * service is not there.
 */
public final class MediaTrackUtils {

    private MediaTrackUtils() {
    }

    public static Object getService(String className) {
        FrameworkInstance instance = FrameworkFactory.getInstance().getFramework();
        if (instance == null) {
            return null;
        }
        BundleContext context = instance.getSystemBundleContext();
        if (context == null) {
            return null;
        }
        ServiceReference reference = context.getServiceReference(className);
        return reference != null ? context.getService(reference) : null;
    }
}
