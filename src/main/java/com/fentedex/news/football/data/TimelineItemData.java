/*
 * Flattens one timeline row into plain strings for each side: an event description and three
 * player slots for in, out and normal, plus the minute. It has no logic. Whoever fills it decides
 * which slots are set, and unset slots stay null.
 */
package com.fentedex.news.football.data;

public class TimelineItemData {
    /**
     * Home and away slots are independent, so a row can carry an event on one side while the other
     * side's fields remain null.
     */
    public String awayEventDesc;
    public String awayPlayerIn;
    public String awayPlayerNormal;
    public String awayPlayerOut;
    public String homeEventDesc;
    public String homePlayerIn;
    public String homePlayerNormal;
    public String homePlayerOut;
    /**
     * Kept as a string, the same as Timeline.minute, and nothing here parses it.
     */
    public String minute;

    public String getAwayEventDesc() {
        return awayEventDesc;
    }

    public String getAwayPlayerIn() {
        return awayPlayerIn;
    }

    public String getAwayPlayerNormal() {
        return awayPlayerNormal;
    }

    public String getAwayPlayerOut() {
        return awayPlayerOut;
    }

    public String getHomeEventDesc() {
        return homeEventDesc;
    }

    public String getHomePlayerIn() {
        return homePlayerIn;
    }

    public String getHomePlayerNormal() {
        return homePlayerNormal;
    }

    public String getHomePlayerOut() {
        return homePlayerOut;
    }

    public String getMinute() {
        return minute;
    }

    public void setAwayEventDesc(String awayEventDesc) {
        this.awayEventDesc = awayEventDesc;
    }

    public void setAwayPlayerIn(String awayPlayerIn) {
        this.awayPlayerIn = awayPlayerIn;
    }

    public void setAwayPlayerNormal(String awayPlayerNormal) {
        this.awayPlayerNormal = awayPlayerNormal;
    }

    public void setAwayPlayerOut(String awayPlayerOut) {
        this.awayPlayerOut = awayPlayerOut;
    }

    public void setHomeEventDesc(String homeEventDesc) {
        this.homeEventDesc = homeEventDesc;
    }

    public void setHomePlayerIn(String homePlayerIn) {
        this.homePlayerIn = homePlayerIn;
    }

    public void setHomePlayerNormal(String homePlayerNormal) {
        this.homePlayerNormal = homePlayerNormal;
    }

    public void setHomePlayerOut(String homePlayerOut) {
        this.homePlayerOut = homePlayerOut;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

}
