package football.view;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.adapter.holder.FollowRecommendListData;

import app.core.news.ui.loadstate.base.CommentItem;

/**
 * This is what a follow screen implements. setCountdown takes a value in seconds, jumpToPage takes
 * the CommentItem class to open rather than an instance, and setFollowEnabled and setPageState let
 * the caller disable following or switch the page state.
 */
public interface FollowView extends BaseView {
    /**
     * 设置倒计时
     * @param countdownInSeconds countdownInSeconds
     */
    void setCountdown(long countdownInSeconds);

    /**
     * 设置空数据提示文字
     * @param text TEXT
     */
    void setEmptyText(String text);

    /**
     * 禁用关注
     * @param enabled enabled
     */
    void setFollowEnabled(boolean enabled);

    /**
     * tab 下标
     * @param position 位置
     */
    void setTabIndex(int position);

    /**
     * pageState
     * @param state 状态
     */
    void setPageState(int state);

    /**
     * 弹出加载
     */
    void showProgress();

    /**
     * 结束准备
     */
    void refreshComplete();

    /**
     * 显示背景图
     * @param imageUrl 背景图地址
     */
    void showBackgroundImage(String imageUrl);

    /**
     * showFollowDialog
     * @param title title
     * @param button button
     */
    void showFollowDialog(String title, String button);

    /**
     * 显示信息
     * @param message 信息
     */
    void showError(String message);

    /**
     * 添加标签
     * @param data data
     */
    void addFollowLabel(FollowLabelData data);

    /**
     * 删除标签
     * @param data data
     */
    void removeFollowLabel(FollowLabelData data);

    /**
     * 跳转
     * @param commentClass commentClass
     */
    void jumpToPage(Class<? extends CommentItem> commentClass);

    /**
     * 打开h5地址
     * @param url url
     */
    void openUrl(String url);

    /**
     * showRecommendList
     * @param listData listData
     */
    void showRecommendList(FollowRecommendListData listData);
}
