/*
 * Contract for circle feed items: ids, media and content types, share data, like, comment and
 * repost counters, publisher and location. It extends Parcelable so items can travel in Intents or
 * Bundles; only comment count and comment time can be set through it.
 */
package com.fentedex.news.circle;

import android.os.Parcelable;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.common.data.Location;

public interface ICircle extends Parcelable
{
    int getMediaType();

    String getId();

    int getContentType();

    String getTopicId();

    int getShareNum();

    String getShareText();

    String getShareImg();

    String getSourceType();

    String getLike();

    ArticleSource getArticleSource();

    void setCommentNum(int commentNum);

    void setCommentTime(long commentTime);

    int getLikeNum();

    long getCommentTime();

    int getCommentNum();

    Location getLocation();

    int getRepostNum();
}
