/*
 * Represents a user found by nickname search and lets that user be inserted into text as a
 * mention. As a MentionType it supplies "@" as the header, the nickname as the display text, type
 * as the follow type and a shared mention color. It is also Parcelable: four strings are written
 * and read back in the order id, nickname, type, logo.
 */
package com.news.publication.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.news.publication.widget.MentionEditText;

import app.res.drawable.mention.MentionType;

public class UserSearch extends MentionType implements Parcelable {
  public String id;
  public String nickname;
  public String type;
  public String logo;

  @Override public String getId() {
    return id;
  }

  public String getNickname() {
    return nickname;
  }

  public String getType() {
    return type;
  }

  public String getLogo() {
    return logo;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.nickname);
    dest.writeString(this.type);
    dest.writeString(this.logo);
  }

  public UserSearch() {
  }

  public UserSearch(Parcel in) {
    this.id = in.readString();
    this.nickname = in.readString();
    this.type = in.readString();
    this.logo = in.readString();
  }

  public static final Creator<UserSearch> CREATOR = new Creator<UserSearch>() {
    @Override
    public UserSearch createFromParcel(Parcel source) {
      return new UserSearch(source);
    }

    @Override
    public UserSearch[] newArray(int size) {
      return new UserSearch[size];
    }
  };

  /**
   * Always "@", so every user mention starts with that sign, whatever its type.
   */
  @Override @NonNull public String getTagHeader() {
    return "@";
  }

  /**
   * Users carry no business type, so this always returns null.
   */
  @Override public String getBizType() {
    return null;
  }

  @Override public String getFollowType() {
    return type;
  }

  @Override public String getText() {
    return nickname;
  }

  /**
   * Reads a static color from MentionEditText.MentionStyles, so all user mentions share whatever
   * value is stored there when this is called.
   */
  @Override public int getTextColor() {
    return MentionEditText.MentionStyles.mentionColor;
  }

  @Override public int describeContents() {
    return 0;
  }

}
