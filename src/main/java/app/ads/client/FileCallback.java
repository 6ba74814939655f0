/*
 * Binder callback interface that receives a ParcelFileDescriptor through onFile and a zzazi object
 * through onAdInfo; both methods may throw RemoteException.
 */
package app.ads.client;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzazi;

public interface FileCallback extends IInterface {
    void onFile(ParcelFileDescriptor parcelFileDescriptor) throws RemoteException;

    void onAdInfo(zzazi info) throws RemoteException;
}
