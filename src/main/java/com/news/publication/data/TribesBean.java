/*
 * Describes one tribe (id, name, logo, description, role, member count, joined flag and last
 * update time) so Android can pass it between components as a Parcelable. A Parcel stores values
 * without names, so writeToParcel and the Parcel constructor must handle the same fields in the
 * same order and with the same types. The framework uses CREATOR to rebuild instances from that
 * stream.
 */
package com.news.publication.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TribesBean implements Parcelable {

  public String description;
  public String id;
  public String name;
  public String logo;
  public int role;
  public int members;
  public boolean isJoined;
  public long lastUpdateTime;

  public String getDescription() {
    return description;
  }

  public String getId() {
    return id;
  }

  public long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public String getLogo() {
    return logo;
  }

  public int getMembers() {
    return members;
  }

  public String getName() {
    return name;
  }

  public int getRole() {
    return role;
  }

  public boolean isIsJoined() {
    return isJoined;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIsJoined(boolean isJoined) {
    this.isJoined = isJoined;
  }

  public void setLastUpdateTime(long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public void setMembers(int members) {
    this.members = members;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRole(int role) {
    this.role = role;
  }

  /**
   * Zero declares that the parcel holds no special objects such as file descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.logo);
    dest.writeString(this.description);
    dest.writeInt(this.role);
    dest.writeInt(this.members);
    // The flag is written as one byte, 1 for true and 0 for false; the reader treats any nonzero
    // byte as true.
    dest.writeByte(this.isJoined ? (byte) 1 : (byte) 0);
    dest.writeLong(this.lastUpdateTime);
  }

  public TribesBean() {
  }

  /**
   * Reads in exactly the order writeToParcel wrote: four strings (id, name, logo, description),
   * two ints, one byte, one long. Adding or reordering a field means changing both methods at the
   * same position, or later values will be read from the wrong bytes.
   */
  public TribesBean(Parcel in) {
    this.id = in.readString();
    this.name = in.readString();
    this.logo = in.readString();
    this.description = in.readString();
    this.role = in.readInt();
    this.members = in.readInt();
    this.isJoined = in.readByte() != 0;
    this.lastUpdateTime = in.readLong();
  }

  public static final Parcelable.Creator<TribesBean> CREATOR = new Parcelable.Creator<TribesBean>() {
    @Override public TribesBean createFromParcel(Parcel source) {
      return new TribesBean(source);
    }

    @Override public TribesBean[] newArray(int size) {
      return new TribesBean[size];
    }
  };
}
