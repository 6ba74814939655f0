package com.fentedex.news.video.data;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.Comment;

import java.util.List;

/**
 * Feed row (type -21) previewing the first comments of an article or video.
 */
public class CommentsGroupData extends BaseData {
    public ICircle circle;
    public String articleId;
    public String topicId;
    public List<Comment> commentsList;
    public int commentNum;
    /**
     * True while the comments are being fetched.
     */
    public boolean loading;

    public boolean isLoading() {
        return loading;
    }

    @Override
    public int getType() {
        return -21;
    }

    @Override
    public String getId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public List<Comment> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<Comment> commentsList) {
        this.commentsList = commentsList;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
