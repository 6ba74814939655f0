/*
 * Holds one guide entry (title, numeric type, URL and content) and lets Android pass it between
 * components through a Parcel.
 */
package com.fentedex.news.guide.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideData implements Parcelable {
    public String title;
    public int type;
    public String url;
    public String content;
    public GuideData(String title, int type, String url, String content) {
        this.title = title;
        this.type = type;
        this.url = url;
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeInt(type);
        parcel.writeString(url);
        parcel.writeString(content);
    }

    public static final Parcelable.Creator<GuideData> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GuideData(in);
        }
        @Override
        public Object[] newArray(int size) {
            return new GuideData[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them: title, type, url, then
     * content. If the order changes in one method but not the other, the strings and the int come
     * back in the wrong fields.
     */
    public GuideData(Parcel in) {
        title = in.readString();
        type = in.readInt();
        url = in.readString();
        content = in.readString();
    }
}
