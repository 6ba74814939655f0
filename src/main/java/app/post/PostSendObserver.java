/*
 * An RxJava observer bound to a PostCallback that reports each post response to PostService. A
 * response with bizCode 10000 counts as success, carrying its data as a String. Anything else
 * counts as failure with the server's message.
 */
package app.post;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.service.PostService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PostSendObserver implements Observer<BaseResponse> {
    public final PostService.PostCallback callback;

    public PostSendObserver(PostService.PostCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // A stream error reports failure with a null message, because there is no response to
        // read.
        PostService.notifyPostFailed(this.callback.service, this.callback.post, null);
    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        // Data is cast to String only on this branch. Other codes never touch data.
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
