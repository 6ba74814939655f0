// Stand-in for play-services-ads' internal parcel zzvo (not served by the registry): the single int value its creator
// reads (field 2).
package com.google.android.gms.internal.ads;

public final class zzvo {
    public final int value;

    public zzvo(int value) {
        this.value = value;
    }
}
