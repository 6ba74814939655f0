/*
 * Parcelable value of seven fields: a tag string, start and length ints, and id, type, bizType and
 * color strings. Both marshalling directions walk the fields in one fixed order. equals and
 * hashCode use all seven fields, so instances work as set members or map keys.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class HashTag implements Parcelable {

    public String tag;
    /**
     * start and length are stored as given; nothing checks that they are non-negative.
     */
    public int start;
    public int length;
    public String id;
    public String type;
    public String bizType;
    public String color;


    public String getBizType() {
        return bizType;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public int getStart() {
        return start;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order (tag, start, length, id, type, bizType, color) must match the Parcel constructor
     * exactly. Changing one side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeInt(start);
        dest.writeInt(length);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(bizType);
        dest.writeString(color);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them.
     */
    public HashTag(Parcel in) {
        tag = in.readString();
        start = in.readInt();
        length = in.readInt();
        id = in.readString();
        type = in.readString();
        bizType = in.readString();
        color = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild HashTag instances and arrays from a
     * Parcel.
     */
    public static final Creator<HashTag> CREATOR = new Creator<HashTag>() {
        @Override
        public HashTag createFromParcel(Parcel source) {
            return new HashTag(source);
        }

        @Override
        public HashTag[] newArray(int size) {
            return new HashTag[size];
        }
    };

    /**
     * Leaves every string null and both ints 0.
     */
    public HashTag() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact class check means a subclass instance never equals a HashTag.
        if (obj == null || HashTag.class != obj.getClass()) return false;
        HashTag hashTag = (HashTag) obj;
        return start == hashTag.start &&
                length == hashTag.length &&
                Objects.equals(tag, hashTag.tag) &&
                Objects.equals(id, hashTag.id) &&
                Objects.equals(type, hashTag.type) &&
                Objects.equals(bizType, hashTag.bizType) &&
                Objects.equals(color, hashTag.color);
    }

    @Override
    public int hashCode() {
        // Mixes exactly the fields equals compares, with a null string adding 0. Example: tag
        // null, start 2, length 3 and the other strings null gives 0, 2, 65, 2015, 62465, 1936415,
        // 60028865.
        int result = tag != null ? tag.hashCode() : 0;
        result = 31 * result + start;
        result = 31 * result + length;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (bizType != null ? bizType.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        return result;
    }
}
