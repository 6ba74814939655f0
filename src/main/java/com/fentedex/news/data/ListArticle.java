/*
 * Describes one feed item that Room stores as a table row and that Android passes between
 * components as a Parcelable. The numeric showStyle from the feed is the key input: getType turns
 * it into a content-type code, and getSourceType, getMediaType, getShareNativeLink and
 * getShareText all work from that code rather than from showStyle. The Parcel constructor and
 * writeToParcel walk the same long field sequence, so the two must always change together.
 * Equality uses the id when it is non-empty and otherwise compares showStyle and several attached
 * lists.
 */
package com.fentedex.news.data;

import com.fentedex.common.data.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Objects;

import app.context.AppContext;
import app.config.AppConfig;
import app.country.CountryManager;
import app.offline.select.AppUtils;

@Entity
@TypeConverters({ListConverters.class})
public class ListArticle extends BaseData implements Parcelable, ICircle {

    public static final int SHOW_STYLE_YOUTUBE_HEADLINE = 501;

    // Rebuilds articles through the Parcel constructor, which must read fields in exactly the
    // order writeToParcel wrote them.
    public static final Parcelable.Creator<ListArticle> CREATOR = new Parcelable.Creator<ListArticle>() {
        @Override
        public ListArticle createFromParcel(Parcel in) {
            return new ListArticle(in);
        }

        @Override
        public ListArticle[] newArray(int size) {
            return new ListArticle[size];
        }
    };

    // Starts empty rather than null, so equals and hashCode fall back to comparing showStyle and
    // attached lists until a real id is assigned.
    public String id = "";

    // Raw layout code from the feed; getType translates it, and every share and source-type
    // decision in this class goes through that translation.
    public int showStyle;

    public int subStyle;

    public int sourceType;

    public String headerLogoUrl;
    public String title;
    // Embedded, so the publisher's columns sit in this row with a pub_ prefix; it starts as an
    // empty source for the no-argument constructor, but the Parcel constructor replaces it with
    // whatever was written, null included.
    @Embedded(prefix = "pub_")
    public ArticleSource publisher = new ArticleSource();
    public String releaseTime;

    @Ignore
    public Location location;

    public long postTime;
    @Deprecated
    public long updateTime;
    public String commentId;
    public int commentNum;
    @Ignore
    public String like;
    public int likeNum;
    // When non-empty, it makes a showStyle of 5 resolve to type 15 instead of 150 in getType.
    public List<MicroBlog> microblogVOS;
    //转发数量
    @Ignore
    public int shareNum;

    @Ignore
    public boolean isShare;

    //内容  body
    @Ignore
    public String body;

    public List<String> imgUrls;

    @Ignore
    public List<String> fuzzyImgUrls;

    public String originUrl;

    public String topicId;

    public int contentType;
    @Ignore
    public List<String> firstCategories;

    @Ignore
    public boolean isClicked;

    @Ignore
    public List<FollowLabelData> follows;

    @Ignore
    public Match footballMatch;

    @Ignore
    public List<Match> footballMatches;

    @Ignore
    public boolean isRelated;

    @Ignore
    public boolean isShowRelatedNews = true;

    //视频专辑数据
    @Ignore
    public List<ListVideo> videos;

    //tribe专辑数据
    @Ignore
    public List<TribeInfo> tribeVOS;

    @Ignore
    public boolean showTribeTip = false;

    @Ignore
    public boolean isAudio;
    @Ignore
    public boolean isSummary;
    @Ignore
    public AudioVO audioVO;
    @Ignore
    public boolean isAudioPlaying;
    @Ignore
    public boolean isEditorPicks;

    @Ignore
    public boolean isPreLoad;
    @Ignore
    public TopicVOBean topicVO;
    @Ignore
    public SpecialCoverageVOBean specialCoverageVO;
    @Ignore
    public List<RelatedTopicsBean> relatedTopics;
    @Ignore
    public VoteData voteVO;

    @Ignore
    public String backgroundPic;

    public List<HashTag> hashTag;

    @Ignore
    public int originalMode;

    @Ignore
    public int indexOfRecommend;

    // Nested article for reposted content; it is written and read as a Parcelable, so a chain of
    // reposts is parceled recursively.
    @Ignore
    public ListArticle originContent;
    @Ignore
    public String originDeleteReason;
    @Ignore
    public int repostNum;
    @Ignore
    public boolean isTop;

