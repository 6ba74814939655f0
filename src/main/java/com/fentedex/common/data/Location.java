/*
 * Parcelable place record holding an id, a name, coordinates and address parts. Every field
 * carries @Expose, which Gson honours only when built with excludeFieldsWithoutExposeAnnotation.
 * writeToParcel and the Parcel constructor handle all nine fields in the same order, and CREATOR
 * rebuilds instances from it.
 */
package com.fentedex.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Location implements Parcelable{
    @Expose
    public String id;
    @Expose
    public String name;
    /**
     * Unset coordinates stay 0.0, which the type cannot tell apart from a real 0 value.
     */
    @Expose
    public double latitude;
    @Expose
    public double longitude;
    @Expose
    public String detail;
    @Expose
    public String country;

    @Expose
    public String adminArea;             // 管理区域
    @Expose
    public String locality;              // 城市
    @Expose
    public String subLocality;
    public Location() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    /**
     * Leaves out adminArea, locality and subLocality, and prints detail under the label address.
     */
    @Override
    public String toString() {
        return "Location{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", lat=" + latitude +
                ", lng=" + longitude +
                ", address='" + detail + '\'' +
                ", country='" + country + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these nine values in this same order, so both must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.detail);
        dest.writeString(this.country);
        dest.writeString(this.adminArea);
        dest.writeString(this.locality);
        dest.writeString(this.subLocality);
    }

    public Location(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.detail = in.readString();
        this.country = in.readString();
        this.adminArea = in.readString();
        this.locality = in.readString();
        this.subLocality = in.readString();
    }

    /**
     * Creator the platform uses to rebuild Location objects from a parcel.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
