/*
 * Holds one video item of a news feed: Room stores it as a table row, and Android passes it
 * between components as a Parcelable. Room keeps the plain fields, stores coverUrls through
 * ListConverters and flattens publisher into the same row. Fields marked @Ignore live only in
 * memory and, for most of them, in the Parcel. The showStyle value "200" switches the media type
 * and the share link together. Comment time and location are not held in fields; they are read and
 * written through CircleHelper, which is passed this object.
 */
package com.fentedex.news.data;

import com.fentedex.common.data.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.fentedex.news.circle.ICircle;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Objects;

import app.context.AppContext;
import app.core.news.circle.CircleHelper;
import app.feed.TypedItem;
import app.offline.select.AppUtils;

@Entity()
@TypeConverters(ListConverters.class)
public class ListVideo extends BaseData implements Parcelable, TypedItem, ICircle {

    /**
     * Fixed item type 1 for every ListVideo; LocationModel reports -14 through the same method.
     */
    @Override
    public int getType() {
        return 1;
    }

    /**
     * Leaves every field at its default; the Parcel constructor below is the other way an instance
     * is built here.
     */
    public ListVideo() {

    }

    public String id;

    public String title;

    public String videoUrl;

    /**
     * The first entry doubles as the share image, and a null or empty list means there is no share
     * image.
     */
    @TypeConverters(ListConverters.class)
    public List<String> coverUrls;

    /**
     * Room does not store this list, but writeToParcel and the Parcel constructor still carry it.
     */
    @Ignore
    public List<String> fuzzyImgUrls;

    /**
     * Embedded puts the publisher's columns into this entity's own row rather than a separate
     * table; publisher also takes part in equals.
     */
    @Embedded
    public ArticleSource publisher;

    public String duration;

    public String releaseTime;

    public String commentId;

    public int commentNum;

    public int likeNum;

    public String topicId;

    public int contentType;

    public int height;

    public int width;

    public String like;

    @Nullable
    public String language;

    /**
     * The value "200" selects media type 2001 and the news_lannetro_detail link. Any other value,
     * including null, takes the default path.
     */
    @Nullable
    public String showStyle;

    @Nullable
    public String sourceType;

    public long postTime;

    /**
     * This flag and the two below are runtime-only for Room, start false, and each crosses the
     * Parcel as one byte.
     */
    @Ignore
    public boolean isPlayed = false;

    @Ignore
    public boolean isShare = false;

    @Ignore
    public boolean isUpload = false;

    @Ignore
    public String youtubeUrl;

    @Ignore
    public String gifUrl;

    /**
     * Written as the last byte of the Parcel, after gifUrl, and read back in the same final
     * position.
     */
    @Ignore
    public boolean use_youtube_api;

    public long durationNum;

    public long size;

    public int viewNum;

    public int shareNum;

    @Override
    public ArticleSource getArticleSource() {
        return publisher;
    }

