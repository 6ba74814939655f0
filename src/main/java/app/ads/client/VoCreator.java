package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzvo;

import app.common.parcel.ParcelFieldReader;

public final class VoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelFieldReader.readHeader(parcel);
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only field id 2 is read; any other field is skipped.
            if ((65535 & readInt) != 2) {
                ParcelFieldReader.skipField(parcel, readInt);
            } else {
                i = ParcelFieldReader.readInt(parcel, readInt);
            }
        }
        ParcelFieldReader.checkEnd(parcel, end);
        return new zzvo(i);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzvo[size];
    }
}
