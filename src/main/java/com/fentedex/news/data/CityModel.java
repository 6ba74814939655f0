package com.fentedex.news.data;

/**
 * A city of a region in the area list (from the bundled city JSON).
 */
public class CityModel {
    public String name;
    public String displayName;
    public String followId;
    public boolean isDefault;
    public boolean selected;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFollowId() {
        return followId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
