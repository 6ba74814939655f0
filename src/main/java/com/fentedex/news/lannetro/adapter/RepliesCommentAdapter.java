/*
 * Shows a comment's replies in a RecyclerView backed by a list of CommentBaseData, where
 * RecentComment items render as comment rows and a MatchPostItem item, kept last, drives paging.
 * The load-more holder fetches the next page through ApiService.getAllComments, using the last
 * received commentId as a cursor. It inserts the new rows just before itself and rebinds itself,
 * so pages keep being requested until one comes back empty. Comment holders bind the avatar, name,
 * text, time and like state, open the reply dialog or the reply thread on tap, and send like or
 * unlike requests through ApiService.circleLike. Both holders read the adapter's shared items list
 * and activity, and an empty list is shown as a single blank row.
 */
package com.fentedex.news.lannetro.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.CommentBaseData;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.RecentComment;
import com.fentedex.news.fragment.RepliesFragment;
import com.fentedex.news.fragment.ReplyCommentFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.user.UserInfoActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.LoadingImage;
import com.like.LikeButton;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.newsdetail.MatchPostItem;
import app.offline.select.AppUtils;
import app.util2.TimeUtils;
import app.lannetro.detail.ui.LikeCallback;
import com.like.OnLikeListener;
import app.support.StringConcat;

public class RepliesCommentAdapter extends RecyclerView.Adapter {
    /**
     * Passed to the reply dialog, and written onto a comment before its thread fragment opens.
     */
    public final String referId;
    /**
     * Shared by all holders, and the MatchPostItem load-more row must stay last because new pages
     * are inserted at size() - 1. Pages are added to this same list object, so the list given to
     * the constructor changes too.
     */
    public List<CommentBaseData> items;
    /**
     * Sent with every fetch and like request, and checked for "NEWS" to pick the analytics event
     * name.
     */
    public final String sourceType;
    public final RepliesFragment fragment;
    /**
     * Taken from the fragment once, at construction. It supplies strings and drawables and the
     * isFinishing check that drops late network replies.
     */
    public final FragmentActivity activity;

