/*
 * Orders bundles so that those whose package name is a key in the manager's installed map sort
 * after all others, reading that map live at each comparison.
 */
package bundlemanager;

import java.util.Comparator;

import org.osgi.framework.Bundle;

public final class BundleComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
    	Bundle o1 = (Bundle ) lhs;
    	Bundle o2 = (Bundle ) rhs;
        // installed bundles are sorted after the others
        if (manager.installedBundles.containsKey(o1.getPackageName()) && !manager.installedBundles.containsKey(o2.getPackageName())) {
            return 1;
        }
        else if (!manager.installedBundles.containsKey(o1.getPackageName()) && manager.installedBundles.containsKey(o2.getPackageName())) {
            return -1;
        } else {
            // Two installed or two uninstalled bundles compare equal, so a stable sort such as
            // Collections.sort keeps their input order.
            return 0;
        }
    }

    public final BundleManager manager;

    public BundleComparator(BundleManager manager) {
        this.manager = manager;
    }
}
