package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The special coverage an article belongs to.
 */
public class SpecialCoverageVOBean implements Parcelable {
    public String id;
    public String title;
    public String tips;
    public List<String> thumbnails;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public SpecialCoverageVOBean() {
    }

    protected SpecialCoverageVOBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        tips = in.readString();
        thumbnails = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(tips);
        dest.writeStringList(thumbnails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialCoverageVOBean> CREATOR = new Creator<SpecialCoverageVOBean>() {
        @Override
        public SpecialCoverageVOBean createFromParcel(Parcel in) {
            return new SpecialCoverageVOBean(in);
        }

        @Override
        public SpecialCoverageVOBean[] newArray(int size) {
            return new SpecialCoverageVOBean[size];
        }
    };
}
