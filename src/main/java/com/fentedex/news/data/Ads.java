/*
 * Ad entry with image, link, text, position and a display window given as start and end times.
 * equals and hashCode use all six fields, and isAvailable decides whether the ad falls in its
 * window now.
 */
package com.fentedex.news.data;

import android.text.TextUtils;

public class Ads {
    public String imgUrl;
    public String linkUrl;
    public String text;
    /**
     * Holds the string "10" unless another value is assigned.
     */
    public String position = "10";
    public String startTime;
    public String endTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals an Ads.
        if (o == null || Ads.class != o.getClass()) return false;

        Ads ads = (Ads) o;

        // Each field counts as equal when both values are null or both hold equal strings.
        if (imgUrl != null ? !imgUrl.equals(ads.imgUrl) : ads.imgUrl != null) return false;
        if (linkUrl != null ? !linkUrl.equals(ads.linkUrl) : ads.linkUrl != null) return false;
        if (text != null ? !text.equals(ads.text) : ads.text != null) return false;
        if (startTime != null ? !startTime.equals(ads.startTime) : ads.startTime != null) return false;
        if (endTime != null ? !endTime.equals(ads.endTime) : ads.endTime != null) return false;
        return position != null ? position.equals(ads.position) : ads.position == null;
    }

    @Override
    public int hashCode() {
        // Built from the same six fields as equals, so equal ads hash alike.
        int result = imgUrl != null ? imgUrl.hashCode() : 0;
        result = 31 * result + (linkUrl != null ? linkUrl.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        return result;
    }

    /**
     * True only when both times and the image URL are non-empty and now, in epoch seconds, lies in
     * [startTime, endTime). With start 100 and end 200, now 100 is available and now 200 is not. A
     * non-numeric time makes Long.parseLong throw NumberFormatException.
     */
    public boolean isAvailable() {
       long now = System.currentTimeMillis() / 1000;
        return !TextUtils.isEmpty(startTime)
            && !TextUtils.isEmpty(endTime)
            && now < Long.parseLong(endTime)
            && now >= Long.parseLong(startTime)
            && !TextUtils.isEmpty(imgUrl);
        }
}
