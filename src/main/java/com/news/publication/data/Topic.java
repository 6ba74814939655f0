package com.news.publication.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.news.publication.widget.MentionEditText;

import app.res.drawable.mention.MentionType;

/**
 * A hashtag picked for a post. It travels back from the hashtag picker as a Parcelable and is
 * inserted into the editor as "#text ".
 */
public class Topic extends MentionType implements Parcelable {
  public String id;
  public String text;
  public String followType;
  public String bizType;

  public Topic() {
  }

  public Topic(Parcel in) {
    this.id = in.readString();
    this.text = in.readString();
    this.followType = in.readString();
    this.bizType = in.readString();
  }

  /**
   * Parcel order is id, text, followType, bizType, the same as the reads in Topic(Parcel).
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.text);
    dest.writeString(this.followType);
    dest.writeString(this.bizType);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<Topic> CREATOR = new Creator<Topic>() {
    @Override
    public Topic createFromParcel(Parcel source) {
      return new Topic(source);
    }

    @Override
    public Topic[] newArray(int size) {
      return new Topic[size];
    }
  };

  @Override public String getId() {
    return id;
  }

  /**
   * The text without the "#" header.
   */
  @Override public String getText() {
    return text;
  }

  @Override public String getFollowType() {
    return followType;
  }

  @Override public String getBizType() {
    return bizType;
  }

  @Override @NonNull public String getTagHeader() {
    return "#";
  }

  @Override public int getTextColor() {
    return MentionEditText.MentionStyles.hashtagColor;
  }
}
