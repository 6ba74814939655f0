/*
 * Shows comments followed by a load-more footer row, and pages further comments in from the
 * network. Each entry in items pairs a view type with a payload: 982 for a Comment, 983 for a
 * MatchPostItem holding the paging state. The type picks the holder, and each holder's bind reads
 * its own payload. The footer's loadMore sends a request for comments after the last loaded id. A
 * non-empty page is inserted just before the footer, and the footer is rebound, which requests the
 * next page. This repeats until a page comes back empty, so the footer has to stay the last entry.
 */
package com.fentedex.news.lannetro.adapter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.newsdetail.MatchPostItem;

import com.fentedex.news.comment.CommentView;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.ReplyPanel;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.LoadingImage;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvovia.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonCommentsAdapter extends RecyclerView.Adapter {

    public final String source;
    /**
     * first is the view type returned by getItemViewType; second is a Comment or a MatchPostItem.
     */
    public List<Pair<Integer, Object>> items;

    /**
     * activity provides the inflater and the fragment manager for comment views; contentId is sent
     * with every page request.
     */
    public FragmentActivity activity;
    public Fragment fragment;
    public String contentId;

    public CommonCommentsAdapter(@NonNull FragmentActivity fragmentActivity, Fragment fragment,
                                  String contentId, String source) {
        items = new ArrayList<>();
        this.activity = fragmentActivity;
        this.contentId = contentId;
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 982 or 983 makes onCreateViewHolder throw.
        return items.get(position).first;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        // The cast holds because onCreateViewHolder only returns CommentHolder or LoadMoreHolder,
        // both BaseHolder subclasses.
        BaseHolder holder = (BaseHolder)holder1;
        holder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder;
        // 982: 评论, 983: 加载更多
        switch (viewType) {
            case 982:
                holder = new CommentHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.layout_comment_item, parent, false));
                break;
            case 983:
                holder = new LoadMoreHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.layout_comment_loading_more_item, parent, false));
                break;
            default:
                throw new RuntimeException("type err");
        }
        return holder;
    }

    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int index);
    }

    public class CommentHolder extends BaseHolder {

        public CircleImageView avatar;
        public ReplyPanel replyPanel;
        public View titleContainer;
        public TextView titleView;
        public CommentView commentView;

        public CommentHolder(@NonNull View view) {
            super(view);
            replyPanel = view.findViewById(R.id.reply_panel);
            avatar = view.findViewById(R.id.avatar);
            titleContainer = view.findViewById(R.id.title_container);
            titleView = view.findViewById(R.id.comments_title);
            commentView = view.findViewById(R.id.comment_container);
        }

        @Override
        public void bind(int index) {
            Object object = items.get(index).second;
            // A payload that is not a Comment leaves every view as the recycled holder last drew
            // it.
            if(object instanceof Comment) {
                Comment comment = (Comment) object;
                if (comment.isFirst) {
                    titleContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(comment.title)) {
                        titleView.setText(comment.title);
                    } else {
                        titleView.setText(comment.isHot ?
                                R.string.hot_comments : R.string.all_comments);
                    }
                } else {
                    titleContainer.setVisibility(View.GONE);
                }

                // An existing referId is kept; only an empty one falls back to commentId, unlike
                // CommentsAdapter, which always overwrites it.
                if(TextUtils.isEmpty(comment.referId)) {
                    comment.referId = comment.commentId;
                }
                // The activity's manager lets the comment bind even while the fragment is
                // detached, but the reply panel uses the fragment's manager and hides when that is
                // null.
                commentView.bind(activity.getSupportFragmentManager(), comment, source);
                List<Comment> replies = comment.replies;
                if (replies != null && replies.size() > 0 && fragment.getFragmentManager() != null) {
                    replyPanel.setVisibility(View.VISIBLE);
                    replyPanel.bindComment(fragment.getFragmentManager(), comment);
                } else {
                    replyPanel.setVisibility(View.GONE);
                }
            }
        }

    }

    public class LoadMoreHolder extends BaseHolder {

        /**
         * Set by bind; until the first bind it is null, so a click at that point does nothing.
         */
        public MatchPostItem loadState;
        public LoadingImage loadingView;
        public View dividerView;
        public TextView loadMoreView;

        public LoadMoreHolder(@NonNull View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loading_progress);
            dividerView = itemView.findViewById(R.id.divider_line);
            loadMoreView = itemView.findViewById(R.id.load_more);
            loadMoreView.setText(loadMoreView.getContext()
                    .getString(R.string.no_more_comments_line));
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(loadState == null) {
                        return;
                    }
                    // title holds the id of the last loaded comment. A failed load leaves loaded
                    // true and request null, so this click retries the same id.
                    loadMore(loadState.title);
                }
            });
        }

        /**
         * Runs on every bind and click. An empty lastId while loaded returns before any view
         * changes. With loaded false the row is idle. With loaded true it starts a request, or
         * cancels the pending one, so a rebind during a load cancels it.
         */
        public final void loadMore(String lastId) {
            if(TextUtils.isEmpty(lastId) && loadState.loaded) {
                return;
            }
            // Every branch starts from this reset, because the holder is reused and may still show
            // the spinner or a failure text.
            dividerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.VISIBLE);
            if(!loadState.loaded) {
                // When idle, hasMore chooses between the text line with a divider and a blank
                // footer with the divider hidden.
                if(loadState.hasMore) {
                    loadMoreView.setText(loadMoreView.getResources().getString(R.string.no_more_comments_line));
                } else {
                    loadMoreView.setText("");
                    dividerView.setVisibility(View.GONE);
                }
            } else {
                loadingView.setVisibility(View.VISIBLE);
                loadMoreView.setVisibility(View.GONE);
                if(loadState.request == null) {
                    // 加载 lastId 之后的评论
                    loadState.request = ApiClient.createApi(ApiService.class).getAllComments(contentId, null, lastId, "3");
                    // The call is stored before enqueueing, so another loadMore while it is
                    // pending takes the cancel branch instead of sending a second request.
                    loadState.request.enqueue(new Callback<MatchPostInfoResponse>() {
                        @Override
                        public void onResponse(Call<MatchPostInfoResponse> call, Response<MatchPostInfoResponse> response) {
                            // Cleared first so that the footer rebind at the end of this method
                            // can start the next request. If the fragment has no context, the page
                            // is dropped without touching any views.
                            loadState.request = null;
                            if (fragment.getContext() == null) {
                                return;
                            }
                            if(response.isSuccessful()) {
                                MatchPostInfoResponse res = response.body();
                                // Only a successful HTTP response with a body, result 100 and a
                                // comment list counts as a page; anything else is routed to
                                // onFailure.
                                if(res != null && res.result == 100
                                        && res.post != null && res.post.comments != null) {
                                    List<Pair<Integer, Object>> datas = new ArrayList<>();
                                    for(Comment c : res.post.comments) {
                                        datas.add(new Pair<>(982, c));
                                    }
                                    // A non-empty page leaves loaded true, so the footer rebind
                                    // below requests the next page after the new last id. An empty
                                    // page sets title to null, and the rebind draws the idle end
                                    // state.
                                    loadState.loaded = datas.size() > 0;
                                    if(datas.size() > 0) {
                                        loadState.title = ((Comment)datas.get(datas.size() - 1).second).commentId;
                                        // With 4 comments and the footer (5 items), idx is 4. A
                                        // 3-comment page goes to indices 4 to 6 and the footer
                                        // moves to 7. The rows are then announced as
                                        // notifyItemRangeInserted(4, 3). An empty items list would
                                        // give idx -1, so the footer must already be present.
                                        int idx = items.size() - 1;
                                        items.addAll(idx, datas);
                                        notifyItemRangeInserted(idx, datas.size());
                                    } else {
                                        loadState.title = null;
                                    }
                                    // True only once items exceeds 21 entries, footer included; in
                                    // the example above, 8 items gives false, so the idle footer
                                    // is drawn blank.
                                    loadState.hasMore = items.size() > 21;
                                    // Rebinding the footer reruns loadMore with the new title and
                                    // state.
                                    notifyItemChanged(items.size() - 1);
                                    return;
                                }
                            }
                            // onFailure does not read the throwable, so passing null only selects
                            // the failure display.
                            onFailure(call, null);
                        }

                        @Override
                        public void onFailure(Call<MatchPostInfoResponse> call, Throwable t) {
                            // loaded is left unchanged, so the next bind or click requests the
                            // same page again.
                            loadState.request = null;
                            if (fragment.getContext() == null) {
                                return;
                            }
                            loadingView.setVisibility(View.GONE);
                            loadMoreView.setVisibility(View.VISIBLE);
                            loadMoreView.setText(loadMoreView.getResources()
                                    .getString(R.string.load_failed));
                        }
                    });
                } else {
                    // 取消进行中的请求
                    loadState.request.cancel();
                    // Cleared so the next loadMore call sends a fresh request.
                    loadState.request = null;
                }
            }
        }

        @Override
        public void bind(int index) {
            // A payload that is not a MatchPostItem keeps the loadState from the previous bind.
            Object object = items.get(index).second;
            if(object instanceof MatchPostItem) {
                loadState = (MatchPostItem) object;
                // Binding alone can start a request, so the footer fetches the next page whenever
                // it is bound with loaded true and a last id.
                loadMore(loadState.title);
            }
        }
    }

}
