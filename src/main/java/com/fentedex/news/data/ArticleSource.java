/*
 * Publisher or author record attached to content: name, logo, author logo and author id, plus
 * follow, VIP, charge type, sensitivity, role and type values. Room stores only the four string
 * fields that lack @Ignore, so the other seven reset to defaults after a database round trip. The
 * Parcel code writes and reads all eleven fields in one fixed order, and equals and hashCode cover
 * every field.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;

@Entity
public class ArticleSource implements Parcelable {
    /**
     * Leaves every field at its default; CREATOR uses the Parcel constructor below instead.
     */
    public ArticleSource() {
    }

    public String name;
    public String logo;
    public String authorLogo;
    public String authorId;

    /**
     * 是否可以关注
     */
    @Ignore
    public boolean canFollow;
    /**
     * 是否关注作者
     */
    @Ignore
    public boolean isFollow;

    @Ignore
    public String type;
    /**
     * 是否会员
     */
    @Ignore
    public boolean isVip;

    /**
     * 会员类型
     */
    @Ignore
    public int chargeType;
    /**
     * 是否敏感用户
     */
    @Ignore
    public boolean isSensitive;
    /**
     * Parceled as an int and compared in equals and hashCode, but not stored by Room.
     */
    @Ignore
    public int role;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so subclasses never compare equal.
        if (o == null || ArticleSource.class != o.getClass()) return false;

        ArticleSource that = (ArticleSource) o;

        // Primitive fields are compared first, then the strings, null-safely.
        if (canFollow != that.canFollow) return false;
        if (isFollow != that.isFollow) return false;
        if (isVip != that.isVip) return false;
        if (chargeType != that.chargeType) return false;
        if (isSensitive != that.isSensitive) return false;
        if (role != that.role) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (logo != null ? !logo.equals(that.logo) : that.logo != null) return false;
        if (authorLogo != null ? !authorLogo.equals(that.authorLogo) : that.authorLogo != null) return false;
        if (authorId != null ? !authorId.equals(that.authorId) : that.authorId != null) return false;
        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals in a multiply-by-31 chain, with each boolean counted as
        // 1 or 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (authorLogo != null ? authorLogo.hashCode() : 0);
        result = 31 * result + (authorId != null ? authorId.hashCode() : 0);
        result = 31 * result + (canFollow ? 1 : 0);
        result = 31 * result + (isFollow ? 1 : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (isVip ? 1 : 0);
        result = 31 * result + chargeType;
        result = 31 * result + (isSensitive ? 1 : 0);
        result = 31 * result + role;
        return result;
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<ArticleSource> CREATOR = new Creator<ArticleSource>() {
        @Override
        public ArticleSource createFromParcel(Parcel source) {
            return new ArticleSource(source);
        }

        @Override
        public ArticleSource[] newArray(int size) {
            return new ArticleSource[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // adding or moving a field on one side only shifts every later read.
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.authorLogo);
        dest.writeString(this.authorId);
        // Booleans travel as single bytes, 1 or 0, and are read back as byte != 0.
        dest.writeByte(this.canFollow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.chargeType);
        dest.writeByte(this.isSensitive ? (byte) 1 : (byte) 0);
        dest.writeInt(this.role);
    }

    /**
     * Reads the eleven values in the same order writeToParcel wrote them.
     */
    public ArticleSource(Parcel in) {
        this.name = in.readString();
        this.logo = in.readString();
        this.authorLogo = in.readString();
        this.authorId = in.readString();
        this.canFollow = in.readByte() != 0;
        this.isFollow = in.readByte() != 0;
        this.type = in.readString();
        this.isVip = in.readByte() != 0;
        this.chargeType = in.readInt();
        this.isSensitive = in.readByte() != 0;
        this.role = in.readInt();
    }
}
