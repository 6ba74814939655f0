/*
 * Turns the result of a fixture-list load into updates of a FixtureFragment's list, refresh layout
 * and state layout, and does nothing once the fragment is inactive. An error ends the refresh and
 * shows WithdrawErrorState only if the list is still empty. A success first moves the loading
 * entry to the tail, ends the refresh, then prepends the new matches.
 */
package football.fragment;

import com.fentedex.news.football.fragment.FixtureFragment;

import java.util.List;

import app.offline.select.AppUtils;
import app.ui.placeholder.WithdrawErrorState;

import io.reactivex.functions.BiConsumer;

public class FixtureLoadConsumer implements BiConsumer {

    @Override
    /**     FixtureFragment
     *  1.被回收时不响应
     * 2. 有异常且无数据时显示错误状态
     * 3. 无异常时把数据插入列表头部
     * 4.刷新
     *
     * @param result 列表
     * @param throwable 异常
     */
    public void accept(Object result, Object throwable) throws Exception {
        List matchList = (List) result;
        Throwable it = (Throwable) throwable;
        if(!AppUtils.isFragmentActive(fragment)) {
        } else {
            if(it != null) {
                if(fragment.matches.isEmpty()) {
                    fragment.stateLayout.layout.showState(WithdrawErrorState.class);
                }

                fragment.refreshLayout.finishRefresh(true);
            } else {
                // The loading entry is only moved when the list has more than six entries and no
                // no-more entry. If it is absent, remove does nothing and add appends it.
                if(fragment.matches.size() > 6) {
                    if(!fragment.matches.contains(fragment.noMoreMatch)) {
                        // 将加载项移到列表末尾
                        fragment.matches.remove(fragment.loadingMatch);
                        fragment.matches.add(fragment.loadingMatch);
                    }
                }

                fragment.refreshLayout.finishRefresh(true);
                // The new items go in at index 0, after the loading entry was moved, so that entry
                // stays last. notifyItemRangeInserted(0, n) matches these positions, e.g. 3 new
                // matches fill 0 to 2.
                fragment.matches.addAll(0, matchList);
                fragment.adapter.notifyItemRangeInserted(0, matchList.size());
            }
        }
    }

    public final FixtureFragment fragment;

    public FixtureLoadConsumer(FixtureFragment fragment) {
        this.fragment = fragment;
    }

}
