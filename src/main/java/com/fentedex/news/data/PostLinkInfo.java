package com.fentedex.news.data;

/**
 * Link to the detail page of a post.
 */
public class PostLinkInfo {
    public String link;
}
