/*
 * Pairs timeline entries with a match status string. Events keep the order they were set in, since
 * nothing here sorts them.
 */
package com.fentedex.news.football.data;

import java.util.List;

public class TimelineModel {
    public List<Timeline> events;
    public String matchStatus;

    public List<Timeline> getEvents() {
        return events;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setEvents(List<Timeline> events) {
        this.events = events;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

}
