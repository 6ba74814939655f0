package com.news.publication.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A background picture for a text post, read from the config value. A null url stands for "no
 * background". Parcelable, as the list is handed to the picker dialog.
 */
public class Background implements Parcelable {
  public String url;

  public Background() {
  }

  public Background(Parcel in) {
    this.url = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.url);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<Background> CREATOR = new Creator<Background>() {
    @Override
    public Background createFromParcel(Parcel source) {
      return new Background(source);
    }

    @Override
    public Background[] newArray(int size) {
      return new Background[size];
    }
  };
}
