package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic related to an article.
 */
public class RelatedTopicsBean implements Parcelable {
    public String topicId;
    public String topicName;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public RelatedTopicsBean() {
    }

    protected RelatedTopicsBean(Parcel in) {
        topicId = in.readString();
        topicName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(topicName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RelatedTopicsBean> CREATOR = new Creator<RelatedTopicsBean>() {
        @Override
        public RelatedTopicsBean createFromParcel(Parcel in) {
            return new RelatedTopicsBean(in);
        }

        @Override
        public RelatedTopicsBean[] newArray(int size) {
            return new RelatedTopicsBean[size];
        }
    };
}
