/*
 * Single-method callback with no arguments or result, run through execute.
 */
package app.detail.more;

public interface SimpleCallback {
    void execute();
}
