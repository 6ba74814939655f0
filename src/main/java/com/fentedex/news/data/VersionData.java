package com.fentedex.news.data;

/**
 * Newest app version from the config: version, minimal supported version, update type, notes and download url.
 */
public class VersionData {
    public String version;
    public String minorVer;
    public int updateType;
    public String desc;
    public String url;
}
