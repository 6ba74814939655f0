/*
 * Holds one football match as plain public string fields plus two flags, and moves it between
 * Android components through the Parcelable contract. writeToParcel and the Parcel constructor
 * must handle the fields in the same order. CREATOR is the entry point Android uses to rebuild
 * objects and arrays from a parcel. equals and hashCode define value identity over one shared set
 * of fields, so matches with equal content behave as equal keys in hash-based collections.
 */
package com.fentedex.news.football.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is public and also has a getter and setter, except isExposure, which has neither.
 * After the no-argument constructor, all strings are null and both booleans are false.
 */
public class Match implements Parcelable {

    public String matchId;
    public String matchIndex;
    public String competitionId;
    public String competitionName;
    public String homeFollowId;
    public String homeName;
    public String homeLogo;
    /**
     * Scores, times and status are all strings, so this class does no numeric checks or
     * conversions on them.
     */
    public String homeScore;
    public String awayFollowId;
    public String awayName;
    public String awayLogo;
    public String awayScore;
    /**
     * Takes part in equals and hashCode, and is parcelled as one byte: 1 for true, 0 for false.
     */
    public boolean subscribe;
    public String startTime;
    public String matchStatus;
    public String postId;
    public String groupTime;
    public String startTimestr;
    public String playingShowTime;
    public String competitionFollowId;
    /**
     * Left out of equals and hashCode though it is parcelled, so two matches that differ only here
     * compare equal.
     */
    public String language;
    /**
     * Also left out of equals and hashCode, and it has no accessor. It travels through the parcel
     * as the final byte.
     */
    public boolean isExposure;

    /**
     * Fixed status labels. This class never compares matchStatus with them, so matchStatus is
     * stored exactly as given.
     */
    public final static String FIXTURE = "Fixture";
    public final static String PLAYING = "Playing";
    public final static String PLAYED = "Played";
    public final static String POSTPONED = "Postponed";
    public final static String UNCERTAIN = "Uncertain";
    public final static String CANCEL = "Cancel";


