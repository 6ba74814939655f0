/*
 * RxJava observer for a micro blog detail request that registers its subscription with the
 * presenter and routes the response to the presenter's view. A response with an article that has a
 * non-empty id is shown. An empty or id-less article shows a non-list error, and a stream error
 * shows a list-load error.
 */
package app.microblog.presenter;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.presenter.MicroBlogDetailPresenter;

import app.microblog.view.MicroBlogDetailView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MicroBlogDetailObserver implements Observer<BaseResponse<ListArticle>> {

    public final MicroBlogDetailPresenter presenter;

    public MicroBlogDetailObserver(MicroBlogDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Handing the Disposable to the presenter lets the presenter cancel the request along with
        // its other subscriptions.
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(BaseResponse<ListArticle> listArticleBaseResponse) {
        ListArticle article = listArticleBaseResponse.data;

        MicroBlogDetailView view = presenter.getView();
        // Skips all UI work when the view is gone or finishing, so late responses do not touch a
        // closing screen.
        if (view != null && !view.isFinishing()) {
            if (article != null && !TextUtils.isEmpty(article.id)) {
                view.showArticle(article);
            } else {
                // false here tells the view the response arrived but had no usable article, as
                // opposed to the true passed from onError.
                view.showError(false);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        MicroBlogDetailView view = presenter.getView();
        if (view != null && !view.isFinishing()) {
            view.showError(true);
        }
    }

    @Override
    public void onComplete() {

    }
}
