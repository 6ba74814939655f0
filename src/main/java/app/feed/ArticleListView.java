/*
 * Contract for a feed list screen. Presenters and event handlers use it to reload the list, load
 * more and preload, and to patch single items by article or content id: comments, likes, shares,
 * votes, follows, tribe joins, match subscriptions and removals. It also exposes the items by
 * position and view type, the channel id and the refer string.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.tribe.data.TribeInfo;

import java.util.List;

import app.message.PostEvent;

public interface ArticleListView {

    void refresh();

    void midRefresh();

    void loadMore(StatusView view);

    void preLoad();

    void deleteItem(String articleId);

    void setClicked(String articleId, boolean enable);

    void updateCommentNum(String articleId, int commentNum);

    void updateCommentNumTopicId(PostEvent event);

    int getItemCount();

    String getChannelId();

    String getPlayListName();

    /**
     * Works with getItemCount and getItemViewType so callers can walk the list by position.
     */
    BaseData getData(int position);

    int getItemViewType(int index);

    List<ListArticle> getAudioArticleList();

    void updateShare(String articleId);

    void onOpenNewsDetails(ListArticle article);

    void lannetroUpdateViewNum(String contentId);

    void lannetroUpdateLike(String contentId, boolean addOrCancel);

    void lannetroUpdateCommnet(String contentId, int commentNum);

    void lannetroUpdateShare(String contentId, int shareNum);

    void allNotifyMatchSubscribed(boolean subscri, String matchId);

    void notifyPlayerChanged(String contentId, String url);

    void updateTribeJoin(TribeInfo tribeEvent);

    void updateRepost(String originContentId);

    void notifyItemRemoved(int position, BaseData ret);

    void setRelatedUnableDelete();

    void updateVote(VoteData voteData);

    void notifyAuthorFollow(String authorId, boolean follow);

    void articleUpdateLikeTopicId(String contentId, boolean hasLike);

    /**
     * Gives the view the adapter that renders these items.
     */
    void bindAdapter(RecyclerView.Adapter<BaseViewHolder> adapter);

    boolean isFeedAudioList();

    String getRefer();
}
