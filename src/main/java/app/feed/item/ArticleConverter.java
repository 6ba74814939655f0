/*
 * Copies a feed item's nested payload onto the top-level fields of its ListArticle, so list code
 * can read publisher, title, id, counts and post time the same way whatever the item type. The
 * item is changed in place and returned, and apply lets the converter run as an RxJava mapping
 * step. Types 6, 6000, 9 and 10, and -9 copy from the first video, the vote, the audio and the
 * football match. Any other type passes through unchanged.
 */
package app.feed.item;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VoteData;

import io.reactivex.functions.Function;

public class ArticleConverter implements Function<Object, ListArticle> {
    public ListArticle convert(ListArticle item) {
        int type = item.getType();
        // A missing nested payload or an unparsable number stops the copy partway. Fields already
        // assigned keep their new values, and the item is still returned.
        try {
            switch (type) {
                case 6:
                    // Only the first video is read. A null video list or a null first entry lands
                    // in the NullPointerException catch.
                    ListVideo videoVO = item.videos.get(0);
                    item.publisher = videoVO.publisher;
                    item.title = videoVO.title;
                    item.contentType = videoVO.contentType;
                    item.id = videoVO.id;
                    item.topicId = videoVO.topicId;
                    item.shareNum = videoVO.shareNum;
                    item.commentNum = videoVO.commentNum;
                    item.like = videoVO.like;
                    item.likeNum = videoVO.likeNum;
                    item.postTime = videoVO.postTime;
                    break;
                case 6000:
                    VoteData voteDataVO = item.voteVO;
                    item.publisher = voteDataVO.getPublisher();
                    item.title = voteDataVO.getTitle();
                    item.id = voteDataVO.getId();
                    item.contentType = voteDataVO.contentType;
                    item.topicId = voteDataVO.getTopicId();
                    item.shareNum = voteDataVO.getShareNum();
                    item.commentNum = voteDataVO.getCommentNum();
                    item.like = voteDataVO.getLike();
                    item.likeNum = voteDataVO.getLikeNum();
                    item.postTime = voteDataVO.getPostTime();
                    break;
                case 9:
                case 10: {
                    AudioVO audioVO = item.audioVO;
                    item.id = audioVO.id;
                    item.title = audioVO.title;
                    item.audioVO = audioVO;
                    item.title = audioVO.title;
                    item.publisher = audioVO.publisher;
                    item.imgUrls = audioVO.coverUrls;
                    item.contentType = audioVO.contentType;
                    item.topicId = audioVO.topicId;
                    item.commentNum = audioVO.commentNum;
                    item.like = audioVO.like;
                    item.likeNum = audioVO.likeNum;
                    item.shareNum = audioVO.shareNum;
                    // The audio post time is a string. A non-numeric value throws
                    // NumberFormatException, which is swallowed, so postTime keeps its old value
                    // while the fields set above stay copied.
                    item.postTime = Long.parseLong(audioVO.postTime);
                    break;
                }
                // Match items only take the match id as their own id.
                case -9: {
                    item.id = item.footballMatch.getMatchId();
                    break;
                }
            }
        } catch (NullPointerException | NumberFormatException ignored) {

        }
        return item;
    }

    @Override
    public ListArticle apply(Object value) throws Exception {
        // The input is cast directly, so a value that is not a ListArticle fails the stream step
        // with ClassCastException.
        ListArticle item = (ListArticle) value;
        convert(item);
        return item;
    }
}
