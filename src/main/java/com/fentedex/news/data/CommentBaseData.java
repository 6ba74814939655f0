package com.fentedex.news.data;

/**
 * A row of the replies list: a reply (type 3) or the load-more row (type 4). baseCommentId is the
 * comment the replies belong to.
 */
public abstract class CommentBaseData {
    public String baseCommentId;

    public abstract int getType();
}
