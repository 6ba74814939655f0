package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A comment or reply of the circle backend. Parcelable so a screen can hand it to the reply page.
 */
public class Comment implements Parcelable {
    public String commentId;
    public String referId;
    public String postId;
    public String postUserId;
    public String replyerUserId;
    public String replyerNickName;
    public String replyerAvatarUrl;
    public String toNickName;
    public String text;
    public long createTimestamp;
    /**
     * "1" when the signed-in user likes it.
     */
    public String like;
    public int likeCount;
    public int replyCnt;
    public int role;
    public int isDelete;
    public List<Comment> replies;

    /**
     * Client-side marks: section header title, first of a section, hot section.
     */
    public String title;
    public boolean isFirst;
    public boolean isHot;

    public Comment() {
    }

    protected Comment(Parcel in) {
        commentId = in.readString();
        referId = in.readString();
        postId = in.readString();
        postUserId = in.readString();
        replyerUserId = in.readString();
        replyerNickName = in.readString();
        replyerAvatarUrl = in.readString();
        toNickName = in.readString();
        text = in.readString();
        createTimestamp = in.readLong();
        like = in.readString();
        likeCount = in.readInt();
        replyCnt = in.readInt();
        role = in.readInt();
        isDelete = in.readInt();
        replies = in.createTypedArrayList(CREATOR);
        title = in.readString();
        isFirst = in.readByte() != 0;
        isHot = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeString(referId);
        dest.writeString(postId);
        dest.writeString(postUserId);
        dest.writeString(replyerUserId);
        dest.writeString(replyerNickName);
        dest.writeString(replyerAvatarUrl);
        dest.writeString(toNickName);
        dest.writeString(text);
        dest.writeLong(createTimestamp);
        dest.writeString(like);
        dest.writeInt(likeCount);
        dest.writeInt(replyCnt);
        dest.writeInt(role);
        dest.writeInt(isDelete);
        dest.writeTypedList(replies);
        dest.writeString(title);
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeByte((byte) (isHot ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
