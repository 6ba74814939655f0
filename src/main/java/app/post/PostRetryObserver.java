/*
 * An RxJava observer that turns the response to a post request into a PostService success or
 * failure notice. The notice uses the service and post held in the RetryCallback. Subscription and
 * completion are ignored.
 */
package app.post;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.service.PostService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PostRetryObserver implements Observer<BaseResponse> {
    public final PostService.RetryCallback callback;

    public PostRetryObserver(PostService.RetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // A stream error reports failure with a null message, unlike a rejected response, which
        // passes on the server's message.
        PostService.notifyPostFailed(this.callback.service, this.callback.post, null);
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        // A bizCode of exactly 10000 takes the success path, with data cast to String. Any other
        // code, such as 10001, reports failure with baseResponse.message.
        if (baseResponse.bizCode == 10000) {
            PostService.notifyPostSucceeded(this.callback.service, this.callback.post, (String) baseResponse.data);
        } else {
            PostService.notifyPostFailed(this.callback.service, this.callback.post, baseResponse.message);
        }
    }

    @Override
    public void onComplete() {
    }
}
