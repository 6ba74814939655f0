package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A podcast (audio author) recommended on the listening pages.
 */
public class PodcastData implements Parcelable {
    public String id;
    public String name;
    public String logo;
    public int viewNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getViewNum() {
        return viewNum;
    }

    public PodcastData() {
    }

    protected PodcastData(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo = in.readString();
        viewNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeInt(viewNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PodcastData> CREATOR = new Creator<PodcastData>() {
        @Override
        public PodcastData createFromParcel(Parcel in) {
            return new PodcastData(in);
        }

        @Override
        public PodcastData[] newArray(int size) {
            return new PodcastData[size];
        }
    };
}
