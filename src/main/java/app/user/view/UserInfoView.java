/*
 * View contract for the user info screen, through which the presenter pushes account info and
 * follow recommendation lists.
 */
package app.user.view;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.adapter.holder.FollowRecommendListData;

public interface UserInfoView extends BaseView {
    void showAccountInfo(AccountInfo accountInfo);
    void showFollowRecommendList(FollowRecommendListData followRecommendListData);
}
