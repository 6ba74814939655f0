/*
 * Lazily supplies the RxPermissionsFragment that permission requests go through. It reuses a
 * fragment already registered in the given FragmentManager under RxPermissions.FRAGMENT_TAG, or
 * adds a new one, and caches the result in the fragment field for later calls.
 */
package app.permission;

import androidx.fragment.app.FragmentManager;

import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

public class FragmentSupplier implements RxPermissions.Holder<RxPermissionsFragment> {

    public final RxPermissions rxPermissions;
    public final FragmentManager fragmentManager;
    public RxPermissionsFragment fragment;

    public FragmentSupplier(RxPermissions rxPermissions, FragmentManager fragmentManager) {
        this.rxPermissions = rxPermissions;
        this.fragmentManager = fragmentManager;
    }

    /**
     * synchronized so that two concurrent first calls cannot both miss the cache and each add a
     * fragment.
     */
    public synchronized RxPermissionsFragment getFragment() {
        if (fragment == null) {
            RxPermissionsFragment found =
                    (RxPermissionsFragment) fragmentManager.findFragmentByTag(RxPermissions.FRAGMENT_TAG);
            // Add the fragment on first use
            if (found == null) {
                found = new RxPermissionsFragment();
                // commitNow runs the transaction synchronously, so the fragment is added before it
                // is cached and returned.
                fragmentManager.beginTransaction().add(found, RxPermissions.FRAGMENT_TAG).commitNow();
            }
            fragment = found;
        }
        return fragment;
    }
}
