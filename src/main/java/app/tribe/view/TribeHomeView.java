/*
 * Screen contract driven by the tribe home observers and the join listener, which check
 * isFinishing first and skip every update while it returns true.
 */
package app.tribe.view;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.TribeRankInfo;

import java.util.List;

public interface TribeHomeView extends BaseView {

    void showLogo(String url);

    void showName(String name);

    void showDescription(String description);

    /**
     * Receives the raw members value, which TribeJoinListener changes by one on each join or
     * leave.
     */
    void showMemberCount(int size);

    void showJoinState(boolean isJoined);

    void showBackgroundImage(String background);

    void showFameList(List<TribeRankInfo> rankInfoList);

    void showAdminList(List<FollowLabelData> labelDataList);

    void showTribeInfo(TribeInfo info);

    void hideLoading();

    void showContent();

    boolean isFinishing();
}
