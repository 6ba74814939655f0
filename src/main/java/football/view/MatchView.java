package football.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.football.data.Match;

/**
 * What the match detail screen implements; MatchDetailsPresenter and the vote observers drive it.
 */
public interface MatchView extends BaseView {
    /**
     * 显示比赛
     * @param firstIn firstIn
     */
    void onMatchLoaded(Match firstIn);

    /**
     * 更新投票
     * @param homeVoted homeVoted
     * @param awayVoted awayVoted
     * @param homeSupport homeSupport
     * @param awaySupport awaySupport
     */
    void showVote(boolean homeVoted, boolean awayVoted, int homeSupport, int awaySupport);

    /**
     * 设置订阅
     * @param subscribed subscribed
     */
    void setSubscribed(boolean subscribed);

    /**
     * 显示队名
     * @param homeName homeName
     * @param awayName awayName
     */
    void showTeamNames(String homeName, String awayName);

    /**
     * 显示队徽
     * @param homeLogo homeLogo
     * @param awayLogo awayLogo
     */
    void showTeamLogos(String homeLogo, String awayLogo);

    /**
     * 设置状态
     * @param status status
     */
    void showStatus(CharSequence status);

    /**
     * 显示赛事名
     * @param name name
     */
    void showCompetitionName(String name);

    /**
     * 显示比分
     * @param homeScore homeScore
     * @param awayScore awayScore
     */
    void showScore(String homeScore, String awayScore);

    /**
     * 禁止投票
     */
    void disableVote();

    /**
     * 语言不符
     */
    void showLanguageErrorDialog();
}
