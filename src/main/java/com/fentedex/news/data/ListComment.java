package com.fentedex.news.data;

/**
 * Feed row (type -19) holding one comment.
 */
public class ListComment extends BaseData {
    public Comment comment;

    @Override
    public int getType() {
        return -19;
    }
}