    @Override
    public int getCommentNum() {
        return commentNum;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLike() {
        return like;
    }

    @Override
    public String getSourceType() {
        return "1";
    }

    /**
     * Calling equals on the constant first means a null showStyle gives 2000 instead of throwing.
     */
    @Override
    public int getMediaType() {
        return "200".equals(showStyle) ? 2001 : 2000;
    }

    @Override
    public String getShareImg() {
        if (coverUrls == null || coverUrls.isEmpty()) {
            return null;
        }
        return coverUrls.get(0);
    }

    public String getShareNativeLink() {
        if ("200".equals(showStyle)) {
            return String.format("morebuzz://%s?id=%s", "news_lannetro_detail", id);
        }
        return String.format("morebuzz://%s?id=%s", "news_video_detail", id);
    }

    @Override
    public int getShareNum() {
        return shareNum;
    }

    /**
     * Both branches pass the same id and native link to AppUtils.buildVideoShareText, so the text
     * can differ only through the link that showStyle picks.
     */
    @Override
    public String getShareText() {
        if ("200".equals(showStyle)) {
            String url = AppUtils.buildVideoShareText(id, getShareNativeLink());
            AppContext.context.getResources().getString(R.string.share_download_tip);
            return url;
        }
        return AppUtils.buildVideoShareText(id, getShareNativeLink());
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * The time is not stored on this object; CircleHelper supplies it, given this item.
     */
    @Override
    public long getCommentTime() {
        return CircleHelper.getCommentTime(this);
    }

    @Override
    public void setCommentTime(long commentTime) {
        CircleHelper.setCommentTime(this, commentTime);
    }

    /**
     * Also resolved by CircleHelper from this item rather than from a field.
     */
    @Override
    public Location getLocation() {
        return CircleHelper.getLocation(this);
    }

    @Override
    public int getLikeNum() {
        return likeNum;
    }

    public void setLike(String like) {
        this.like = like;
    }

    /**
     * Requires the exact class, so a subclass instance never equals a ListVideo. It compares id,
     * title, videoUrl and publisher, and Objects.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ListVideo.class != o.getClass()) return false;
        ListVideo listVideo = (ListVideo) o;
        if (!Objects.equals(id, listVideo.id)) return false;
        if (!Objects.equals(title, listVideo.title)) return false;
        if (!Objects.equals(videoUrl, listVideo.videoUrl)) return false;
        return Objects.equals(publisher, listVideo.publisher);
    }

    /**
     * Uses only id and title, a subset of what equals compares, so equal objects still hash alike.
     * For example, a null id and a null title give 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    /**
     * Lists most fields; fuzzyImgUrls, use_youtube_api and repostNum are left out.
     */
    @Override
    public String toString() {
        return "ListVideo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", coverUrls=" + coverUrls +
                ", publisher=" + publisher +
                ", duration='" + duration + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", commentId='" + commentId + '\'' +
                ", commentNum=" + commentNum +
                ", likeNum=" + likeNum +
                ", topicId='" + topicId + '\'' +
                ", contentType=" + contentType +
                ", height=" + height +
                ", width=" + width +
                ", like='" + like + '\'' +
                ", language='" + language + '\'' +
                ", showStyle='" + showStyle + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", postTime=" + postTime +
                ", durationNum=" + durationNum +
                ", size=" + size +
                ", viewNum=" + viewNum +
                ", shareNum=" + shareNum +
                ", isPlayed=" + isPlayed +
                ", isShare=" + isShare +
                ", isUpload=" + isUpload +
                ", youtubeUrl='" + youtubeUrl + '\'' +
                ", gifUrl='" + gifUrl + '\'' +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on only one side shifts every later read. Each boolean comes back true for any
     * non-zero byte.
     */
    public ListVideo(Parcel in) {
        id = in.readString();
        title = in.readString();
        videoUrl = in.readString();
        coverUrls = in.createStringArrayList();
        fuzzyImgUrls = in.createStringArrayList();
        // Passing ArticleSource's class loader lets the nested publisher be rebuilt from the
        // Parcel.
        publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        duration = in.readString();
        releaseTime = in.readString();
        commentId = in.readString();
        commentNum = in.readInt();
        likeNum = in.readInt();
        topicId = in.readString();
        contentType = in.readInt();
        height = in.readInt();
        width = in.readInt();
        like = in.readString();
        language = in.readString();
        showStyle = in.readString();
        sourceType = in.readString();
        postTime = in.readLong();
        durationNum = in.readLong();
        size = in.readLong();
        viewNum = in.readInt();
        shareNum = in.readInt();
        isPlayed = in.readByte() != 0;
        isShare = in.readByte() != 0;
        isUpload = in.readByte() != 0;
        youtubeUrl = in.readString();
        gifUrl = in.readString();
        use_youtube_api = in.readByte() != 0;
    }

    /**
     * This write order is the contract the Parcel constructor reads back. flags is passed on to
     * the nested publisher.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeStringList(coverUrls);
        dest.writeStringList(fuzzyImgUrls);
        dest.writeParcelable(publisher, flags);
        dest.writeString(duration);
        dest.writeString(releaseTime);
        dest.writeString(commentId);
        dest.writeInt(commentNum);
        dest.writeInt(likeNum);
        dest.writeString(topicId);
        dest.writeInt(contentType);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeString(like);
        dest.writeString(language);
        dest.writeString(showStyle);
        dest.writeString(sourceType);
        dest.writeLong(postTime);
        dest.writeLong(durationNum);
        dest.writeLong(size);
        dest.writeInt(viewNum);
        dest.writeInt(shareNum);
        dest.writeByte((byte) (isPlayed ? 1 : 0));
        dest.writeByte((byte) (isShare ? 1 : 0));
        dest.writeByte((byte) (isUpload ? 1 : 0));
        dest.writeString(youtubeUrl);
        dest.writeString(gifUrl);
        dest.writeByte((byte) (use_youtube_api ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild ListVideo objects and arrays from a
     * Parcel.
     */
    public static final Creator<ListVideo> CREATOR = new Creator<ListVideo>() {
        @Override
        public ListVideo createFromParcel(Parcel in) {
            return new ListVideo(in);
        }

        @Override
        public ListVideo[] newArray(int size) {
            return new ListVideo[size];
        }
    };

    /**
     * Kept only in memory: Room ignores it and neither Parcel method writes or reads it, so a
     * rebuilt copy holds 0.
     */
    @Ignore
    public int repostNum;

    @Override
    public int getRepostNum() {
        return repostNum;
    }
}
