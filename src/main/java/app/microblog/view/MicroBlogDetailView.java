package app.microblog.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.ListArticle;

/**
 * View contract driven by the micro blog detail presenter's callbacks for showing an article, the
 * follow state and errors.
 */
public interface MicroBlogDetailView extends BaseView {
    void showLoading(boolean isFollow);
    void showArticle(ListArticle article);
    void showError(boolean isLoadListError);
    boolean isFinishing();
}
