/*
 * Reflects a post's like state, taken from an RxJava post-info response, onto a video holder's
 * like button. The response is applied only if the button's tag still equals the tag this observer
 * was created with, so a reply that arrives after the button was retagged is ignored. The
 * subscription, error and completion callbacks do nothing.
 */
package app.lannetro.detail.ui;

import android.text.TextUtils;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.identity.NewsUtils;

public class PostLikeObserver implements Observer<MatchPostInfoResponse> {

    public final LannetroVideoHolder holder;

    public final String expectedTag;

    public PostLikeObserver(LannetroVideoHolder holder, String expectedTag) {
        this.holder = holder;
        this.expectedTag = expectedTag;
    }

    @Override
    public void onNext(MatchPostInfoResponse matchPostInfoResponse) {
        // A result of 100 is the only success code accepted; a null response, any other result, or
        // a missing post leaves the button untouched.
        if (matchPostInfoResponse == null || matchPostInfoResponse.result != 100 || matchPostInfoResponse.post == null) {
            return;
        }
        // The tag is cast to String, and TextUtils.equals treats two nulls as equal, so an
        // untagged button matches a null expected tag.
        String tag = (String) holder.likeButton.getTag();
        if (!TextUtils.equals(expectedTag, tag)) {
            return;
        }
        int commentCount = 0;
        if (!TextUtils.isEmpty(matchPostInfoResponse.post.commentCount)) {
            commentCount = NewsUtils.parseIntOrDefault(matchPostInfoResponse.post.commentCount, 0);
        }
        // Only the exact string "1" means liked; null, empty or any other value sets the button to
        // unliked.
        boolean isStatusLike = TextUtils.equals("1", matchPostInfoResponse.post.like);
        holder.likeButton.setLiked(isStatusLike);
        int likeCount = 0;
        // A non-empty all-digit string is parsed, for example "42" gives 42; "4a" or an empty
        // value leaves the count at 0.
        if (!TextUtils.isEmpty(matchPostInfoResponse.post.likeCount) && TextUtils.isDigitsOnly(matchPostInfoResponse.post.likeCount)) {
            likeCount = Integer.valueOf(matchPostInfoResponse.post.likeCount);
        }
        List<Comment> commentList = matchPostInfoResponse.post.comments;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
