/*
 * Parcelable record for a followable item, used as a plain holder with public fields and simple
 * getters and setters. Equality and hashing use only id, so two records with the same id match in
 * sets and maps even when their other fields differ. writeToParcel and the Parcel constructor
 * handle all 35 instance fields in one fixed order, and CREATOR rebuilds instances through that
 * constructor, so the two sequences must change together.
 */
package com.fentedex.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FollowLabelData implements Parcelable {
    // 可以通过这个id判断是否相等
    public String id;
    public int type;
    public String name;
    public String bizType;
    public int count;
    public String displayName;
    public String recommendReason;
    public int recommendType;
    public String followType;
    public int contentNum;

    /**
     * Field initializers run before this body regardless of where they appear, so num ends as -1
     * for instances built this way; parcelled copies take num from the parcel instead.
     */
    public FollowLabelData() {
        num = -1;
    }

    public String logo;
    public String desc;
    public String status;
    public boolean isFollowed;
    public String channel;

    public String appStoreUrl;
    public String googlePlayUrl;
    public String headerLogoUrl;
    public String bannerAdUrl;

    public List<String> keywords;
    public List<String> recommendFollows;
    public long viewNum;
    public long lastUpdateTime;
    public boolean isVip;

    public int role;
    public int chargeType;
    public String backgroundPic;
    public boolean isNew;
    public String topicId;
    public int followCount;
    public boolean canFollowed;  //是否可以关注
    public String originalUrl;
    public String descUrl;
    public boolean isRemote;
    public int num;
    /**
     * The getters and setters below read and write the public fields directly with no checks, so a
     * field can be changed either way.
     */
    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public boolean isCanFollowed() {
        return canFollowed;
    }

    public void setCanFollowed(boolean canFollowed) {
        this.canFollowed = canFollowed;
    }

    public int getFollowCount() {
        return followCount;
    }


    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    /**
     * Item-kind labels held as strings, so comparisons against them must use equals rather than
     * ==.
     */
    public static final String TYPE_INDIVIDUAL = "Individual"; // 个人
    public static final String TYPE_NEWSSOURCE = "NewsSource"; // 新闻机构
    public static final String TYPE_MICROBLOG = "MicroBlog"; // 微博用户
    public static final String TYPE_VIDEO = "Video"; //视频
    public static final String TYPE_MIXED = "Mixed"; //新闻机构/微博用户混合
    public static final String TYPE_USER = "User";
    public static final String TYPE_ORGANIZATION = "Organization"; // 组织机构
    public static final String TYPE_SPCOVERAGE = "SpCoverage";
    public static final String TYPE_AUDIO = "Audio";
    public static final String TYPE_TAG = "Tag";
    public static final String TYPE_FAKE = "Fake";

    /**
     * Given as text to match the String bizType field, so "1" and "2" are strings, not numbers.
     */
    public static final String BIZ_TYPE_FOOTBALL_LEAGUE = "1";
    public static final String BIZ_TYPE_FOOTBALL_TEAM = "2";

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public boolean isRemote() {
        return isRemote;
    }

    public void setRemote(boolean remote) {
        isRemote = remote;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public long getViewNum() {
        return viewNum;
    }

    public void setViewNum(long viewNum) {
        this.viewNum = viewNum;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<String> getRecommendFollows() {
        return recommendFollows;
    }

    public void setRecommendFollows(List<String> recommendFollows) {
        this.recommendFollows = recommendFollows;
    }

    public String getGooglePlayUrl() {
        return googlePlayUrl;
    }

    public void setGooglePlayUrl(String googlePlayUrl) {
        this.googlePlayUrl = googlePlayUrl;
    }

    public String getHeaderLogoUrl() {
        return headerLogoUrl;
    }

    public void setHeaderLogoUrl(String headerLogoUrl) {
        this.headerLogoUrl = headerLogoUrl;
    }

    public String getBannerAdUrl() {
        return bannerAdUrl;
    }

    public void setBannerAdUrl(String bannerAdUrl) {
        this.bannerAdUrl = bannerAdUrl;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a FollowLabelData; two
     * records whose ids are both null count as equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FollowLabelData.class != o.getClass()) return false;

        FollowLabelData that = (FollowLabelData) o;

        // Example: ids "7" and "7" are equal whatever their names differ in; "7" and null are not.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    /**
     * A null id hashes to 0, matching equals, where two null ids are equal.
     */
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * 0 means the parcelled data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: the Parcel constructor reads the same fields in the same
     * sequence, so adding or moving a field on one side only shifts every later read, for example
     * an int read where a string was written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backgroundPic);
        dest.writeString(this.bizType);
        dest.writeString(this.id);
        dest.writeString(this.desc);
        dest.writeString(this.descUrl);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.logo);
        dest.writeInt(this.count);
        dest.writeString(this.displayName);
        dest.writeString(this.recommendReason);
        dest.writeInt(this.recommendType);
        dest.writeString(this.followType);
        dest.writeString(this.status);
        // Booleans are written as a single byte, 1 or 0.
        dest.writeByte(this.isFollowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.channel);
        // A null list is written as a marker that createStringArrayList reads back as null.
        dest.writeStringList(this.keywords);
        dest.writeStringList(this.recommendFollows);
        dest.writeByte(this.isRemote ? (byte) 1 : (byte) 0);
        dest.writeLong(this.viewNum);
        dest.writeLong(this.lastUpdateTime);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeInt(this.contentNum);
        dest.writeString(this.topicId);
        dest.writeInt(this.followCount);
        dest.writeByte(this.canFollowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.originalUrl);
        dest.writeString(this.googlePlayUrl);
        dest.writeString(this.appStoreUrl);
        dest.writeString(this.headerLogoUrl);
        dest.writeString(this.bannerAdUrl);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.role);
        dest.writeInt(this.chargeType);
        // num is written last, so the constructor must read it last too.
        dest.writeInt(this.num);
    }

    /**
     * Rebuilds a record by reading fields in exactly the order writeToParcel wrote them; num comes
     * from the parcel, not from the -1 default.
     */
    public FollowLabelData(Parcel in) {
        this.backgroundPic = in.readString();
        this.bizType = in.readString();
        this.id = in.readString();
        this.desc = in.readString();
        this.descUrl = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.logo = in.readString();
        this.count = in.readInt();
        this.displayName = in.readString();
        this.recommendReason = in.readString();
        this.recommendType = in.readInt();
        this.followType = in.readString();
        this.status = in.readString();
        // Any non-zero byte reads as true.
        this.isFollowed = in.readByte() != 0;
        this.channel = in.readString();
        this.keywords = in.createStringArrayList();
        this.recommendFollows = in.createStringArrayList();
        this.isRemote = in.readByte() != 0;
        this.viewNum = in.readLong();
        this.lastUpdateTime = in.readLong();
        this.isNew = in.readByte() != 0;
        this.contentNum = in.readInt();
        this.topicId = in.readString();
        this.followCount = in.readInt();
        this.canFollowed = in.readByte() != 0;
        this.originalUrl = in.readString();
        this.googlePlayUrl = in.readString();
        this.appStoreUrl = in.readString();
        this.headerLogoUrl = in.readString();
        this.bannerAdUrl = in.readString();
        this.isVip = in.readByte() != 0;
        this.role = in.readInt();
        this.chargeType = in.readInt();
        this.num = in.readInt();
    }

    /**
     * Parcelable requires a public static CREATOR field, which the platform uses to rebuild
     * instances and arrays.
     */
    public static final Creator<FollowLabelData> CREATOR = new Creator<FollowLabelData>() {
        @Override
        public FollowLabelData createFromParcel(Parcel source) {
            return new FollowLabelData(source);
        }

        @Override
        public FollowLabelData[] newArray(int size) {
            // Returns an array of the given size with all slots null.
            return new FollowLabelData[size];
        }
    };
}
