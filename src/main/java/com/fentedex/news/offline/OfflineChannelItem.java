/*
 * Holds one channel's id, name, image and selection flag and makes it Parcelable so channel lists
 * can travel as intent extras. The parcel constructor must read fields in the same order
 * writeToParcel writes them: selection byte, then id, name and image.
 */
package com.fentedex.news.offline;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineChannelItem implements Parcelable {

    public boolean selected;
    public String channelId;
    public String channelName;
    public String channelImage;

    public OfflineChannelItem() {}

    public OfflineChannelItem(Parcel in) {
        // The flag travels as a byte, so any non-zero value reads back as true.
        selected = in.readByte() != 0;
        channelId = in.readString();
        channelName = in.readString();
        channelImage = in.readString();
    }

    public static final Creator<OfflineChannelItem> CREATOR = new Creator<OfflineChannelItem>() {
        @Override
        public OfflineChannelItem createFromParcel(Parcel in) {
            return new OfflineChannelItem(in);
        }

        @Override
        public OfflineChannelItem[] newArray(int size) {
            return new OfflineChannelItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeString(channelImage);
    }
}
