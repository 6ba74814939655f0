/*
 * Rebuilds a zzvo from a Parcel laid out as a header followed by tagged fields, reading a single
 * int field.
 */
package app.ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzvo;

import app.common.parcel.ParcelFieldReader;

public final class VoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // readHeader returns the position where this object's data ends, and the loop stops there.
        int end = ParcelFieldReader.readHeader(parcel);
        // Stays 0 when field 2 is absent.
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only field id 2 is read; any other field is skipped.
            if ((65535 & header) != 2) {
                ParcelFieldReader.skipField(parcel, header);
            } else {
                value = ParcelFieldReader.readInt(parcel, header);
            }
        }
        ParcelFieldReader.checkEnd(parcel, end);
        return new zzvo(value);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls with the requested size, as Parcelable.Creator requires.
        return new zzvo[size];
    }
}
