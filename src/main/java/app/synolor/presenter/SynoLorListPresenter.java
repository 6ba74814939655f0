/*
 * Presenter for one topic list tab, backed by a SynoLorRepository built from the topic id,
 * optional top article, article id and fragment name. It hides the headline and adds no common
 * items. Its refer depends on whether the fragment is the LATEST or HOT tab, with null for any
 * other name, and each refresh is marked as a first load.
 */
package app.synolor.presenter;

import androidx.annotation.NonNull;

import com.fentedex.news.data.ListArticle;

import java.util.List;

import app.feed.ArticleListPresenter;
import app.feed.FeedView;
import app.synolor.data.SynoLorRepository;

public class SynoLorListPresenter extends ArticleListPresenter {

    public String source;

    public SynoLorListPresenter(@NonNull FeedView feedView,
                                     @NonNull String topicId,
                                     ListArticle topArticle,
                                     String articleId,
                                     String fragmentName) {
        super(feedView, new SynoLorRepository(topicId, topArticle, articleId, fragmentName), topicId);
        // Resets the passed top article's clicked flag before it is listed.
        if (topArticle != null) {
            topArticle.isClicked = false;
        }
        source = fragmentName;
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public String getRefer() {
        if ("SynoLorFragmentLATEST".equals(source)) {
            return "special_topic_latest";
        } else if ("SynoLorFragmentHOT".equals(source)) {
            return "special_topic_hot";
        } else {
            return null;
        }
    }

    @Override
    public void refresh() {
        isFirst = true;
        super.refresh();
    }

    @Override
    public void addCommonItem(List baseData) {
    }
}
