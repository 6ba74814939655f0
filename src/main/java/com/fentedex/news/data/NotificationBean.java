package com.fentedex.news.data;

/**
 * A row of the notification list: its view type and the item shown (a stored notification, or
 * nothing for placeholder rows).
 */
public class NotificationBean<T> {
    public int type;
    public T data;
}
