/*
 * Describes a vote post in the circle feed: its counters, publisher, options and voting state,
 * exposed through ICircle, and it can be sent through a Parcel. Comment time and location are not
 * stored in fields; they are read from and written to CircleHelper, keyed by this object.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. topicVO,
 * specialCoverageVO, contentType and repostNum are not written, so a copy rebuilt from a Parcel
 * holds their defaults.
 */
package com.fentedex.news.data;

import com.fentedex.common.data.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fentedex.news.circle.ICircle;

import java.util.List;

import app.core.news.circle.CircleHelper;
import app.offline.select.AppUtils;

public class VoteData implements Parcelable, ICircle {
    public String id;
    public String title;

    /**
     * Starts as an empty ArticleSource, so a default-constructed vote has a non-null publisher.
     * The Parcel constructor replaces it with whatever readParcelable returns.
     */
    public ArticleSource publisher = new ArticleSource();

    public String topicId;
    public int commentNum;
    public int likeNum;
    public long postTime;
    public int viewNum;
    public int shareNum;
    public String like;
    public boolean isVoted;
    public String selectId;
    public String desc;
    public String backgroundPic;
    public int status;
    public int repostNum;

    public List<OptionsBean> options;

    public TopicVOBean topicVO;
    public SpecialCoverageVOBean specialCoverageVO;
    public int contentType;

    @Override
    public ArticleSource getArticleSource() {
        return publisher;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public int getRepostNum() {
        return repostNum;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    @Override
    public int getCommentNum() {
        return commentNum;
    }

    @Override
    public long getCommentTime() {
        // Comment time is held by CircleHelper, not in a field here, so it is not parcelled.
        return CircleHelper.getCommentTime(this);
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Location getLocation() {
        // Location comes from CircleHelper, as comment time does.
        return CircleHelper.getLocation(this);
    }

    @Override
    public int getMediaType() {
        // Every vote reports the same fixed media type.
        return 6000;
    }

    @Override
    public String getSourceType() {
        // Every vote reports the same fixed source type string.
        return "10";
    }

    @Override
    public String getLike() {
        return like;
    }

    @Override
    public int getLikeNum() {
        return likeNum;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public long getPostTime() {
        return postTime;
    }

    public ArticleSource getPublisher() {
        return publisher;
    }

    public String getSelectId() {
        return selectId;
    }

    @Override
    public String getShareImg() {
        // The share image is the vote's background picture.
        return backgroundPic;
    }

    public String getShareNativeLink() {
        // The deep link depends only on id.
        return AppUtils.buildVoteUrl(id);
    }

    @Override
    public String getShareText() {
        // Share text wraps the native vote link from getShareNativeLink in AppUtils.buildShareUrl.
        return AppUtils.buildShareUrl(getShareNativeLink());
    }

    @Override
    public int getShareNum() {
        return shareNum;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    public int getViewNum() {
        return viewNum;
    }

    public boolean isIsVoted() {
        return isVoted;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    @Override
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    @Override
    public void setCommentTime(long time) {
        CircleHelper.setCommentTime(this, time);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsVoted(boolean isVoted) {
        this.isVoted = isVoted;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setPublisher(ArticleSource publisher) {
        this.publisher = publisher;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses CREATOR to rebuild votes through the Parcel constructor below.
     */
    public static final Creator<VoteData> CREATOR = new Creator<VoteData>() {
        @Override
        public VoteData createFromParcel(Parcel parcel) {
            return new VoteData(parcel);
        }

        @Override
        public VoteData[] newArray(int i) {
            return new VoteData[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the read order in VoteData(Parcel) exactly. Adding a
        // field means adding it at the same position in both places.
        parcel.writeString(id);
        parcel.writeString(title);
        // flags are passed on so ArticleSource can honour them when it writes itself.
        parcel.writeParcelable(publisher, flags);
        parcel.writeString(topicId);
        parcel.writeInt(commentNum);
        parcel.writeInt(likeNum);
        parcel.writeLong(postTime);
        parcel.writeInt(viewNum);
        parcel.writeInt(shareNum);
        parcel.writeString(like);
        // The boolean is written as byte 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(isVoted ? (byte) 1 : (byte) 0);
        parcel.writeString(selectId);
        parcel.writeString(desc);
        parcel.writeString(backgroundPic);
        parcel.writeInt(status);
        // Each option is written with OptionsBean.writeToParcel. A null list is written as a
        // marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(options);
    }

    public VoteData() {
    }

    public VoteData(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        // The ArticleSource class loader is passed so that the Parcelable subclass can be found
        // when it is read.
        this.publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        this.topicId = in.readString();
        this.commentNum = in.readInt();
        this.likeNum = in.readInt();
        this.postTime = in.readLong();
        this.viewNum = in.readInt();
        this.shareNum = in.readInt();
        this.like = in.readString();
        this.isVoted = in.readByte() != 0;
        this.selectId = in.readString();
        this.desc = in.readString();
        this.backgroundPic = in.readString();
        this.status = in.readInt();
        // The list is read through OptionsBean.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        this.options = in.createTypedArrayList(OptionsBean.CREATOR);
    }


    /**
     * One choice in a vote, with its vote count, total count, percentage and selection flags.
     */
    public static class OptionsBean implements Parcelable {

        public String optionId;
        public String optionDesc;
        public int count;
        public boolean isSelected;
        public int totalCount;
        public boolean isVoted;
        public float percent;
        /**
         * Defaults to true and is not written to the Parcel, so a copy rebuilt from a Parcel
         * always has it true.
         */
        public boolean canVoted = true;

        public int getCount() {
            return count;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public String getOptionId() {
            return optionId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel parcel) {
                return new OptionsBean(parcel);
            }

            @Override
            public OptionsBean[] newArray(int i) {
                return new OptionsBean[i];
            }
        };


        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The order here must match the OptionsBean(Parcel) constructor. canVoted is left out
            // on purpose of the format, so it is not restored.
            parcel.writeString(optionId);
            parcel.writeString(optionDesc);
            parcel.writeInt(count);
            parcel.writeByte(isSelected ? (byte) 1 : (byte) 0);
            parcel.writeInt(totalCount);
            parcel.writeByte(isVoted ? (byte) 1 : (byte) 0);
            parcel.writeFloat(percent);
        }

        public OptionsBean() {
        }

        public OptionsBean(Parcel in) {
            this.optionId = in.readString();
            this.optionDesc = in.readString();
            this.count = in.readInt();
            this.isSelected = in.readByte() != 0;
            this.totalCount = in.readInt();
            this.isVoted = in.readByte() != 0;
            this.percent = in.readFloat();
        }
    }
}
