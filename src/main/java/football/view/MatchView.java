package football.view;

import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.football.data.Match;

/**
 * This is what a match screen implements. updateStandings takes two flags, a list position to
 * scroll to and a cid. setTitle accepts any CharSequence, so styled text can be passed in.
 */
public interface MatchView extends BaseView {
    /**
     * 显示比赛
     * @param firstIn firstIn
     */
    void showMatch(Match firstIn);

    /**
     * 更新积分
     * @param pin pin
     * @param pullUp pullUp
     * @param scrollToPosition scrollToPosition
     * @param cid cid
     */
    void updateStandings(boolean pin, boolean pullUp, int scrollToPosition, int cid);

    /**
     * 设置刷新
     * @param enabled enabled
     */
    void setRefreshing(boolean enabled);

    /**
     * 显示提示
     * @param title title
     * @param content content
     */
    void showTip(String title, String content);

    /**
     * 显示对话框
     * @param title title
     * @param content content
     */
    void showDialog(String title, String content);

    /**
     *设置Title
     * @param headText headText
     */
    void setTitle(CharSequence headText);

    /**
     * 显示信息
     * @param message message
     */
    void showMessage(String message);

    /**
     * 展示
     * @param title title
     * @param message message
     */
    void showSnack(String title, String message);

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 显示无数据
     */
    void showNoData();
}
