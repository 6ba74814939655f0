package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One feed channel (tab). Stored as JSON in the user's channel list; equals compares what the
 * channel editor can change, so an edited list differs from the stored one.
 */
public class ChannelData implements Parcelable, Cloneable {
    public String channelId;
    public String channelName;
    public boolean lock;
    public String imgUrl;
    public int version;
    public boolean show = true;
    public boolean isNew;
    public int logoResId;

    public ChannelData() {
    }

    public ChannelData(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public ChannelData(String channelId, String channelName, boolean lock, String imgUrl, int version) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.lock = lock;
        this.imgUrl = imgUrl;
        this.version = version;
    }

    protected ChannelData(Parcel in) {
        channelId = in.readString();
        channelName = in.readString();
        lock = in.readByte() != 0;
        imgUrl = in.readString();
        version = in.readInt();
        show = in.readByte() != 0;
        isNew = in.readByte() != 0;
        logoResId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeByte((byte) (lock ? 1 : 0));
        dest.writeString(imgUrl);
        dest.writeInt(version);
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeInt(logoResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelData> CREATOR = new Creator<ChannelData>() {
        @Override
        public ChannelData createFromParcel(Parcel in) {
            return new ChannelData(in);
        }

        @Override
        public ChannelData[] newArray(int size) {
            return new ChannelData[size];
        }
    };

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChannelData that = (ChannelData) o;
        return lock == that.lock
                && show == that.show
                && Objects.equals(channelId, that.channelId)
                && Objects.equals(channelName, that.channelName)
                && Objects.equals(imgUrl, that.imgUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channelId, channelName, lock, show, imgUrl);
    }
}
