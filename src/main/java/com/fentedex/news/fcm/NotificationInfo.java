/*
 * Carries one notification's display and tracking fields between components as a Parcelable,
 * whether it came from a push or was built locally from a listed article. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR relies on that order to
 * rebuild instances. getNotificationType reads the type from a raw push data map, filtered by
 * country.
 */
package com.fentedex.news.fcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;

import java.util.List;
import java.util.Map;

import app.country.CountryManager;
import app.support.StringConcat;

public class NotificationInfo implements Parcelable {
    public static final Parcelable.Creator<NotificationInfo> CREATOR = new Parcelable.Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel parcel) {
            return new NotificationInfo(parcel);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };
    public String articleId;
    public String channel;
    public String content;
    public String duration;
    public String extraParam1;
    public String extraParam2;
    public String extraParam3;
    public String extraParam4;
    public String imageUrl;
    public boolean isNew;
    /**
     * 0 when no push message ID was supplied; only positive values are tracked on click.
     */
    public long msgId;
    public String publisherName;
    public String source;
    public String targetUrl;
    @Nullable
    public String type;
    public String title;
    public long timestamp;

    @Override
    public int describeContents() {
        return 0;
    }

    public NotificationInfo() {
    }

    public static NotificationInfo fromArticle(ListArticle listArticle) {
        NotificationInfo notificationInfo = new NotificationInfo();
        if (listArticle != null) {
            notificationInfo.content = listArticle.title;
            // Takes the first image URL, or null when the list is null or empty.
            notificationInfo.imageUrl = (listArticle.imgUrls == null || listArticle.imgUrls.isEmpty()) ? null : listArticle.imgUrls.get(0);
            notificationInfo.articleId = listArticle.id;
            ArticleSource articleSource = listArticle.publisher;
            if (articleSource != null) {
                notificationInfo.publisherName = articleSource.name;
            }
            notificationInfo.timestamp = System.currentTimeMillis();
            int contentType = listArticle.getContentType();
            if (contentType == 0) {
                notificationInfo.type = "article";
                notificationInfo.targetUrl = StringConcat.concat(StringConcat.builder("morebuzz://news_article_detail?id="), listArticle.id, "&isLocal=true");
            } else if (contentType == 2) {
                // Micro-blog items fall back to the first micro-blog thumbnail only when the
                // article itself had no image.
                if (TextUtils.isEmpty(notificationInfo.imageUrl)) {
                    List<MicroBlog> microblogVOS = listArticle.microblogVOS;
                    notificationInfo.imageUrl = (microblogVOS == null || microblogVOS.isEmpty()) ? null : listArticle.microblogVOS.get(0).thumbnail;
                }
                notificationInfo.targetUrl = StringConcat.builder("morebuzz://micro_blog_detail?id=").append(listArticle.id).toString();
            }
        }
        notificationInfo.source = "local";
        return notificationInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.articleId);
        parcel.writeString(this.targetUrl);
        parcel.writeString(this.type);
        parcel.writeString(this.channel);
        parcel.writeString(this.duration);
        parcel.writeString(this.publisherName);
        parcel.writeString(this.source);
        // Longs and the flag byte sit between the strings, so adding or reordering a field here
        // needs the identical change in the Parcel constructor.
        parcel.writeLong(this.timestamp);
        parcel.writeByte(this.isNew ? (byte) 1 : 0);
        parcel.writeLong(this.msgId);
        parcel.writeString(this.extraParam1);
        parcel.writeString(this.extraParam2);
        parcel.writeString(this.extraParam3);
        parcel.writeString(this.extraParam4);
    }

    public NotificationInfo(Parcel parcel) {
        this.title = parcel.readString();
        this.content = parcel.readString();
        this.imageUrl = parcel.readString();
        this.articleId = parcel.readString();
        this.targetUrl = parcel.readString();
        this.type = parcel.readString();
        this.channel = parcel.readString();
        this.duration = parcel.readString();
        this.publisherName = parcel.readString();
        this.source = parcel.readString();
        this.timestamp = parcel.readLong();
        // Any non-zero byte reads back as true; writeToParcel writes only 1 or 0.
        this.isNew = parcel.readByte() != 0;
        this.msgId = parcel.readLong();
        this.extraParam1 = parcel.readString();
        this.extraParam2 = parcel.readString();
        this.extraParam3 = parcel.readString();
        this.extraParam4 = parcel.readString();
    }

    /**
     * Returns the map's type only when operId is missing, empty or equal to the current country
     * ID. For example, an operId matching the country returns its type, while a different operId
     * returns null, as does a null or empty map.
     */
    public static String getNotificationType(Map<String, String> map) {
        String type;
        if (map == null || map.isEmpty()) {
            return null;
        }
        String operId = map.get("operId");
        if (TextUtils.isEmpty(operId) || operId.equals(CountryManager.getCountryId())) {
            type = map.get("type");
        } else {
            type = null;
        }
        return type;
    }
}
