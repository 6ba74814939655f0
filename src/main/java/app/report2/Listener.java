/*
 * Has no methods; ReportConfig holds an anonymous instance as its default callback.
 */
package app.report2;

public interface Listener {
}
