/*
 * Loads the video list from the API on an IO thread with results delivered on the main thread, and
 * keeps the loaded videos in videoList. An error, a failed bizCode or an empty result opens a full
 * placeholder page when no videos are held yet. When videos are already held, it instead calls
 * onLikeChanged and onCountChanged on the view. A non-empty result replaces the list, trimmed to
 * an even count, and refreshes the view.
 */
package app.ui.video;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.net.ApiService;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import u.a.b.a1.contract.CommentMarker;
import u.a.b.a1.contract.CommentsView;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import net.jalvovia.ApiClient;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class VideoListPresenter implements CommentMarker {
    /**
     * VideoListObserver appends to this list, while this presenter's own load clears it before
     * adding.
     */
    public ArrayList<ListVideo> videoList = new ArrayList<>();
    public final CommentsView view;
    /**
     * Stays true until the first non-empty result has been applied, which keeps that load from
     * reporting a new-item count.
     */
    public boolean firstLoad = true;

    public VideoListPresenter(CommentsView view) {
        this.view = view;
    }

    public void loadVideos() {
        ApiClient.createApi(ApiService.class)
                .lannetroVideos()
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<ListVideo>>>() {
                    @Override
                    public void onError(Throwable error) {
                        if (videoList.isEmpty()) {
                            view.openItem(WithdrawErrorCallback.class);
                        } else {
                            view.onLikeChanged(false, 0);
                            view.onCountChanged(R.string.network_failed);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<List<ListVideo>> listBaseResponse) {
                        // A bizCode other than 10000 is handled the same way as a transport error.
                        if (10000 != listBaseResponse.bizCode) {
                            if (videoList.isEmpty()) {
                                view.openItem(WithdrawErrorCallback.class);
                            } else {
                                view.onLikeChanged(false, 0);
                                view.onCountChanged(R.string.network_failed);
                            }
                            return;
                        }

                        if (listBaseResponse.data.isEmpty()) {
                            // An empty result leaves existing videos in place. When some are held,
                            // onLikeChanged gets true and a count of 0.
                            if (videoList.isEmpty()) {
                                view.openItem(RetryCallback.class);
                            } else {
                                view.onLikeChanged(true, 0);
                            }
                        } else {
                            // The list is cleared only once a non-empty result is in hand, so a
                            // failed or empty reload keeps the old videos.
                            videoList.clear();
                            // Drop the first item so the count is even
                            if (listBaseResponse.data.size() % 2 != 0) {
                                listBaseResponse.data.remove(0);
                            }
                            videoList.addAll(listBaseResponse.data);

                            // Example: on a later load, a batch of 9 loses index 0 and
                            // onLikeChanged receives true and 8. On the first load this call is
                            // skipped.
                            if(!firstLoad && videoList.size() > 0) {
                                view.onLikeChanged(true, listBaseResponse.data.size());
                            }
                            view.showLoading();
                            view.onRefresh();
                            // firstLoad is cleared only here, so failed or empty loads leave it
                            // true.
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
