/*
 * Fetches the user's followed labels from the API and checks the business code. It then unwraps
 * the response data, marks every label as followed, saves the labels to the follow label cache and
 * posts a follow label event on the RxBus. Schedulers are applied through
 * NewsUtils.applyIoSchedulers. Network errors and failed code checks both end in an empty onError,
 * so nothing is cached or posted on failure.
 */
package app.ui.listener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.network.ApiService;

import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.ads.FollowLabelCache;
import app.message.FollowLabelEvent;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 加载用户关注的标签
 */
public class FollowLoadTask implements Runnable {

    public final MainActivity activity;

    public FollowLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiClient.createApi(ApiService.class)
                .userFollows(null, null)
                .compose(NewsUtils::applyIoSchedulers)
                .doOnNext(response -> {
                    // Any business code other than 10000 becomes an error, which skips the
                    // mapping, caching and event steps.
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("bizcode err");
                    }
                })
                .map(ResponseDataMapper.INSTANCE)
                .map(SetFollowedMapper.INSTANCE)
                .subscribe(new Observer<List<FollowLabelData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<FollowLabelData> followLabelData) {
                        FollowLabelCache.saveFollowLabels(followLabelData);
                        // 更新 follow 状态
                        FollowLabelData data = new FollowLabelData();
                        // The event carries a fresh label whose only set field is an empty id, not
                        // one of the loaded labels.
                        data.id = "";
                        RxBus bus = RxBus.Holder.INSTANCE;
                        FollowLabelEvent event = new FollowLabelEvent(data);
                        bus.subject.onNext(event);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Sets followed to true on each label in place and returns the same list; a null list throws
     * when iterated.
     */
    public static List<FollowLabelData> markFollowed(List<FollowLabelData> response) throws Exception {
        for (FollowLabelData labelData : response) {
            labelData.setFollowed(true);
        }
        return response;
    }

}
