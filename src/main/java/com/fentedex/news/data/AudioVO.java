/*
 * Audio item in a circle feed, stored by Room, parceled and exposed through ICircle. The publisher
 * is embedded as ArticleSource columns, and coverUrls is stored through ListConverters. For
 * ICircle it returns fixed media and source types and derives share text and image from the id and
 * the covers. Comment time and location are handed to CircleHelper, since no field here holds
 * them. Identity rests only on id, audio URL, time and size, so items that differ only in counters
 * or title are equal.
 */
package com.fentedex.news.data;

import com.fentedex.common.data.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.fentedex.news.circle.ICircle;

import java.util.List;

import app.core.news.circle.CircleHelper;
import app.offline.select.AppUtils;

/**
 * ListConverters lets Room store the List<String> coverUrls field, which Room cannot map on its
 * own.
 */
@Entity
@TypeConverters(ListConverters.class)
public class AudioVO implements Parcelable, ICircle {

    public AudioVO() {
    }

    public String id;
    public String audioUrl;
    public long audioTime;
    public float audioSize;
    public String title;
    @Embedded
    public ArticleSource publisher;
    public String duration;//音频时长
    public String commentId;
    public int commentNum;
    public int likeNum;
    public String topicId;
    public int contentType;
    public int viewNum;
    public int shareNum;
    /**
     * Neither stored by Room nor written to the Parcel, so it reads 0 after either round trip.
     */
    @Ignore
    public int repostNum;
    public int showStyle;   // 显示样式
    /**
     * Numeric source type that is stored and parceled; getSourceType ignores it and returns a
     * fixed string.
     */
    public int sourceType;
    public String like;
    public String postTime;
    public String description;
    public List<String> coverUrls;

    /**
     * Only audioTime, audioSize, id and audioUrl decide equality, and instanceof lets a subclass
     * instance compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioVO)) return false;
        AudioVO audioVO = (AudioVO) o;
        return audioTime == audioVO.audioTime &&
                audioSize == audioVO.audioSize &&
                this.id.equals(audioVO.id) &&
                this.audioUrl.equals(audioVO.audioUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals; the long is folded to 32 bits with xor and the
        // float is taken by its raw bits.
        int result = 31 + (id == null ? 0 : id.hashCode());
        result = 31 * result + (audioUrl != null ? audioUrl.hashCode() : 0);
        result = 31 * result + (int) (audioTime ^ (audioTime >>> 32));
        result = 31 * result + Float.floatToIntBits(audioSize);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the four identity fields.
        return "AudioVO{" +
                "id='" + id + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", audioTime=" + audioTime +
                ", audioSize=" + audioSize +
                '}';
    }

    /**
     * Unparcels through the Parcel constructor.
     */
    public static final Creator<AudioVO> CREATOR = new Creator<AudioVO>() {
        @Override
        public AudioVO createFromParcel(Parcel in) {
            return new AudioVO(in);
        }

        @Override
        public AudioVO[] newArray(int size) {
            return new AudioVO[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public float getAudioSize() {
        return audioSize;
    }

    public String getTitle() {
        return this.title;
    }

    public ArticleSource getPublisher() {
        return this.publisher;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public int getViewNum() {
        return this.viewNum;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public String getPostTime() {
        return this.postTime;
    }

    public String getDescription() {
        return this.description;
    }

    public List<String> getCoverUrls() {
        return this.coverUrls;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public void setAudioSize(float audioSize) {
        this.audioSize = audioSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublisher(ArticleSource publisher) {
        this.publisher = publisher;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverUrls(List<String> coverUrls) {
        this.coverUrls = coverUrls;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * Returns 0 unless repostNum was assigned on this instance in memory, since it is neither
     * stored nor parceled.
     */
    @Override
    public int getRepostNum() {
        return repostNum;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }


    /**
     * Fixed at 10 for every audio item, whatever contentType or showStyle hold.
     */
    @Override
    public int getMediaType() {
        return 10;
    }

    @Override
    public String getSourceType() {
        // Fixed string "6"; the int field sourceType and setSourceType do not affect it.
        return "6";
    }

    @Override
    public String getShareText() {
        // Wraps the podcast link built from id into a share URL through AppUtils.
        return AppUtils.buildShareUrl(getShareNativeLink());
    }

    public String getShareNativeLink() {
        return AppUtils.buildPodcastUrl(id);
    }

    /**
     * First cover URL, or null when the list is null or empty.
     */
    @Override
    public String getShareImg() {
        List<String> urls = getCoverUrls();
        return (urls != null && !urls.isEmpty()) ? urls.get(0) : null;
    }

    @Override
    public ArticleSource getArticleSource() {
        // Returns the publisher field itself.
        return publisher;
    }

    /**
     * Changes only the stored int; getSourceType still returns "6".
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; repostNum is not among them and
     * stays 0.
     */
    public AudioVO(Parcel in) {
        this.id = in.readString();
        this.audioUrl = in.readString();
        this.audioTime = in.readLong();
        this.audioSize = in.readFloat();
        this.title = in.readString();
        // Uses ArticleSource's class loader to resolve its CREATOR; a null publisher written by
        // writeParcelable comes back null.
        this.publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        this.duration = in.readString();
        this.commentId = in.readString();
        this.commentNum = in.readInt();
        this.likeNum = in.readInt();
        this.topicId = in.readString();
        this.contentType = in.readInt();
        this.viewNum = in.readInt();
        this.shareNum = in.readInt();
        this.showStyle = in.readInt();
        this.sourceType = in.readInt();
        this.like = in.readString();
        this.postTime = in.readString();
        this.description = in.readString();
        // Rebuilds the cover list as an ArrayList, or null if null was written.
        this.coverUrls = in.createStringArrayList();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change here must be mirrored in the Parcel constructor, or every later field is read
        // at the wrong position.
        dest.writeString(this.id);
        dest.writeString(this.audioUrl);
        dest.writeLong(this.audioTime);
        dest.writeFloat(this.audioSize);
        dest.writeString(this.title);
        // Writes the publisher's class name and contents, so the reader needs a class loader that
        // can resolve ArticleSource.
        dest.writeParcelable(this.publisher, flags);
        dest.writeString(this.duration);
        dest.writeString(this.commentId);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.likeNum);
        dest.writeString(this.topicId);
        dest.writeInt(this.contentType);
        dest.writeInt(this.viewNum);
        dest.writeInt(this.shareNum);
        dest.writeInt(this.showStyle);
        dest.writeInt(this.sourceType);
        dest.writeString(this.like);
        dest.writeString(this.postTime);
        dest.writeString(this.description);
        // writeStringList accepts null, and createStringArrayList reads it back as null.
        dest.writeStringList(this.coverUrls);
    }

    /**
     * No field stores comment time; CircleHelper reads it for this item.
     */
    @Override
    public long getCommentTime() {
        return CircleHelper.getCommentTime(this);
    }

    @Override
    public void setCommentTime(long commentTime) {
        // CircleHelper keeps the value, since this class has no field for it.
        CircleHelper.setCommentTime(this, commentTime);
    }

    /**
     * Location likewise comes from CircleHelper rather than from a field.
     */
    @Override
    public Location getLocation() {
        return CircleHelper.getLocation(this);
    }

}
