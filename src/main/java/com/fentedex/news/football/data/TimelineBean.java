package com.fentedex.news.football.data;

/**
 * One row of the match timeline. type selects the row layout; data holds a TimelineItemData for
 * event rows and the marker's type number for marker rows.
 */
public class TimelineBean {
    public Object data;
    public int type;
}
