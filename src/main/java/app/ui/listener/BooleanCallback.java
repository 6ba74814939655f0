/*
 * Single-method callback that hands one boolean outcome back to its caller.
 */
package app.ui.listener;

public interface BooleanCallback {
  void onResult(boolean result);
}
