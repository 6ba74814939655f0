/*
 * Maps each trigger value to one Observable<Permission> per requested name and concatenates them
 * in array order. Names that are already granted, and all names before Android M, get an immediate
 * granted result. Names revoked by policy get an immediate denied result. Every other name gets a
 * PublishSubject read from, or newly stored into, the fragment's d. Only names whose subject was
 * newly created are passed to requestPermissions, in a single call.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RequestMapper implements Function<Object, ObservableSource<Permission>> {
    public final RxPermissions rxPermissions;
    public final String[] permissions;

    public RequestMapper(RxPermissions rxPermissions, String[] permissions) {
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource<Permission> apply(Object o) throws Exception {
        // The holder is cast to FragmentSupplier, so any other Holder implementation fails here
        // with ClassCastException.
        FragmentSupplier supplier = (FragmentSupplier) rxPermissions.fragmentHolder;
        // Create a list of size 'permissions.length' because we will have 'permissions.length' observables.
        final List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        final List<String> unrequestedPermissions = new ArrayList<>();

        // In case of multiple permissions, we create an observable for each of them.
        // At the end, the observables are combined to have a unique response.
        for (String permission : permissions) {
            boolean granted;
            // Below API 23 permissions are granted at install time, so each name is treated as
            // granted without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Activity activity = supplier.getFragment().getActivity();
                // getActivity returns null while the fragment is detached, so the method throws
                // rather than call checkSelfPermission on null.
                if (activity == null) {
                    throw new IllegalStateException("This fragment must be attached to an activity.");
                }
                granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                granted = true;
            }
            if (granted) {
                // Already granted, or not Android M
                // Return a granted Permission object.
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }

            boolean revoked;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Fragment fragment = supplier.getFragment();
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    throw new IllegalStateException("This fragment must be attached to an activity.");
                }
                // isPermissionRevokedByPolicy reports whether a device policy blocks the
                // permission for this package. Such names get granted=false with no rationale and
                // are never requested.
                revoked = activity.getPackageManager()
                        .isPermissionRevokedByPolicy(permission, fragment.getActivity().getPackageName());
            } else {
                revoked = false;
            }
            if (revoked) {
                // Revoked by a policy, return a denied Permission object.
                list.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }

            // When get returns null, a new subject is stored with put and the name is queued for
            // the request. Otherwise the existing subject is added to the list and the name is not
            // requested again.
            io.reactivex.subjects.PublishSubject<Permission> subject = supplier.getFragment().d.get(permission);
            // Create a new subject if not exists
            if (subject == null) {
                unrequestedPermissions.add(permission);
                subject = io.reactivex.subjects.PublishSubject.create();
                supplier.getFragment().d.put(permission, subject);
            }
            list.add(subject);
        }

        // When no name is queued, requestPermissions is not called; the queued names go out
        // together with request code 42.
        if (!unrequestedPermissions.isEmpty()) {
            String[] unrequestedPermissionsArray = unrequestedPermissions.toArray(new String[unrequestedPermissions.size()]);
            TextUtils.join(", ", unrequestedPermissionsArray);
            supplier.getFragment().requestPermissions(unrequestedPermissionsArray, 42);
        }
        // concat subscribes to each source only after the previous one completes, so results
        // follow the permissions array order, and a subject that has not completed holds back
        // every source after it.
        return Observable.concat(Observable.fromIterable(list));
    }
}
