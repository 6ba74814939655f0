package com.fentedex.news.explore.data;

import com.fentedex.news.data.BaseData;

import java.util.Objects;

/**
 * A module tile (type 2) of the explore page, read from the explore config: it opens linkUrl.
 * Equal when every field is equal, so list diffing rebinds only changed tiles.
 */
public class ExploreModuleData extends BaseData {
    public final String id;
    public final String logo;
    public final String linkUrl;
    public final String displayName;
    public final String backgroundPic;

    public ExploreModuleData(String id, String logo, String linkUrl, String displayName, String backgroundPic) {
        this.id = id;
        this.logo = logo;
        this.linkUrl = linkUrl;
        this.displayName = displayName;
        this.backgroundPic = backgroundPic;
    }

    @Override
    public String getId() {
        return id == null ? "" : id;
    }

    public String getLogo() {
        return logo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExploreModuleData)) {
            return false;
        }
        ExploreModuleData that = (ExploreModuleData) o;
        return Objects.equals(id, that.id)
                && Objects.equals(logo, that.logo)
                && Objects.equals(linkUrl, that.linkUrl)
                && Objects.equals(displayName, that.displayName)
                && Objects.equals(backgroundPic, that.backgroundPic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, logo, linkUrl, displayName, backgroundPic);
    }
}