    /**
     * Uses an exact class match rather than instanceof, so a subclass instance never equals a
     * plain Match. Each string field is compared null-safely: two nulls match, and null against a
     * value does not. Comparison stops at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Match.class != o.getClass()) return false;

        Match match = (Match) o;

        if (subscribe != match.subscribe) return false;
        // For example, homeName null on both sides passes, while null on one side and a name on
        // the other returns false.
        if (matchId != null ? !matchId.equals(match.matchId) : match.matchId != null)
            return false;
        if (matchIndex != null ? !matchIndex.equals(match.matchIndex) : match.matchIndex != null)
            return false;
        if (competitionId != null ? !competitionId.equals(match.competitionId) : match.competitionId != null)
            return false;
        if (homeFollowId != null ? !homeFollowId.equals(match.homeFollowId) : match.homeFollowId != null)
            return false;
        if (awayFollowId != null ? !awayFollowId.equals(match.awayFollowId) : match.awayFollowId != null)
            return false;
        if (competitionName != null ? !competitionName.equals(match.competitionName) : match.competitionName != null)
            return false;
        if (homeName != null ? !homeName.equals(match.homeName) : match.homeName != null)
            return false;
        if (homeLogo != null ? !homeLogo.equals(match.homeLogo) : match.homeLogo != null)
            return false;
        if (homeScore != null ? !homeScore.equals(match.homeScore) : match.homeScore != null)
            return false;
        if (awayName != null ? !awayName.equals(match.awayName) : match.awayName != null)
            return false;
        if (awayLogo != null ? !awayLogo.equals(match.awayLogo) : match.awayLogo != null)
            return false;
        if (awayScore != null ? !awayScore.equals(match.awayScore) : match.awayScore != null)
            return false;
        if (startTime != null ? !startTime.equals(match.startTime) : match.startTime != null)
            return false;
        if (matchStatus != null ? !matchStatus.equals(match.matchStatus) : match.matchStatus != null)
            return false;
        if (postId != null ? !postId.equals(match.postId) : match.postId != null)
            return false;
        if (groupTime != null ? !groupTime.equals(match.groupTime) : match.groupTime != null)
            return false;
        if (startTimestr != null ? !startTimestr.equals(match.startTimestr) : match.startTimestr != null)
            return false;
        if (playingShowTime != null ? !playingShowTime.equals(match.playingShowTime) : match.playingShowTime != null)
            return false;
        return competitionFollowId != null ? competitionFollowId.equals(match.competitionFollowId) : match.competitionFollowId == null;
    }

    /**
     * Folds the same twenty fields that equals compares, each as its hashCode or 0 for null, using
     * the multiply-by-31 step. Keeping this field set identical to equals is what makes equal
     * matches hash alike. The field order differs from equals without harm, but adding a field to
     * one method and not the other breaks hash collections.
     */
    @Override
    public int hashCode() {
        // Starts at 0 and lets int overflow wrap silently as the multiplications grow.
        int result = 0;
        result = 31 * result + (matchId != null ? matchId.hashCode() : 0);
        result = 31 * result + (matchIndex != null ? matchIndex.hashCode() : 0);
        result = 31 * result + (competitionId != null ? competitionId.hashCode() : 0);
        result = 31 * result + (competitionName != null ? competitionName.hashCode() : 0);
        result = 31 * result + (homeFollowId != null ? homeFollowId.hashCode() : 0);
        result = 31 * result + (homeName != null ? homeName.hashCode() : 0);
        result = 31 * result + (homeLogo != null ? homeLogo.hashCode() : 0);
        result = 31 * result + (homeScore != null ? homeScore.hashCode() : 0);
        result = 31 * result + (awayFollowId != null ? awayFollowId.hashCode() : 0);
        result = 31 * result + (awayName != null ? awayName.hashCode() : 0);
        result = 31 * result + (awayLogo != null ? awayLogo.hashCode() : 0);
        result = 31 * result + (awayScore != null ? awayScore.hashCode() : 0);
        // Contributes 1 or 0. Two matches identical except for subscribe therefore differ by 31 to
        // the seventh power, because seven fields are folded after this one, wrapped to int range.
        result = 31 * result + (subscribe ? 1 : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (matchStatus != null ? matchStatus.hashCode() : 0);
        result = 31 * result + (postId != null ? postId.hashCode() : 0);
        result = 31 * result + (groupTime != null ? groupTime.hashCode() : 0);
        result = 31 * result + (startTimestr != null ? startTimestr.hashCode() : 0);
        result = 31 * result + (playingShowTime != null ? playingShowTime.hashCode() : 0);
        result = 31 * result + (competitionFollowId != null ? competitionFollowId.hashCode() : 0);
        return result;
    }

    /**
     * Leaves every field at its default value. Callers fill the fields afterward, directly or
     * through the setters.
     */
    public Match() {
    }

    public String getAwayFollowId() {
        return awayFollowId;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public String getAwayName() {
        return awayName;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getCompetitionFollowId() {
        return competitionFollowId;
    }

    public String getCompetitionId() {
        return competitionId;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getGroupTime() {
        return groupTime;
    }

    public String getHomeFollowId() {
        return homeFollowId;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getLanguage() {
        return language;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchIndex() {
        return matchIndex;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getPlayingShowTime() {
        return playingShowTime;
    }

    public String getPostId() {
        return postId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimestr() {
        return startTimestr;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setAwayFollowId(String awayFollowId) {
        this.awayFollowId = awayFollowId;
    }

    public void setAwayLogo(String awayLogo) {
        this.awayLogo = awayLogo;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public void setCompetitionFollowId(String competitionFollowId) {
        this.competitionFollowId = competitionFollowId;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setGroupTime(String groupTime) {
        this.groupTime = groupTime;
    }

    public void setHomeFollowId(String homeFollowId) {
        this.homeFollowId = homeFollowId;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchIndex(String matchIndex) {
        this.matchIndex = matchIndex;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setPlayingShowTime(String playingShowTime) {
        this.playingShowTime = playingShowTime;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimestr(String startTimestr) {
        this.startTimestr = startTimestr;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty strings and two flag bytes in a fixed sequence, and the Parcel constructor
     * reads the same sequence back. Inserting, removing or reordering a field here without the
     * same change there shifts every later value. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.matchId);
        dest.writeString(this.matchIndex);
        dest.writeString(this.competitionId);
        dest.writeString(this.competitionName);
        dest.writeString(this.homeFollowId);
        dest.writeString(this.homeName);
        dest.writeString(this.homeLogo);
        dest.writeString(this.homeScore);
        dest.writeString(this.awayFollowId);
        dest.writeString(this.awayName);
        dest.writeString(this.awayLogo);
        dest.writeString(this.awayScore);
        // Booleans are written as single bytes because the reader calls readByte at this exact
        // position.
        dest.writeByte(this.subscribe ? (byte) 1 : (byte) 0);
        dest.writeString(this.startTime);
        dest.writeString(this.matchStatus);
        dest.writeString(this.postId);
        dest.writeString(this.groupTime);
        dest.writeString(this.startTimestr);
        dest.writeString(this.playingShowTime);
        dest.writeString(this.competitionFollowId);
        dest.writeString(this.language);
        dest.writeByte(this.isExposure ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel step by step. Any non-zero byte reads back as true.
     */
    public Match(Parcel in) {
        this.matchId = in.readString();
        this.matchIndex = in.readString();
        this.competitionId = in.readString();
        this.competitionName = in.readString();
        this.homeFollowId = in.readString();
        this.homeName = in.readString();
        this.homeLogo = in.readString();
        this.homeScore = in.readString();
        this.awayFollowId = in.readString();
        this.awayName = in.readString();
        this.awayLogo = in.readString();
        this.awayScore = in.readString();
        this.subscribe = in.readByte() != 0;
        this.startTime = in.readString();
        this.matchStatus = in.readString();
        this.postId = in.readString();
        this.groupTime = in.readString();
        this.startTimestr = in.readString();
        this.playingShowTime = in.readString();
        this.competitionFollowId = in.readString();
        this.language = in.readString();
        this.isExposure = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild Match objects. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<Match> CREATOR = new Parcelable.Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel source) {
            return new Match(source);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };
}
