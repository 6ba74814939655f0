package com.fentedex.news.chat.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A chat participant. Embedded in ChatMessage as the from_ and to_ columns; equals takes part in
 * the message list diff.
 */
public class UserInfo implements Parcelable {
    public String userId;
    public String nickname;
    public String avatar;

    public UserInfo() {
    }

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public UserInfo(String userId, String nickname, String avatar) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    protected UserInfo(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
        avatar = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserInfo userInfo = (UserInfo) o;
        return Objects.equals(userId, userInfo.userId)
                && Objects.equals(nickname, userInfo.nickname)
                && Objects.equals(avatar, userInfo.avatar);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, nickname, avatar);
    }
}
