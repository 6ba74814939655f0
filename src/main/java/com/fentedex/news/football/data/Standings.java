/*
 * Carries one team's row of a standings table as string fields and sends it across Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the eight fields in
 * declaration order, and CREATOR rebuilds instances from a parcel. No equals or hashCode is
 * defined, so two rows with identical fields are still distinct objects.
 */
package com.fentedex.news.football.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All values, including pts, are strings, so any sorting or arithmetic must parse them first.
 */
public class Standings implements Parcelable {

    public String teamId;
    public String teamName;
    public String pL;
    public String gD;
    public String pts;
    public String followId;
    public String teamLogo;
    public String followType;

    public Standings() {
    }

    public String getFollowId() {
        return followId;
    }

    public String getFollowType() {
        return followType;
    }

    public String getPts() {
        return pts;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getgD() {
        return gD;
    }

    public String getpL() {
        return pL;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setgD(String gD) {
        this.gD = gD;
    }

    public void setpL(String pL) {
        this.pL = pL;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly. A field added on one side only
     * would misread every value after it. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teamId);
        dest.writeString(this.teamName);
        dest.writeString(this.pL);
        dest.writeString(this.gD);
        dest.writeString(this.pts);
        dest.writeString(this.followId);
        dest.writeString(this.teamLogo);
        dest.writeString(this.followType);
    }

    public Standings(Parcel in) {
        this.teamId = in.readString();
        this.teamName = in.readString();
        this.pL = in.readString();
        this.gD = in.readString();
        this.pts = in.readString();
        this.followId = in.readString();
        this.teamLogo = in.readString();
        this.followType = in.readString();
    }

    /**
     * Android finds this static field by name, and newArray yields an array of nulls.
     */
    public static final Parcelable.Creator<Standings> CREATOR = new Parcelable.Creator<Standings>() {
        @Override
        public Standings createFromParcel(Parcel source) {
            return new Standings(source);
        }

        @Override
        public Standings[] newArray(int size) {
            return new Standings[size];
        }
    };
}
