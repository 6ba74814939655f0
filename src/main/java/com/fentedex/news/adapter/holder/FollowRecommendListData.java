/*
 * Holds the data for a feed row of recommended follow labels and makes it Parcelable, so it can
 * travel in an Intent or Bundle. writeToParcel and the Parcel constructor must keep the same field
 * order: the labels, then type, then link, then hasMore as one byte. The type/link constructor
 * leaves followLabels null, which is why getSize counts a null list as zero.
 */
package com.fentedex.news.adapter.holder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;

import java.util.List;

public class FollowRecommendListData extends BaseData implements Parcelable {
    public List<FollowLabelData> followLabels;
    public String type;
    public String link;
    public boolean hasMore;

    public FollowRecommendListData(String type, String link) {
        super();
        this.type = type;
        this.link = link;
    }

    public int getSize() {
        return followLabels != null ? followLabels.size() : 0;
    }

    @Override
    public int getType() {
        // Returns the same code, 5, for every instance; the string field type has no effect on it.
        return 5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.followLabels);
        dest.writeString(this.type);
        dest.writeString(this.link);
        // hasMore is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Changing one side without
     * the other would misread every field after the change.
     */
    public FollowRecommendListData(Parcel in) {
        this.followLabels = in.createTypedArrayList(FollowLabelData.CREATOR);
        this.type = in.readString();
        this.link = in.readString();
        this.hasMore = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FollowRecommendListData> CREATOR = new Parcelable.Creator<FollowRecommendListData>() {
        @Override
        public FollowRecommendListData createFromParcel(Parcel source) {
            return new FollowRecommendListData(source);
        }

        @Override
        public FollowRecommendListData[] newArray(int size) {
            return new FollowRecommendListData[size];
        }
    };
}
