package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Topics of an article with the top comment on them.
 */
public class TopicVOBean implements Parcelable {
    public List<RelatedTopicsBean> topicList;
    public String comment;
    public String commentUserName;
    public String commentUserLogo;

    public List<RelatedTopicsBean> getTopicList() {
        return topicList;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public String getCommentUserLogo() {
        return commentUserLogo;
    }

    public TopicVOBean() {
    }

    protected TopicVOBean(Parcel in) {
        topicList = in.createTypedArrayList(RelatedTopicsBean.CREATOR);
        comment = in.readString();
        commentUserName = in.readString();
        commentUserLogo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(topicList);
        dest.writeString(comment);
        dest.writeString(commentUserName);
        dest.writeString(commentUserLogo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicVOBean> CREATOR = new Creator<TopicVOBean>() {
        @Override
        public TopicVOBean createFromParcel(Parcel in) {
            return new TopicVOBean(in);
        }

        @Override
        public TopicVOBean[] newArray(int size) {
            return new TopicVOBean[size];
        }
    };
}
