/*
 * On a follow-button click, builds a FollowLabelData from the article source's current follow
 * state, reports a button_click event for the author, and asks FollowManager to follow. The button
 * takes the new state when the change succeeds and reverts to source.isFollow on error.
 */
package news.detail.view;

import androidx.annotation.Nullable;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.newsdetail.view.TitleAuthorPanel;
import com.fentedex.news.widget.FollowButton;

import app.identity.NewsUtils;
import app.report.Report;
import app.follow2.FollowManager;

public class FollowClickListener implements FollowButton.FollowListener {
    public final TitleAuthorPanel panel;
    public final ArticleSource source;

    public FollowClickListener(TitleAuthorPanel panel, ArticleSource source) {
        this.panel = panel;
        this.source = source;
    }

    @Override
    public void onFollowClick(FollowButton checkBox) {
        final FollowLabelData labelData = new FollowLabelData();
        labelData.setFollowed(source.isFollow);
        labelData.setId(source.authorId);
        labelData.setName(source.name);
        labelData.setFollowType(source.type);
        // The report is sent before the follow request, so it is recorded whether or not the
        // follow succeeds.
        Report.Builder builder = new Report.Builder();
        builder.itemId = source.authorId;
        builder.action = "button_click";
        builder.actionParam = source.type;
        builder.refer = "article_detail_follow";
        builder.sourceType = "2";
        NewsUtils.reportNewsEvent(builder.build());
        // Only the button is updated in these callbacks; source.isFollow is not changed here, so
        // each click starts from the same stored state.
        FollowManager.getInstance().follow(labelData, new FollowManager.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollow) {
                checkBox.setFollowed(isFollow);
            }

            @Override
            public void onError(@Nullable Throwable e) {
                checkBox.setFollowed(source.isFollow);
            }
        });
    }
}
