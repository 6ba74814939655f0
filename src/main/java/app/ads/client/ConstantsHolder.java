/*
 * Holds one shared ConstantSet, created when this class is first initialized.
 */
package app.ads.client;

public final class ConstantsHolder {
    public static final ConstantSet instance = new ConstantSet();
}
