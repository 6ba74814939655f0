/*
 * Groups the home and away events that share one match minute, and orders those groups by minute
 * through Comparable. compareTo parses minute as an integer on each call, so every Timeline being
 * sorted needs a purely numeric minute.
 */
package com.fentedex.news.football.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class Timeline implements Comparable<Timeline> {

    public ArrayList<Events> awayEvents;
    public ArrayList<Events> homeEvents;
    public String minute;

    public ArrayList<Events> getAwayEvents() {
        return awayEvents;
    }

    public ArrayList<Events> getHomeEvents() {
        return homeEvents;
    }

    public String getMinute() {
        return minute;
    }

    public void setAwayEvents(ArrayList<Events> awayEvents) {
        this.awayEvents = awayEvents;
    }

    public void setHomeEvents(ArrayList<Events> homeEvents) {
        this.homeEvents = homeEvents;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    /**
     * Sorts the latest minute first. Comparing "90" with "45" gives 90 > 45 and returns -1, so the
     * 90 entry comes before the 45 entry. A null or non-integer minute such as "45+2" makes
     * Integer.valueOf throw NumberFormatException.
     */
    @Override
    public int compareTo(@NonNull Timeline o) {
        int minute0 = Integer.valueOf(minute);
        int minute1 = Integer.valueOf(o.getMinute());
        if (minute0 < minute1) {
            return 1;
        } else if (minute0 > minute1) {
            return -1;
        }
        return 0;
    }

    /**
     * An inner non-static class, so each instance needs an enclosing Timeline to be created.
     */
    public class Events {
        public String eventDesc;
        public String person;

        public String getEventDesc() {
            return eventDesc;
        }

        public String getPerson() {
            return person;
        }

        public void setEventDesc(String eventDesc) {
            this.eventDesc = eventDesc;
        }

        public void setPerson(String person) {
            this.person = person;
        }
    }

    /**
     * These constants are compile-time strings, which is why they are allowed as static members of
     * this inner class.
     */
    public class EventsCategory {
        public static final String YELLOW = "Yellow";          //代表黄牌
        public static final String RED = "Red";               //代表红牌
        public static final String YELLOW_RED = "YellowRed";  //代表两黄变一红
        public static final String GOAL = "Goal";              //代表进球
        public static final String OWN_GOAL = "OwnGoal";      //代表乌龙球
        public static final String PENALTY = "Penalty";        //代表点球
        public static final String PENALTY_SAVED = "PenaltySaved"; //代表点球被扑出
        public static final String PLAYER_OUT = "PlayerOut";        //代表换人Out
        public static final String PLAYER_IN = "PlayerIn";         //代表换人In
        public static final String ASSIST = "Assist";         //代表助攻
    }
}