    @Ignore
    public TribeInfo tribeInfo;

    @Ignore
    public FollowRecommendListData recommendListData;

    @Ignore
    public boolean isFeatured;

    @Ignore
    public long commentTime;

    // The four assignments repeat the field initializer values, so an article built this way shows
    // related news and hides the tribe tip and the top and featured marks.
    public ListArticle(){
        isShowRelatedNews = true;
        showTribeTip = false;
        isTop = false;
        isFeatured = false;
    }

    @Override
    public int getCommentNum() {
        return commentNum;
    }

    // Narrows the superclass clone result to ListArticle so callers get the concrete type without
    // a cast.
    @Override
    @NonNull
    public ListArticle clone() throws CloneNotSupportedException {
        return (ListArticle) super.clone();
    }

    // Resolves labels from the application's string resources; subStyle values 11, 12 and 13 share
    // one label, and any other value yields an empty string.
    public String getSubTitle() {
        switch (subStyle) {
            case 1:
                return AppContext.app.getString(R.string.latest);
            case 2:
                return AppContext.app.getString(R.string.headline);
            case 3:
                return AppContext.app.getString(R.string.hot);

            case 11:
            case 12:
            case 13:
                return AppContext.app.getString(R.string.live);
            default:
                return "";
        }

    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    @Override
    public int getLikeNum() {
        return likeNum;
    }

    @Override
    public int getShareNum() {
        return shareNum;
    }

    // Derives the code from getType, not from the stored sourceType field. For example, showStyle
    // 5 with no microblogs gives type 150 and returns "4"; showStyle 201 or 202 gives type 6 and
    // returns "1", the same as type 4 from showStyle 200; any type without a branch returns "0".
    @Override
    public String getSourceType() {
        int type = getType();
        if (type == 7000 || type == 16 || type == 150 || type == 15) {
            return "4";
        }
        if (type == 4) {
            return "1";
        }
        if (type == 7002) {
            return "12";
        }
        if (type == 6) {
            return "1";
        }
        if (type == 10) {
            return "6";
        }
        if (type == 6000) {
            return "10";
        }
        if (type == 11) {
            return "7";
        }
        return "0";
    }

    @Override
    public long getCommentTime() {
        return commentTime;
    }

    @Override
    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    @Override
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public int getMediaType() {
        return getType();
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    /**
     * Maps showStyle to the content type used for display and sharing.
     */
    @Override
    public int getType() {
        // Each showStyle maps to one fixed code except 5, whose result depends on microblogVOS; an
        // unlisted showStyle yields -100000, which matches no branch in getSourceType,
        // getShareNativeLink or getShareText.
        switch (showStyle) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return -12;
            case 5:
                // A null or empty microblog list gives 150 and a populated one gives 15;
                // getSourceType and getShareText treat both alike.
                return microblogVOS != null && microblogVOS.size() > 0 ? 15 : 150;
            case 6:
                return 16;
            case 7:
                return 7;
            case 8:
                return 11;
            case 9:
                return 19;
            case 10:
                return 12;
            case 11:
                return 20;
            case 51:
                return 7000;
            case 52:
                return 7002;
            case 100:
                return -9;
            case 200:
                return 4;
            case 201:
            case 202:
                return 6;
            case 300:
                return 8;
            case 400:
                return 9;
            case 401:
                return 10;
            case 500:
                return 21;
            case SHOW_STYLE_YOUTUBE_HEADLINE:
                return 22;
            case 600:
                return 6000;
            case 700:
                return -24;
            case 800:
                return 30;
            default:
                return -100000;

        }
    }

    @Override
    public int getRepostNum() {
        return repostNum;
    }

    // Uses the first image URL as the share image and returns null when the list is null or empty.
    @Override
    public String getShareImg() {
        return imgUrls != null && !imgUrls.isEmpty() ? imgUrls.get(0) : null;
    }

    @Override
    public ArticleSource getArticleSource() {
        return publisher;
    }

    /**
     * @return native页面地址，其他类型返回null
     */
    public String getShareNativeLink() {
        int type = getType();
        String link = null;
        if (type == 10) {
            link = AppUtils.buildPodcastUrl(id);
        } else if (type == 6000) {
            link = AppUtils.buildVoteUrl(id);
        } else if (type == 21) {
            link = String.format("morebuzz://%s?id=%s", "news_live_detail", id);
        }
        return link;
    }

    @Override
    public String getShareText() {
        String shareUrl;
        int type = getType();
        // These five types come from showStyle 51, 52, 6 and 5, and all share the microblog detail
        // page.
        if (type == 7000 ||
                type == 7002 ||
                type == 16 ||
                type == 150 ||
                type == 15) {

            // Joins the configured home URL, the id, the saved language and country, and encoded
            // parameters derived from the in-app microblog link, then ends with a newline.
            shareUrl = AppConfig.homeUrl + "microblogs_detail?id=" + id
                    + String.format("&lang=%s&country=%s", CountryManager.getSavedLanguage(), CountryManager.getSavedCountryCode())
                    + AppUtils.encodeShareParams(AppUtils.buildMicroBlogUrl(id))
                    + "\n";

        } else if (type == 6 || type == 2000) {
            // Video items share the first video's own share text, or an empty string when there
            // are no videos.
            shareUrl = videos != null && videos.size() > 0 ? videos.get(0).getShareText() : "";
        } else if (type == 10 || type == 6000 || type == 21) {
            // Wraps the deep link from getShareNativeLink, which is non-null for exactly these
            // three types.
            shareUrl = AppUtils.buildShareUrl(getShareNativeLink());
        } else {
            // Every other type, including the -100000 fallback, is shared as a web article page
            // with the same lang and country query and a trailing newline.
            shareUrl = AppConfig.homeUrl + "article/" + id
                    + String.format("?lang=%s&country=%s", CountryManager.getSavedLanguage(), CountryManager.getSavedCountryCode())
                    + AppUtils.encodeShareParams(AppUtils.buildArticleUrl(id, false))
                    + "\n";
        }
        return shareUrl;
    }

    // Reads fields in the same order and with the same widths as writeToParcel; adding, removing
    // or reordering a field on one side without the other shifts every later read. Booleans travel
    // as a single byte, where non-zero means true.
    public ListArticle(Parcel in) {
        id = in.readString();
        showStyle = in.readInt();
        subStyle = in.readInt();
        sourceType = in.readInt();
        headerLogoUrl = in.readString();
        title = in.readString();
        publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        releaseTime = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        postTime = in.readLong();
        updateTime = in.readLong();
        commentId = in.readString();
        commentNum = in.readInt();
        like = in.readString();
        likeNum = in.readInt();
        // A list written as null comes back as null rather than as an empty list.
        microblogVOS = in.createTypedArrayList(MicroBlog.CREATOR);
        shareNum = in.readInt();
        isShare = in.readByte() != 0;
        body = in.readString();
        imgUrls = in.createStringArrayList();
        fuzzyImgUrls = in.createStringArrayList();
        originUrl = in.readString();
        topicId = in.readString();
        contentType = in.readInt();
        firstCategories = in.createStringArrayList();
        isClicked = in.readByte() != 0;
        follows = in.createTypedArrayList(FollowLabelData.CREATOR);
        footballMatch = in.readParcelable(Match.class.getClassLoader());
        footballMatches = in.createTypedArrayList(Match.CREATOR);
        isRelated = in.readByte() != 0;
        isShowRelatedNews = in.readByte() != 0;
        videos = in.createTypedArrayList(ListVideo.CREATOR);
        tribeVOS = in.createTypedArrayList(TribeInfo.CREATOR);
        showTribeTip = in.readByte() != 0;
        isAudio = in.readByte() != 0;
        isSummary = in.readByte() != 0;
        audioVO = in.readParcelable(AudioVO.class.getClassLoader());
        isAudioPlaying = in.readByte() != 0;
        isEditorPicks = in.readByte() != 0;
        isPreLoad = in.readByte() != 0;
        topicVO = in.readParcelable(TopicVOBean.class.getClassLoader());
        specialCoverageVO = in.readParcelable(SpecialCoverageVOBean.class.getClassLoader());
        relatedTopics = in.createTypedArrayList(RelatedTopicsBean.CREATOR);
        voteVO = in.readParcelable(VoteData.class.getClassLoader());
        backgroundPic = in.readString();
        hashTag = in.createTypedArrayList(HashTag.CREATOR);
        originalMode = in.readInt();
        indexOfRecommend = in.readInt();
        originContent = in.readParcelable(ListArticle.class.getClassLoader());
        originDeleteReason = in.readString();
        repostNum = in.readInt();
        tribeInfo = in.readParcelable(TribeInfo.class.getClassLoader());
        recommendListData = in.readParcelable(FollowRecommendListData.class.getClassLoader());
        isTop = in.readByte() != 0;
        isFeatured = in.readByte() != 0;
        commentTime = in.readLong();
    }

    // Writes every field, including the @Ignore ones Room does not store, so a parceled article
    // keeps in-memory state such as isClicked and isAudioPlaying. The order here is the contract
    // the Parcel constructor reads back.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(showStyle);
        dest.writeInt(subStyle);
        dest.writeInt(sourceType);
        dest.writeString(headerLogoUrl);
        dest.writeString(title);
        dest.writeParcelable(publisher, flags);
        dest.writeString(releaseTime);
        dest.writeParcelable(location, flags);
        dest.writeLong(postTime);
        dest.writeLong(updateTime);
        dest.writeString(commentId);
        dest.writeInt(commentNum);
        dest.writeString(like);
        dest.writeInt(likeNum);
        dest.writeTypedList(this.microblogVOS);
        dest.writeInt(this.shareNum);
        dest.writeByte(this.isShare ? (byte) 1 : 0);
        dest.writeString(this.body);
        dest.writeStringList(this.imgUrls);
        dest.writeStringList(this.fuzzyImgUrls);
        dest.writeString(this.originUrl);
        dest.writeString(this.topicId);
        dest.writeInt(this.contentType);
        dest.writeStringList(firstCategories);
        dest.writeByte(this.isClicked ? (byte) 1 : 0);
        dest.writeTypedList(this.follows);
        dest.writeParcelable(footballMatch, flags);
        dest.writeTypedList(this.footballMatches);
        dest.writeByte(isRelated ? (byte) 1 : 0);
        dest.writeByte(isShowRelatedNews ? (byte) 1 : 0);
        dest.writeTypedList(videos);
        dest.writeTypedList(tribeVOS);
        dest.writeByte(showTribeTip ? (byte) 1 : 0);
        dest.writeByte(isAudio ? (byte) 1 : 0);
        dest.writeByte(isSummary ? (byte) 1 : 0);
        dest.writeParcelable(audioVO, flags);
        dest.writeByte(isAudioPlaying ? (byte) 1 : 0);
        dest.writeByte(isEditorPicks ? (byte) 1 : 0);
        dest.writeByte(isPreLoad ? (byte) 1 : 0);
        dest.writeParcelable(topicVO, flags);
        dest.writeParcelable(specialCoverageVO, flags);
        dest.writeTypedList(relatedTopics);
        dest.writeParcelable(voteVO, flags);
        dest.writeString(backgroundPic);
        dest.writeTypedList(hashTag);
        dest.writeInt(originalMode);
        dest.writeInt(indexOfRecommend);
        dest.writeParcelable(this.originContent, flags);
        dest.writeString(this.originDeleteReason);
        dest.writeInt(repostNum);
        dest.writeParcelable(this.tribeInfo, flags);
        dest.writeParcelable(this.recommendListData, flags);
        dest.writeByte(isTop ? (byte) 1 : 0);
        dest.writeByte(isFeatured ? (byte) 1 : 0);
        dest.writeLong(commentTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || ListArticle.class != obj.getClass()) {
            return false;
        }
        ListArticle news = (ListArticle) obj;

        // A non-empty id decides equality on its own, so two copies of the same article with
        // different counts or flags still compare equal.
        if (!TextUtils.isEmpty(id)) {
            return id.equals(news.id);
        } else {
            // Without an id, items are matched by showStyle plus the tribe, video, follow,
            // related-topic and match lists, using each list's own equals.
            return showStyle == news.showStyle
                    && Objects.equals(tribeVOS, news.tribeVOS)
                    && Objects.equals(videos, news.videos)
                    && Objects.equals(follows, news.follows)
                    && Objects.equals(relatedTopics, news.relatedTopics)
                    && Objects.equals(footballMatches, news.footballMatches);
        }
    }

    @Override
    public int hashCode() {
        // An id-based match hashes the id, and a list-based match hashes only showStyle, one of
        // the values that branch of equals compares.
        return !TextUtils.isEmpty(id) ? id.hashCode() : Objects.hash(showStyle);
    }

}
