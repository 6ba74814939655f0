/*
 * Parcelable pairing a name and an id with a selection flag that starts false.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

public class InterestEntity implements Parcelable {

    public String name;
    public String id;
    public boolean isSelected; // False default

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        // The boolean travels as one byte, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public InterestEntity() {
    }

    /**
     * Private, so only CREATOR builds instances from a Parcel; the read order must match
     * writeToParcel.
     */
    private InterestEntity(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<InterestEntity> CREATOR = new Creator<InterestEntity>() {
        @Override
        public InterestEntity createFromParcel(Parcel source) {
            return new InterestEntity(source);
        }

        @Override
        public InterestEntity[] newArray(int size) {
            return new InterestEntity[size];
        }
    };
}
