package com.fentedex.news.data;

/**
 * What an inbox message points at: the post and first comment replied to, the content and its
 * title, and the sender's info.
 */
public class MessageDetail {
    public String postId;
    public String firstCommentId;
    public String contentId;
    public String title;
    public MessageInfo info;
}
