package com.fentedex.news.data;

/**
 * A reply row of the replies list; isFirst marks the first reply of a page.
 */
public class RecentComment extends CommentBaseData {
    public Comment comments;
    public boolean isFirst;

    @Override
    public int getType() {
        return 3;
    }
}
