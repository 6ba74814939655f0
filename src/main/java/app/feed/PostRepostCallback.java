/*
 * Receives the article made from a published post. It stores that article as the presenter's
 * pendingArticle, broadcasts it as a ListArticleEvent and redraws the list.
 */
package app.feed;

import android.text.TextUtils;

import com.fentedex.news.data.ListArticle;

import event.PostEvent;
import app.message.ListArticleEvent;
import app.message.TitleEvent;
import app.util.RxBus;

public class PostRepostCallback implements DataCallback<ListArticle> {
    public final CommunityPresenter presenter;
    public final PostEvent event;

    public PostRepostCallback(CommunityPresenter presenter, PostEvent event) {
        this.presenter = presenter;
        this.event = event;
    }

    @Override
    public void onGetData(ListArticle ListArticle) {
        presenter.pendingArticle = ListArticle;
        if ("5".equals(event.post.type)) {
            String originId = event.post.preSource.id;
            // For type "5", a TitleEvent is sent only when the article's origin id differs from
            // the preSource id that showFeedback already announced.
            if (presenter.pendingArticle.originContent != null && !TextUtils.equals(originId, presenter.pendingArticle.originContent.id)) {
                RxBus.Holder.INSTANCE.post(new TitleEvent(presenter.pendingArticle.originContent.id));
            }
        }

        RxBus.Holder.INSTANCE.post(new ListArticleEvent(ListArticle));

        presenter.notifyDataChange();

        // Type "5" posts get no full view refresh, only the data change above.
        if (!"5".equals(event.post.type)) {
            presenter.view.refreshList();
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
