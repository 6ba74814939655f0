// Stand-in for RxPermissions' headless fragment (com.tbruyelle.rxpermissions2.RxPermissionsFragment),
// whose obfuscated form the app's own copy of RxPermissions (app.permission) calls: the served
// library keeps its subjects privately and emits its own Permission type, so it cannot take this place.
// Only what app.permission uses: the subject per pending permission (d), filled by RequestMapper, which
// asks the system with request code 42; the answer is handed to each subject here and its entry cleared.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import app.permission.Permission;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    public Map<String, PublishSubject<Permission>> d = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 42) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = d.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
