/*
 * An RxJava observer that fills TimelineFragment's statistics panel from a BaseResponse of
 * StatisticsBean. Each callback except onSubscribe first checks that the fragment is still active.
 * onNext either hides the title and reports the request finished when there are no statistics, or
 * shows content, logos, team names and a new adapter. onError shows EmptyStateWithBack.
 * onSubscribe keeps no Disposable.
 */
package football.fragment;

import android.view.View;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.football.adapter.StatisticsAdapter;
import com.fentedex.news.football.data.StatisticsBean;
import com.fentedex.news.football.fragment.TimelineFragment;

import java.net.ConnectException;

import u.a.b.a0.emptystate.EmptyStateWithBack;
import app.offline.select.AppUtils;
import app.util.ImageUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 *
 * 观察者模式
 * file description：
 *  onSubscribe 订阅触发回调
 *  onNext 数据发射时回调
 *  onError 错误发射时
 *  onComplete 完成发射时回调
 */
public class TimelineObserver implements Observer {
    /**
     * TimelineFragment 订阅触发回调
     * @param d Disposable
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * 发射数据
     * 1.fragment是否可用
     * 2.刷新状态，1.data是否为 null
     *              2.Statistic是否为空
     * 3.显示或隐藏统计标题
     * 4.主队 客队图片
     * 5.主客队名字
     *
     * @param response BaseResponse<StatisticsBean>
     */
    @Override
    public void onNext(Object response) {
        // The cast to BaseResponse runs before the active check, so a value of another type throws
        // even for an inactive fragment.
        BaseResponse<StatisticsBean> body = (BaseResponse<StatisticsBean> ) response;
        if (!AppUtils.isFragmentActive(fragment)) {
            return;
        }
        StatisticsBean data = body.data;
        // A null body data, a null list and an empty list are all treated as no statistics.
        if (data == null || data.getStatistics() == null || data.getStatistics().isEmpty()) {
            fragment.mStatisticsTitleView.setVisibility(View.GONE);
            TimelineFragment.onRequestFinished(fragment);
        } else {
            fragment.mStatisticsTitleView.setVisibility(View.VISIBLE);
            // Content is shown before the views are filled in below.
            fragment.mStateController.showContent();

            // Each logo loads with its own view's context and a null third argument.
            ImageUtil.loadImageWithThumbnail(this.fragment.mHomeLogoView.getContext(),
                    data.getHomeLogo(),
                    null,
                    fragment.mHomeLogoView);

            ImageUtil.loadImageWithThumbnail(fragment.mAwayLogoView.getContext(),
                    data.getAwayLogo(),
                    null,
                    fragment.mAwayLogoView);
            fragment.mHomeNameView.setText(data.getHomeName());
            fragment.mAwayNameView.setText(data.getAwayName());

            // A new adapter is built for each emission instead of updating an existing one.
            StatisticsAdapter statisticsAdapter = new StatisticsAdapter(data.getStatistics());
            fragment.mStatisticsRecyclerView.setAdapter(statisticsAdapter);
        }
    }

    /**
     * 异常 发射时调用
     * 1.fragment是否可用
     * 2. 是否为 ConnectException
     * 3.状态显示错误
     * @param throwable Throwable
     */
    @Override
    public void onError(Throwable throwable) {
        if (!AppUtils.isFragmentActive(fragment)) {
            return;
        }
        // Both branches show EmptyStateWithBack, so a connection failure looks the same as any
        // other error.
        if (throwable instanceof ConnectException) {
            fragment.mStateController.layout.showState(EmptyStateWithBack.class);
        } else {
            fragment.mStateController.layout.showState(EmptyStateWithBack.class);
        }
    }

    /**
     * 完成发射时回调
     * 1. fragment是否可用
     */
    @Override
    public void onComplete() {
        // Beyond the active check, completion changes nothing.
        if (!AppUtils.isFragmentActive(fragment)) {
            return;
        }
    }

    /**
     * The screen whose views and state controller every callback writes to.
     */
    public final TimelineFragment fragment;

    public TimelineObserver(TimelineFragment fragment) {
        this.fragment = fragment;
    }

}
