/*
 * Empty type with no fields or methods, passed to BinderFuture's constructor.
 */
package app.service2;

public class ConnectionToken {
}
