package com.fentedex.news.tribe.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A tribe's fame ranking: the ranked members, the user's own rank (may be null) and how many
 * ranks the list covers. Parcelable, as it travels to the fame hall screen.
 */
public class TribeFameInfo implements Parcelable {
    public static final Parcelable.Creator<TribeFameInfo> CREATOR = new Parcelable.Creator<TribeFameInfo>() {

        @Override
        public TribeFameInfo createFromParcel(Parcel parcel) {
            return new TribeFameInfo(parcel);
        }

        @Override
        public TribeFameInfo[] newArray(int i) {
            return new TribeFameInfo[i];
        }
    };
    public List<TribeRankInfo> list;
    public TribeRankInfo selfRank;
    public int rankNum;

    public TribeFameInfo() {
    }

    public TribeFameInfo(Parcel parcel) {
        this.list = parcel.createTypedArrayList(TribeRankInfo.CREATOR);
        this.selfRank = parcel.readParcelable(TribeRankInfo.class.getClassLoader());
        this.rankNum = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.list);
        parcel.writeParcelable(this.selfRank, flags);
        parcel.writeInt(this.rankNum);
    }
}
