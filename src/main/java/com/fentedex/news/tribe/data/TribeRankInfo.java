/*
 * Holds one entry of a tribe ranking: user id, nickname, logo, like and post counts, follow and
 * VIP state, and role. The entry is carried between components as a Parcelable. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, starting with rank, so
 * the two must always change together.
 */
package com.fentedex.news.tribe.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TribeRankInfo implements Parcelable {
    public static final Parcelable.Creator<TribeRankInfo> CREATOR = new Parcelable.Creator<TribeRankInfo>() {

        @Override // android.os.Parcelable.Creator
        public TribeRankInfo createFromParcel(Parcel parcel) {
            return new TribeRankInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TribeRankInfo[] newArray(int i) {
            return new TribeRankInfo[i];
        }
    };
    public String id;
    public boolean isFollowed;
    public boolean isVip;
    public int likes;
    public String logo;
    public String nickname;
    public int posts;
    /**
     * An entry built with the no-argument constructor has rank -1 until one is assigned; a
     * parcelled copy keeps whatever rank was written.
     */
    public int rank = -1;
    public int role;
    public String followType;

    @Override
    public int describeContents() {
        return 0;
    }

    public TribeRankInfo() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.rank);
        parcel.writeString(this.id);
        parcel.writeString(this.nickname);
        parcel.writeString(this.logo);
        parcel.writeInt(this.likes);
        parcel.writeInt(this.posts);
        // Each boolean crosses the parcel as one byte, 1 or 0, and reading treats any nonzero byte
        // as true.
        parcel.writeByte(this.isFollowed ? (byte) 1 : 0);
        parcel.writeString(this.followType);
        parcel.writeByte(this.isVip ? (byte) 1 : 0);
        parcel.writeInt(this.role);
    }

    public TribeRankInfo(Parcel parcel) {
        this.rank = parcel.readInt();
        this.id = parcel.readString();
        this.nickname = parcel.readString();
        this.logo = parcel.readString();
        this.likes = parcel.readInt();
        this.posts = parcel.readInt();
        this.isFollowed = parcel.readByte() != 0;
        this.followType = parcel.readString();
        this.isVip = parcel.readByte() != 0;
        this.role = parcel.readInt();
    }
}
