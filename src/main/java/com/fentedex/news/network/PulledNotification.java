package com.fentedex.news.network;

/**
 * One notification of the pull request, as NotificationListFragment maps it into a
 * NotificationInfo.
 */
public class PulledNotification {
    public String type;
    public String url;
    public String picUrl;
    public String title;
    public String message;
    public String duration;
    public String postSource;
    public long pushTime;
    public String specialCoverageId;
    public String priority;
    public String detail;
}
