// Stand-in for play-services-ads' internal rewarded-ad request parcel zzatw (not served by the registry). It carries
// nothing, so it writes nothing to a parcel.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzatw implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
