package com.fentedex.news.synolor.data;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

/**
 * Feed row (type -20) shown when an article has no comments yet; tapping it opens the comment
 * input for listArticle.
 */
public class EmptyCommentData extends BaseData {
    public ListArticle listArticle;

    @Override
    public int getType() {
        return -20;
    }
}
