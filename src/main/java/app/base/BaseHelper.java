/*
 * An empty base class with no fields or methods, extended by KeyStoreHelper.
 */
package app.base;

public class BaseHelper {


}
