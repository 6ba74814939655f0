package com.fentedex.news.chat.data;

/**
 * Unread count of one inbox kind ("chat", "notification", ...).
 */
public class InboxUnRead {
    public String type;
    public int count;
}
