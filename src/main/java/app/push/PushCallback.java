/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package app.push;

public interface PushCallback {
}
