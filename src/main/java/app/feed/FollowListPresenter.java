/*
 * Article-list presenter for the follow channel that places league labels and recommended matches
 * above the articles. refresh() asks for the league list only while none is loaded, and always
 * asks for recommended matches. FollowLabelsCallback and MatchListCallback fill followLabels and
 * matches, and addStableItem turns them into header rows.
 */
package app.feed;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.football.data.Match;

import java.util.ArrayList;
import java.util.List;

import app.feed.item.FollowLabelListData;
import app.feed.item.MatchListData;

public class FollowListPresenter extends ArticleListPresenter<FollowDataModel> {
    public List<FollowLabelData> followLabels = new ArrayList();
    public List<Match> matches = new ArrayList();
    public MatchListData matchesItem;

    public FollowListPresenter(FeedView view, String channelId) {
        super(view, new FollowRemoteDataSource(channelId), channelId);
    }

    @Override
    public void addStableItem(List<BaseData> datas) {
        // Labels take position 0 and matches follow at 1; with no labels, matches take position 0.
        // An empty list adds no row. matchesItem is rebuilt on each call so that MatchListCallback
        // can look it up in newDatas.
        if (followLabels != null && followLabels.size() > 0) {
            FollowLabelListData labelListItem = new FollowLabelListData();
            labelListItem.labels = followLabels;
            datas.add(0, labelListItem);
            if (matches != null && matches.size() > 0) {
                matchesItem = new MatchListData();
                matchesItem.matches = matches;
                datas.add(1, matchesItem);
            }
        } else {
            if (matches != null && matches.size() > 0) {
                matchesItem = new MatchListData();
                matchesItem.matches = matches;
                datas.add(0, matchesItem);
            }
        }
        // The headers are inserted before the superclass adds its own stable items.
        super.addStableItem(datas);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (followLabels == null || followLabels.size() <= 0) {
            model.loadLeagueList(new FollowLabelsCallback(FollowListPresenter.this));
        }
        model.loadRecommendMatches(new MatchListCallback(FollowListPresenter.this));
    }
}
