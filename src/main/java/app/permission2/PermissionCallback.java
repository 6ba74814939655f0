/*
 * Receives the outcome of a permission request, either denied or granted.
 */
package app.permission2;

public interface PermissionCallback {

    void onPermissionDenied();

    void onPermissionGranted();
}
