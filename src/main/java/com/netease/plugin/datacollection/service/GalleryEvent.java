/*
 * Business event named GalleryEvent, timestamped at construction, whose only detail is the link
 * URL under the linkUrl key, set through a chainable setter.
 */
package com.netease.plugin.datacollection.service;

public class GalleryEvent extends BusinessEvent {
    public static final String   EVENT_NAME = "GalleryEvent";
    public static final String   LINK_URL   = "linkUrl";

    public GalleryEvent() {
        setEventName(EVENT_NAME);
        setTime(System.currentTimeMillis());
    }
    
    public GalleryEvent setLinkUrl(String linkUrl) {
        getInfo().put(LINK_URL, linkUrl);
        return this;
    }

}
