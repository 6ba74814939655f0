/*
 * Plain holder for message display data: name, avatar, reply text, popup title, content and side
 * labels, display time, redirect links and a URL list.
 */
package com.fentedex.news.data;

import java.util.List;

public class MessageInfo {
    public String name;
    public String avatar;
    public String inter;
    public String reply;
    public String popupTitle;
    public String popupLeft;
    public String popupContent;
    public String popupRight;
    public long displayTime;
    public String avatarRedirectUrl;
    public String ctt;
    public List<String> url;
    public String directUrl;
}
