package com.fentedex.news.explore.data;

import com.fentedex.news.data.BaseData;

import java.util.Objects;

/**
 * The banner (type 3) of the explore page, read from the explore config: an image that opens
 * linkUrl, with an optional caption. Equal when every field is equal.
 */
public class ExploreBannerData extends BaseData {
    public final String logo;
    public final String linkUrl;
    public final String desc;

    public ExploreBannerData(String logo, String linkUrl, String desc) {
        this.logo = logo;
        this.linkUrl = linkUrl;
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getId() {
        return linkUrl == null ? "" : linkUrl;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExploreBannerData)) {
            return false;
        }
        ExploreBannerData that = (ExploreBannerData) o;
        return Objects.equals(logo, that.logo)
                && Objects.equals(linkUrl, that.linkUrl)
                && Objects.equals(desc, that.desc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(logo, linkUrl, desc);
    }
}
