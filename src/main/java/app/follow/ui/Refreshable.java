/*
 * Single-method contract for anything that can reload its content on request.
 */
package app.follow.ui;

public interface Refreshable {
  void refresh();
}
