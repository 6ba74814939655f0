/*
 * Defines a Room row in the list_notification table for one received push notification, keyed by
 * notificationId. It holds display text, an image URL, an action URL, a read flag stored as an int
 * and the push time in milliseconds. itemGroup sorts a notification into a bucket by push time
 * relative to the device's current day, and compareTo orders notifications newest first.
 */
package com.fentedex.news.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;
import java.util.Date;

@Entity(tableName = "list_notification")
public class ListNotification implements Comparable<ListNotification> {

    @NonNull
    @PrimaryKey
    public String notificationId;
    public String imgUrl;
    /**
     * 一级分类
     */
    public int type;
    public String specialCoverageId;
    public String actionUrl;

    public String title;
    public String author;
    public String content;
    public int isRead;
    public long pushTime;
    //视频播放时长
    public String duration;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsRead() {
        return isRead;
    }

    @NonNull
    public String getNotificationId() {
        return notificationId;
    }

    public long getPushTime() {
        return pushTime;
    }

    public String getSpecialCoverageId() {
        return specialCoverageId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns 0 for today, 1 for yesterday, 2 for the day before and 3 for anything older,
     * measured against local-time day starts. For example, a notification pushed yesterday at
     * 23:00 is below today's start but at or above yesterday's, so it gets 1.
     */
    public int itemGroup() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        long todayStartTimeMills = calendar.getTimeInMillis();
        // Each step back moves one calendar day from the previous boundary, so the three
        // thresholds are today's, yesterday's and the previous day's starts.
        calendar.add(Calendar.DATE,-1);
        long yesterdayStartTimeMills = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE,-1);
        long earlyStartTimeMills = calendar.getTimeInMillis();
        if (pushTime >= todayStartTimeMills) {
            return 0;
        } else if (pushTime >= yesterdayStartTimeMills) {

            return 1;
        } else if (pushTime >= earlyStartTimeMills) {

            return 2;
        } else {

            return 3;
        }
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setNotificationId(@NonNull String notificationId) {
        this.notificationId = notificationId;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setSpecialCoverageId(String specialCoverageId) {
        this.specialCoverageId = specialCoverageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(@NonNull ListNotification o) {
        // Arguments are swapped so that a larger pushTime sorts first; Long.compare avoids the
        // overflow that subtracting two longs and casting to int could cause.
        return Long.compare(o.pushTime, pushTime);
    }

}
