/*
 * Turns an IBinder into an InAppPurchaseManager for callers of asInterface.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.IInterface;

public final class InAppPurchaseManagerStub extends BaseStub implements InAppPurchaseManager {
    public static InAppPurchaseManager asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface finds an implementation in the same process registered under this
        // descriptor; only when none matches is a proxy created to send calls across Binder.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseManager");
        return queryLocalInterface instanceof InAppPurchaseManager ? (InAppPurchaseManager) queryLocalInterface : new InAppPurchaseManagerProxy(iBinder);
    }

    protected InAppPurchaseManagerStub() {
        super(null);
    }
}
