package com.fentedex.news.data;

/**
 * Icon and title of the configurable main tab, read from the common config.
 */
public class MainTabConfig {
    public String icon;
    public String text;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
