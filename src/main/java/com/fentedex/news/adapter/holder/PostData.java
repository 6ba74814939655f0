/*
 * Pairs a Post with an int kind as a feed data item whose getType is 7001. It supports deep
 * cloning, equality and hashing on kind and post, and transport through a Parcel.
 */
package com.fentedex.news.adapter.holder;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.fentedex.common.data.Post;
import com.fentedex.news.data.BaseData;

/**
 * 文章相关数据
 */

public class PostData extends BaseData implements Parcelable {
    /**
     * kind stays -1 until it is assigned.
     */
    public int kind = -1;
    public Post post;

    @Override
    public int getType() {
        return 7001;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields, and the Post is then cloned separately so the two objects
        // do not share it. post must be non-null here.
        PostData postData = (PostData) super.clone();
        postData.post = (Post) post.clone();
        return postData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || PostData.class != obj.getClass()) return false;

        PostData postData = (PostData) obj;
        // Two objects are equal when both kind and post match, and two null posts count as equal.
        return kind == postData.kind && (post != null ? post.equals(postData.post) : postData.post == null);
    }

    @Override
    public int hashCode() {
        int result = kind;
        // The hash combines the same two fields as equals, so equal objects hash alike.
        result = 31 * result + (post != null ? post.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, kind and then post, must match the read order in the Parcel
        // constructor.
        dest.writeInt(this.kind);
        dest.writeParcelable(this.post, flags);
    }

    public PostData(Parcel in) {
        this.kind = in.readInt();
        this.post = in.readParcelable(Post.class.getClassLoader());
    }

    public PostData() {
    }

    /**
     * CREATOR rebuilds objects through the Parcel constructor and allocates arrays of the
     * requested size.
     */
    public static final Parcelable.Creator<PostData> CREATOR = new Parcelable.Creator<PostData>() {
        @Override
        public PostData createFromParcel(Parcel source) {
            return new PostData(source);
        }

        @Override
        public PostData[] newArray(int size) {
            return new PostData[size];
        }
    };
}
