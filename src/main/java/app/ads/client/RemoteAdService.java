/*
 * Binder interface for a remote ad service in which objects cross the process boundary wrapped as
 * ObjectWrapper, and every method can throw RemoteException when the remote call fails.
 */
package app.ads.client;

import android.os.IInterface;
import android.os.RemoteException;

import app.dynamic.ObjectWrapper;

public interface RemoteAdService extends IInterface {
    /**
     * The created view comes back as an ObjectWrapper, wrapped the same way as the arguments that
     * destroy, isReady and show take.
     */
    ObjectWrapper createAdView(String str, ObjectWrapper wrapper, String str2, String str3, String str4, String str5) throws RemoteException;

    void destroy(ObjectWrapper wrapper) throws RemoteException;

    String getVersion() throws RemoteException;

    boolean isReady(ObjectWrapper wrapper) throws RemoteException;

    void setCallbacks(ObjectWrapper wrapper, ObjectWrapper wrapper2) throws RemoteException;

    void setOverlayCallbacks(ObjectWrapper wrapper, ObjectWrapper wrapper2) throws RemoteException;

    void show(ObjectWrapper wrapper) throws RemoteException;
}
