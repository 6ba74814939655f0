/*
 * Presenter for the football feed. Each refresh loads league labels until a header exists, plus
 * followed teams, five "first" headlines and the main matches; each callback stores its result
 * here and redraws. addStableItem stacks these pieces above the base list. Follow and match events
 * patch the my-team section or a match's subscription in place through the adapter, using partial
 * payloads.
 */
package app.feed;

import android.text.TextUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.football.data.Match;

import java.util.ArrayList;
import java.util.List;

import app.feed.item.LabelListData;
import app.feed.item.LabelSectionData;
import app.feed.item.MatchData;
import app.message.FollowLabelEvent;
import app.message.MatchEvent;

public class FootballListPresenter extends ArticleListPresenter<FollowDataModel> implements LocationListView {

    public HeadlineBean headline;
    public LabelSectionData myTeamHeader;
    public LabelListData headerItem;
    public List<MatchData> matchList = new ArrayList<>();

    public FootballListPresenter(FeedView feedView) {
        super(feedView, new FollowRemoteDataSource("football"), "football");
    }

    @Override
    public boolean showHeadline() {
        return false;
    }

    @Override
    public void addStableItem(List<BaseData> refreshDatas) {
        // Each add(0) lands above the previous one, so the top order becomes header labels,
        // my-team section, headline, then matches.
        if (matchList != null && matchList.size() > 0) {
            refreshDatas.addAll(0, matchList);
        }

        if (headline != null) {
            refreshDatas.add(0, headline);
        }

        if (myTeamHeader != null) {
            refreshDatas.add(0, myTeamHeader);
        }

        if (headerItem != null) {
            refreshDatas.add(0, headerItem);
        }

        super.addStableItem(refreshDatas);
    }

    @Override
    public void showLocations(FollowLabelEvent event) {
        if (myTeamHeader != null) {
            if (event.followed) {
                // Index 1 keeps new teams after the leading entry, which is the "add_icon"
                // placeholder created on the first follow.
                myTeamHeader.labels.add(1, event.labelData);
                adapter.notifyItemChanged(newDatas.indexOf(myTeamHeader), "updateMyTeam");
            } else {
                // Notifies the adapter only when the team was actually present, matched by equals.
                if (myTeamHeader.labels.remove(event.labelData)) {
                    adapter.notifyItemChanged(newDatas.indexOf(myTeamHeader), "updateMyTeam");
                }
            }
        } else if (event.followed) {
            //first follow team
            myTeamHeader = new LabelSectionData();
            List<FollowLabelData> teams = new ArrayList<>();
            FollowLabelData addIcon = new FollowLabelData();
            addIcon.id = "add_icon";
            teams.add(addIcon);
            teams.add(event.labelData);
            myTeamHeader.labels = teams;
            // A brand-new section needs the list data rebuilt rather than a single item change.
            notifyDataChange();
        }
    }

    @Override
    public void clearLocations() {
        model.loadFollows(new LabelDataCallback(this));
    }

    @Override
    public void refresh() {
        super.refresh();

        // League labels load only while no header exists; follows, headline and matches reload
        // every time.
        if (headerItem == null) {
            model.loadLeagueList(new FootballCacheCallback(this));
        }
        model.loadFollows(new LabelDataCallback(this));

        // headline
        model.getHeadlineList("first", 5, mChannelId, new HeadlineCallback(this));
        model.loadMainMatches(new FootballMatchCallback(this));
    }

    @Override
    public void showLocationMessage(MatchEvent event) {
        if (matchList != null) {
            for (MatchData matchData : matchList) {
                Match match = matchData.match;
                // Only the first match with the same id is updated, and then the loop stops.
                if (TextUtils.equals(event.match.getMatchId(), match.getMatchId())) {
                    match.setSubscribe(event.live);
                    adapter.notifyItemChanged(newDatas.indexOf(matchData), "updateMatchSubscribe");
                    break;
                }
            }
        }
    }

    @Override
    public String getRefer() {
        return "football_tab";
    }
}
