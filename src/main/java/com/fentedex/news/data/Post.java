package com.fentedex.news.data;

import java.util.List;

/**
 * The circle post behind an article, video or match: counts as the backend sends them (strings)
 * and the first page of comments.
 */
public class Post {
    public String commentCount;
    public String likeCount;
    /**
     * "1" when the signed-in user likes the post.
     */
    public String like;
    public List<Comment> comments;
}
