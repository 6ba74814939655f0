/*
 * Holds one tribe's data both as a Room entity keyed by id and as a Parcelable passed between
 * Android components. Fields marked @Ignore are not stored by Room, but they still travel through
 * the parcel. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. equals and hashCode use the same thirteen fields, which leave out relatedArticleId and
 * isRelatedArticleIsTop.
 */
package com.fentedex.news.tribe.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Entity
public class TribeInfo implements Parcelable {
    public static final Parcelable.Creator<TribeInfo> CREATOR = new Parcelable.Creator<TribeInfo>() {

        @Override // android.os.Parcelable.Creator
        public TribeInfo createFromParcel(Parcel parcel) {
            return new TribeInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TribeInfo[] newArray(int i) {
            return new TribeInfo[i];
        }
    };
    public String background;
    public String description;
    public boolean isJoined;
    public String logo;
    public int members;
    public String name;
    public int posts;
    public int role;
    @PrimaryKey
    @NonNull
    public String id;
    @Ignore
    public boolean isRelatedArticleIsTop;
    @Ignore
    public String relatedArticleId;
    @Ignore
    public List<Integer> authorities;
    public long lastUpdateTime;
    public int lastPost;
    @Ignore
    public String rule;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets only the key and the update time; every other field keeps its Java default (null, 0 or
     * false) until assigned.
     */
    public TribeInfo(@NonNull String str, long j) {
        this.id = str;
        this.lastUpdateTime =j;
    }

    /**
     * Counts posts added since the stored lastPost count: posts 120 with lastPost 115 gives 5. The
     * result is negative whenever lastPost is larger than posts.
     */
    public int getNewPost() {
        return this.posts - this.lastPost;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass is never equal to a plain
        // TribeInfo.
        if (obj != null && TribeInfo.class == obj.getClass()) {
            TribeInfo tribeInfo = (TribeInfo) obj;
            return this.role == tribeInfo.role && this.members == tribeInfo.members && this.posts == tribeInfo.posts && this.isJoined == tribeInfo.isJoined && this.lastUpdateTime == tribeInfo.lastUpdateTime && this.lastPost ==tribeInfo.lastPost && Objects.equals(this.id, tribeInfo.id) && Objects.equals(this.name, tribeInfo.name) && Objects.equals(this.logo, tribeInfo.logo) && Objects.equals(this.background, tribeInfo.background) && Objects.equals(this.description, tribeInfo.description) && Objects.equals(this.rule, tribeInfo.rule) && Objects.equals(this.authorities, tribeInfo.authorities);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.name, this.logo, this.background, this.description, Integer.valueOf(this.role), Integer.valueOf(this.members), Integer.valueOf(this.posts), Boolean.valueOf(this.isJoined), Long.valueOf(this.lastUpdateTime), Integer.valueOf(this.lastPost), this.rule, this.authorities);
    }

    /**
     * This write order is the parcel format. Any field added or moved here must be added or moved
     * at the same point in the Parcel constructor, or later fields read the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.logo);
        parcel.writeString(this.background);
        parcel.writeString(this.description);
        parcel.writeInt(this.role);
        parcel.writeInt(this.members);
        parcel.writeInt(this.posts);
        parcel.writeByte(this.isJoined ? (byte) 1 : 0);
        parcel.writeLong(this.lastUpdateTime);
        parcel.writeInt(this.lastPost);
        parcel.writeString(this.rule);
        parcel.writeList(this.authorities);
        parcel.writeString(this.relatedArticleId);
        parcel.writeByte(this.isRelatedArticleIsTop ? (byte) 1 : 0);
    }

    public TribeInfo(Parcel parcel) {
        String readString = parcel.readString();
        // A null id read from the parcel becomes an empty string, so the @NonNull primary key is
        // never null after unparcelling.
        this.id = readString == null ? "" : readString;
        this.name = parcel.readString();
        this.logo = parcel.readString();
        this.background = parcel.readString();
        this.description = parcel.readString();
        this.role = parcel.readInt();
        this.members = parcel.readInt();
        this.posts = parcel.readInt();
        this.isJoined = parcel.readByte() != 0;
        this.lastUpdateTime = parcel.readLong();
        this.lastPost = parcel.readInt();
        this.rule = parcel.readString();
        // The list is created first because readList appends into the list it is given, so
        // authorities is never null after unparcelling.
        this.authorities = new ArrayList();
        parcel.readList(this.authorities, null);
        this.relatedArticleId = parcel.readString();
        this.isRelatedArticleIsTop = parcel.readByte() != 0;
    }
}
