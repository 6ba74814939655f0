/*
 * Holds one media or link attachment, stored by Room and passed as a Parcelable. A media item is
 * described by its URLs, videoTime, width and height, and a link by its URL, title and image.
 * equals and hashCode cover every field except fuzzyUrl, which Room ignores but the Parcel still
 * carries.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

@Entity
public class MicroBlog implements Parcelable {
    public int type;
    public String like;
    public String originUrl;
    public String thumbnail;
    public String webpUrl;
    public String gifUrl;
    public float videoTime;
    public int width;
    public int height;

    public String linkUrl;
    public String linkTitle;
    public String linkImage;
    @Ignore
    public String fuzzyUrl;

    /**
     * Leaves every field at its default value.
     */
    public MicroBlog() {
    }

    /**
     * Requires the exact class. It compares the primitive fields first and then each string, where
     * null matches only null. videoTime goes through Float.compare, so NaN equals NaN while 0.0
     * and -0.0 are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MicroBlog.class != o.getClass()) return false;
        MicroBlog microBlog = (MicroBlog) o;
        if (type != microBlog.type) return false;
        if (Float.compare(microBlog.videoTime, videoTime) != 0) return false;
        if (width != microBlog.width) return false;
        if (height != microBlog.height) return false;
        if (like != null ? !like.equals(microBlog.like) : microBlog.like != null) return false;
        if (originUrl != null ? !originUrl.equals(microBlog.originUrl) : microBlog.originUrl != null)
            return false;
        if (thumbnail != null ? !thumbnail.equals(microBlog.thumbnail) : microBlog.thumbnail != null)
            return false;
        if (webpUrl != null ? !webpUrl.equals(microBlog.webpUrl) : microBlog.webpUrl != null)
            return false;
        if (gifUrl != null ? !gifUrl.equals(microBlog.gifUrl) : microBlog.gifUrl != null)
            return false;
        if (linkUrl != null ? !linkUrl.equals(microBlog.linkUrl) : microBlog.linkUrl != null)
            return false;
        if (linkTitle != null ? !linkTitle.equals(microBlog.linkTitle) : microBlog.linkTitle != null)
            return false;
        return linkImage != null ? linkImage.equals(microBlog.linkImage) : microBlog.linkImage == null;
    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (like != null ? like.hashCode() : 0);
        result = 31 * result + (originUrl != null ? originUrl.hashCode() : 0);
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (webpUrl != null ? webpUrl.hashCode() : 0);
        result = 31 * result + (gifUrl != null ? gifUrl.hashCode() : 0);
        // Because -0.0f == +0.0f is true in Java, both zeros hash to 0. Any other value uses its
        // bit pattern, so equal objects still share a hash.
        result = 31 * result + (videoTime != +0.0f ? Float.floatToIntBits(videoTime) : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + (linkUrl != null ? linkUrl.hashCode() : 0);
        result = 31 * result + (linkTitle != null ? linkTitle.hashCode() : 0);
        result = 31 * result + (linkImage != null ? linkImage.hashCode() : 0);
        return result;
    }

    /**
     * Reads in the same order writeToParcel writes, with fuzzyUrl last on both sides; changing one
     * side alone shifts every later field.
     */
    public MicroBlog(Parcel in) {
        type = in.readInt();
        like = in.readString();
        originUrl = in.readString();
        thumbnail = in.readString();
        webpUrl = in.readString();
        gifUrl = in.readString();
        videoTime = in.readFloat();
        width = in.readInt();
        height = in.readInt();
        linkUrl = in.readString();
        linkTitle = in.readString();
        linkImage = in.readString();
        fuzzyUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(like);
        dest.writeString(originUrl);
        dest.writeString(thumbnail);
        dest.writeString(webpUrl);
        dest.writeString(gifUrl);
        dest.writeFloat(videoTime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(linkUrl);
        dest.writeString(linkTitle);
        dest.writeString(linkImage);
        dest.writeString(fuzzyUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild MicroBlog objects and arrays from a
     * Parcel.
     */
    public static final Creator<MicroBlog> CREATOR = new Creator<MicroBlog>() {
        @Override
        public MicroBlog createFromParcel(Parcel in) {
            return new MicroBlog(in);
        }

        @Override
        public MicroBlog[] newArray(int size) {
            return new MicroBlog[size];
        }
    };
}
