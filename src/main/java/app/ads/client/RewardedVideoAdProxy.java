/*
 * Client-side Binder proxy for a remote rewarded video ad object. Each method takes a fresh
 * request Parcel from obtainData, writes its arguments in order and sends the Parcel with a fixed
 * transaction code. The remote side dispatches on that code and reads the arguments in the same
 * order, so codes and write order can change only together with the remote implementation. Methods
 * that return a value use transactWithReply, read the result from the reply and recycle the reply
 * before returning. Every call can throw RemoteException.
 */
package app.ads.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzatw;

import app.dynamic.ObjectWrapper;

public final class RewardedVideoAdProxy extends BaseProxy implements RewardedVideoAdService {
    public RewardedVideoAdProxy(IBinder iBinder) {
        // The descriptor string is passed to BaseProxy as the name of the remote interface this
        // proxy talks to.
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAd");
    }

    @Override
    public final void setImmersiveCallback(ObjectWrapper wrapper) throws RemoteException {
        Parcel data = obtainData();
        // ParcelHelper.write serializes the wrapper into the request; plain transact is used
        // because no result is read.
        ParcelHelper.write(data, wrapper);
        transact(10, data);
    }

    @Override
    public final void setStringValue(String str) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        transact(17, data);
    }

    @Override
    public final String getStringValue() throws RemoteException {
        // The string is read out before recycle, because a recycled reply Parcel must not be read
        // again.
        Parcel reply = transactWithReply(12, obtainData());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void destroy() throws RemoteException {
        // Methods with no arguments still send the Parcel from obtainData, with nothing added to
        // it.
        transact(8, obtainData());
    }

    @Override
    public final boolean isLoading() throws RemoteException {
        Parcel reply = transactWithReply(5, obtainData());
        // The boolean is decoded through ParcelHelper from the reply to code 5, while isLoaded
        // below reads its own reply to code 20.
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isLoaded() throws RemoteException {
        Parcel reply = transactWithReply(20, obtainData());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void loadAd(zzatw zzatw) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.write(data, zzatw);
        transact(1, data);
    }

    @Override
    public final void pause() throws RemoteException {
        transact(6, obtainData());
    }

    @Override
    public final void resume() throws RemoteException {
        transact(7, obtainData());
    }

    @Override
    public final void setAdListener(VideoAdListener listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.write(data, listener);
        transact(16, data);
    }

    @Override
    public final void setAdMetadataListener(ObjectWrapper wrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.write(data, wrapper);
        transact(18, data);
    }

    @Override
    public final void setCustomData(String str) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        transact(19, data);
    }

    @Override
    public final void setFullScreenListener(FullScreenCallback callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.write(data, callback);
        transact(3, data);
    }

    @Override
    public final void setOnPaidEventListener(PaidEventListener listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.write(data, listener);
        transact(14, data);
    }

    @Override
    public final void setServerSideVerificationListener(ObjectWrapper wrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.write(data, wrapper);
        transact(9, data);
    }

    @Override
    public final void setRewardCallback(ObjectWrapper wrapper) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.write(data, wrapper);
        transact(11, data);
    }

    @Override
    public final void setUserId(String str) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        transact(13, data);
    }

    @Override
    public final void setMuted(boolean muted) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.write(data, muted);
        transact(34, data);
    }

    @Override
    public final void show() throws RemoteException {
        transact(2, obtainData());
    }

    @Override
    public final Bundle getAdMetadata() throws RemoteException {
        Parcel reply = transactWithReply(15, obtainData());
        // Bundle.CREATOR rebuilds the bundle from the reply before the reply is recycled.
        Bundle bundle = ParcelHelper.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle;
    }

    @Override
    public final RemoteVideoController getVideoController() throws RemoteException {
        Parcel reply = transactWithReply(21, obtainData());
        // The reply carries a binder rather than plain data, and
        // RemoteVideoControllerStub.asInterface turns that binder into a controller object.
        RemoteVideoController controller = RemoteVideoControllerStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return controller;
    }
}
