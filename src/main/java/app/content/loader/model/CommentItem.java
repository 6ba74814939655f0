/*
 * Pairs a comment with a flag marking the first row of its list.
 */
package app.content.loader.model;

import com.fentedex.news.data.Comment;

public class CommentItem {
    public Comment comment;
    public boolean first;
}
