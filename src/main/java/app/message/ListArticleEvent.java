/*
 * Event that wraps a single ListArticle in a public field, set once through the constructor.
 */
package app.message;

import com.fentedex.news.data.ListArticle;

import event.BaseEvent;

public class ListArticleEvent extends BaseEvent {

    public ListArticle listArticle;

    public ListArticleEvent(ListArticle listArticle) {
        this.listArticle = listArticle;
    }
}