    /**
     * onBindViewHolder casts to this type and passes the raw position, and each subclass reads and
     * checks its item itself.
     */
    public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public BaseViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindItem(int position);
    }

    /**
     * Only fragment, sourceType1, referId and items are kept, and the stored sourceType comes from
     * sourceType1.
     */
    public RepliesCommentAdapter(int type, RepliesFragment fragment, @Nullable String sourceType,
                                 @NonNull String sourceType1, @NonNull String referId, @NonNull ArrayList<CommentBaseData> items) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.sourceType = sourceType1;
        this.items = items;
        this.referId = referId;
    }

    @Override
    public int getItemCount() {
        // With no items one row is still reported, which getItemViewType maps to the blank type 11
        // row: size 0 gives count 1, and position 0 gives type 11.
        if (items.size() == 0) {
            return 1;
        } else {
            int count = items.size();
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the list can occur only for the single row of an empty list, since
        // getItemCount otherwise equals size().
        if (position < items.size()) {
            return items.get(position).getType();
        } else {
            return 11;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        ((BaseViewHolder2) viewHolder).bindItem(pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        BaseViewHolder2 vh = null;

        // Type 3 is a comment row and type 4 the load-more row, as returned by
        // CommentBaseData.getType(). Type 11 is the blank row of an empty list.
        switch (viewType) {
            case 3:
                vh = new CommentViewHolder(StringConcat.inflate(viewGroup, R.layout.layout_replies_comment_item, viewGroup, false));
                break;
            case 4:
                vh = new LoadMoreViewHolder(StringConcat.inflate(viewGroup, R.layout.layout_loading_more_item, viewGroup, false));
                break;
            case 11:
                vh = new BaseViewHolder2(new View(viewGroup.getContext())) {
                    @Override
                    public void bindItem(int position) {
                    }
                };
                break;
        }
        return vh;
    }

    /**
     * Binds the MatchPostItem paging row, whose loaded, hasMore, title and request fields hold the
     * paging state across rebinds and recycling.
     */
    public class LoadMoreViewHolder extends BaseViewHolder2 {
        public LoadingImage loadingProgress;
        public TextView loadMoreText;
        public View divider;
        public MatchPostItem loadMoreItem;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            loadingProgress = itemView.findViewById(R.id.loading_progress);
            divider = itemView.findViewById(R.id.divider_line);
            loadMoreText = itemView.findViewById(R.id.load_more);
            loadMoreText.setText(loadMoreText.getContext().getString(R.string.no_more_replies));
            loadMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap starts a request only while loaded is set. After an empty page clears
                    // it, tapping does nothing.
                    if (loadMoreItem != null && loadMoreItem.loaded) {
                        loadMore();
                    }
                }
            });
        }

        @Override
        public void bindItem(int position) {
            // Every bind runs loadMore, so a rebind while loaded is set sends the next request.
            if (items.get(position) instanceof MatchPostItem) {
                loadMoreItem = (MatchPostItem) items.get(position);
                loadMore();
            }
        }

        /**
         * With loaded false the row only shows text: hasMore picks the no-more-replies label,
         * otherwise the text is blanked and the divider hidden. With loaded true the text is
         * swapped for the spinner and the request is sent or restarted.
         */
        public final void loadMore() {
            divider.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            if (!loadMoreItem.loaded) {
                if (loadMoreItem.hasMore) {
                    loadMoreText.setText(activity.getString(R.string.no_more_replies));
                } else {
                    loadMoreText.setText("");
                    divider.setVisibility(View.GONE);
                }
                return;
            }
            loadingProgress.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
            // The request lives on the item, not on the recycled holder. A second call while one
            // is pending cancels it and sends a fresh one, and the cancelled callback
            // returns early through call.isCanceled().
            if (loadMoreItem.request == null) {
                ApiService api = ApiClient.createApi(ApiService.class);
                // title carries the commentId of the last comment received and acts as the paging
                // cursor. baseCommentId and "3" are passed through unchanged.
                loadMoreItem.request = api.getAllComments(sourceType, loadMoreItem.baseCommentId, loadMoreItem.title, "3");//加载更多的成功和失败的状态需要归类到这里的回调才处理
                loadMoreItem.request.enqueue(new Callback<MatchPostInfoResponse>() {
                    @Override
                    public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
                        // Clears the field only if it still holds this call, so a newer request
                        // that replaced it is not lost.
                        if (loadMoreItem.request == call) {
                            loadMoreItem.request = null;
                        }
                        // Drops the reply when the screen is closing, the call was cancelled, or
                        // the list is empty.
                        if (activity.isFinishing() || call.isCanceled() || items.size() == 0) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            MatchPostInfoResponse postInfoResponse = response.body();
                            // A reply counts only with result code 100 and a non-null comment
                            // list. Anything else falls through to onFailure with a null
                            // Throwable, which shows the load-failed text.
                            if (postInfoResponse != null && postInfoResponse.result == 100 && postInfoResponse.post != null && postInfoResponse.post.comments != null) {
                                ArrayList<CommentBaseData> recentComments = new ArrayList<>();
                                for (final Comment comment : postInfoResponse.post.comments) {
                                    final RecentComment recentComment = new RecentComment();
                                    recentComment.comments = comment;
                                    recentComment.baseCommentId = comment.commentId;
                                    recentComments.add(recentComment);
                                }
                                // An empty page clears loaded, which ends the chain: the rebind
                                // below then shows the idle text instead of sending another
                                // request.
                                loadMoreItem.loaded = recentComments.size() > 0;
                                if (recentComments.size() > 0) {
                                    // The last comment's id becomes the cursor for the next
                                    // request.
                                    loadMoreItem.title = ((RecentComment) recentComments.get(recentComments.size() - 1)).comments.commentId;
                                    // Inserting at size() - 1 keeps the load-more row last. For
                                    // example, with 5 items and 3 new comments, the comments take
                                    // positions 4 to 6 and the row moves to 7.
                                    int insertStart = items.size() - 1;
                                    items.addAll(insertStart, recentComments);
                                    notifyItemRangeInserted(insertStart, recentComments.size());
                                } else {
                                    loadMoreItem.title = null;
                                }
                                // Computed after insertion: 22 items, the load-more row among
                                // them, gives true, and 21 gives false. It only changes the label
                                // shown once loaded is false.
                                loadMoreItem.hasMore = getAdapter().items.size() > 1 + 20;
                                // Rebinding the load-more row runs bindItem, which calls loadMore
                                // again, so while pages keep arriving non-empty the next one is
                                // requested at once.
                                notifyItemChanged(items.size() - 1);
                                return;
                            }
                        }
                        onFailure(call, null);
                    }

                    @Override
                    public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
                        // Also reached from onResponse after request was already cleared there, in
                        // which case this check changes nothing.
                        if (loadMoreItem.request == call) {
                            loadMoreItem.request = null;
                        }
                        if (activity.isFinishing() || call.isCanceled() || items.size() == 0) {
                            return;
                        }
                        // loaded is left untouched, so after the load-failed text appears, tapping
                        // it sends the request again through the click listener.
                        loadingProgress.setVisibility(View.GONE);
                        loadMoreText.setVisibility(View.VISIBLE);
                        loadMoreText.setText(getAdapter().activity.getString(R.string.load_failed));
                    }
                });
            } else {
                loadMoreItem.request.cancel();
                loadMoreItem.request = null;
                loadMore();
            }
        }

        /**
         * Gives the anonymous callback a handle on the enclosing adapter.
         */
        private RepliesCommentAdapter getAdapter() {
            return RepliesCommentAdapter.this;
        }
    }

    /**
     * Binds one RecentComment row and handles its taps, acting as the click listener for the
     * comment body, reply button and like area.
     */
    public class CommentViewHolder extends BaseViewHolder2 implements View.OnClickListener {

        public CircleImageView avatar;
        public TextView userName;
        public TextView commentText;
        public TextView commentTime;
        public TextView likeCountText;
        public LikeButton likeButton;
        public RelativeLayout commentContainer;
        public TextView replyButton;
        public TextView commentsTitle;
        public View titleContainer;
        public View likeContainer;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            titleContainer = itemView.findViewById(R.id.title_container);
            commentsTitle = itemView.findViewById(R.id.comments_title);
            userName = itemView.findViewById(R.id.user_name);
            commentText = itemView.findViewById(R.id.user_comment);
            commentTime = itemView.findViewById(R.id.comment_time);
            likeCountText = itemView.findViewById(R.id.like_cnt);
            likeButton = itemView.findViewById(R.id.like_img);
            // Both drawables are set once here. bindItem later swaps the unliked one for deleted
            // comments and restores it for the rest.
            likeButton.setLikeDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_news_like_voted));
            likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_news_like));

            replyButton = itemView.findViewById(R.id.reply_btn);
            commentContainer = itemView.findViewById(R.id.comment_container);
            commentContainer.setOnClickListener(this);
            replyButton.setOnClickListener(this);
            likeContainer = itemView.findViewById(R.id.like_container);
            likeContainer.setOnClickListener(this);
        }


        @Override
        public void bindItem(int position) {
            if (items.get(position) instanceof RecentComment) {
                Comment comment = ((RecentComment) items.get(position)).comments;
                // Only the row at position 1 shows the all-replies header, and recycled holders at
                // other positions hide it again.
                if (position == 1) {
                    titleContainer.setVisibility(View.VISIBLE);
                    commentsTitle.setText(R.string.all_replies);
                } else {
                    titleContainer.setVisibility(View.GONE);
                }
                ImageUtil.loadImage(AppContext.AppContext,
                        comment.replyerAvatarUrl,
                        avatar,
                        R.drawable.ic_default, R.drawable.ic_default);
                // Opens the profile of comment.postUserId, with "comment" as the source tag.
                avatar.setOnClickListener(view -> UserInfoActivity.start(itemView.getContext(), comment.postUserId,"comment"));
                userName.setText(comment.replyerNickName);
                StringBuilder sb = new StringBuilder();
                // When there is a reply target, the formatted to_nickname_prefix string goes
                // before the body.
                if (!TextUtils.isEmpty(comment.toNickName)) {
                    sb.append(activity.getString(R.string.to_nickname_prefix, comment.toNickName));
                }
                //兼容阿拉伯字符
                sb.append(AppUtils.isArabicLocale() ? "\u202B" : "").append(comment.text);

                // In Arabic locales a Unicode right-to-left embedding mark comes before the body.
                // trim only strips characters up to the space character, so that mark survives.
                commentText.setText(sb.toString().trim());
                commentTime.setText(TimeUtils.formatTimeAgo(comment.createTimestamp));
                // A count of zero shows the like label instead of a number.
                if (comment.likeCount == 0) {
                    likeCountText.setText(activity.getString(R.string.like));
                } else {
                    likeCountText.setText(AppUtils.formatLikeCount(comment.likeCount, false));
                }
                // handleLike reads this tag to find the item, so it must be the bound position.
                likeButton.setTag(position);
                boolean voted = TextUtils.equals("1", comment.like);
                likeButton.setLiked(voted);
                // LikeButton toggles its own look before calling back. Both callbacks go to
                // handleLike, which decides between like and unlike from comment.like, not from
                // the button.
                likeButton.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        handleLike(likeButton);
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        handleLike(likeButton);
                    }

                });
                replyButton.setVisibility(View.VISIBLE);
                // onClick reads the Comment back from this tag.
                replyButton.setTag(comment);
                // A deleted comment is greyed out and its body, reply and like controls disabled.
                // The else branch restores each of these, because holders are recycled between
                // deleted and live comments.
                if (comment.isDelete == 1) {
                    commentText.setTextColor(Color.parseColor("#9ca0ab"));
                    int gray = Color.parseColor("#dcdee5");
                    replyButton.setTextColor(gray);
                    likeCountText.setTextColor(gray);
                    commentContainer.setEnabled(false);
                    replyButton.setEnabled(false);
                    likeButton.setEnabled(false);
                    likeButton.setLiked(false);
                    likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(AppContext.AppContext, R.drawable.ic_news_like_gray));
                } else {
                    likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(AppContext.AppContext, R.drawable.ic_news_like));
                    commentText.setTextColor(Color.parseColor("#353a45"));
                    int gray = Color.parseColor("#8f96a7");
                    replyButton.setTextColor(gray);
                    likeCountText.setTextColor(gray);
                    commentContainer.setEnabled(true);
                    replyButton.setEnabled(true);
                    likeButton.setEnabled(true);
                    likeButton.setLiked("1".equals(comment.like));
                }
                // Read back in onClick to open the thread for this comment.
                commentContainer.setTag(comment);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.reply_btn:
                    Comment comment = (Comment) view.getTag();
                    // Both click paths show nothing when the fragment has no FragmentManager.
                    FragmentManager fm = fragment.getFragmentManager();
                    if (fm != null) {
                        CommentInputDialogFragment.newInstance(comment.postId, referId, comment.replyerNickName, comment.postUserId, comment.commentId)
                                .show(fm, "TAG_REPLIESACTIVITY");
                    }
                    break;
                case R.id.comment_container:
                    Comment rootComment = (Comment) view.getTag();
                    // Writes referId onto the Comment object held in items before the thread
                    // fragment receives it.
                    rootComment.referId = referId;
                    FragmentManager fm2 = fragment.getFragmentManager();
                    if (fm2 != null) {
                        ReplyCommentFragment.show(fm2, "TAG_REPLIESACTIVITY", rootComment);
                    }
                    break;
                case R.id.like_container:
                    // A tap anywhere in the like area acts as a tap on the button, so it runs the
                    // same listener as a direct tap.
                    likeButton.performClick();
                    break;
            }
        }

        /**
         * Holds the latest like request of this holder; each new tap cancels the previous one
         * first.
         */
        public Call<CircleBaseResponse> likeCall;

        /**
         * The current state comes from comment.like, where "1" means liked, and the request sends
         * "0" to unlike a voted comment and "1" otherwise. The analytics event is logged only when
         * liking a comment that has a commentId. The reply goes to LikeCallback with this holder,
         * the comment and the state before the tap.
         */
        private void handleLike(View view) {
            int position = (int) view.getTag();
            RecentComment recentComment = (RecentComment) items.get(position);
            Comment comment = recentComment.comments;
            if (comment != null) {
                boolean voted = TextUtils.equals("1", comment.like);
                if (likeCall != null) {
                    likeCall.cancel();
                }
                if (!voted && !TextUtils.isEmpty(comment.commentId)) {
                    String likeEvent;
                    if (sourceType.contains("NEWS")) {
                        likeEvent = "act_positive_news";
                    } else {
                        likeEvent = "act_positive_video";
                    }
                    NewsUtils.logEvent(likeEvent, new Object[]{"id", "like"});
                }
                ApiService api = ApiClient.createApi(ApiService.class);
                likeCall = api.circleLike(sourceType, comment.commentId, voted ? "0" : "1");
                likeCall.enqueue(new LikeCallback(this, comment, voted));
            }
        }
    }
}
