/*
 * Loads and shows the comments for one article. Related articles, hot comments and the first page
 * of all comments are requested together, and the list is rebuilt once all three have counted down
 * a shared latch. refreshItems merges them into displayItems under a title row, copies them into
 * the adapter and publishes the load result on RxBus for the host activity. Later pages are
 * fetched by the last comment id through the footer, and RxBus post and comment events refresh or
 * patch the list in place. loadData needs the state layout from onCreateView and the refresh
 * layout from onViewCreated.
 */
package com.fentedex.news.newsdetail.original;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.OriginalCommentLoadResult;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.context.AppContext;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.util.RxBus;
import u.a.b.a1.comments.EmptyCommentItem;
import news.detail.comments.ArticleListCallback;
import news.detail.comments.CommentListCallback;
import news.detail.comments.ListEntry;
import news.detail.comments.PostCommentsCallback;
import news.detail.comments.PostInfoCallback;
import app.offline.select.AppUtils;
import app.message.CommentEvent;
import app.message.PostEvent;
import app.ui.views.LoadMoreFooter;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class OriginalCommentsFragment extends Fragment implements OnLoadMoreListener {

    public SmartRefreshLayout refreshLayout;
    public ListArticle article;
    /**
     * Created with a count of 3 in each loadData call, one count for each request it enqueues.
     */
    public CountDownLatch loadLatch;

    public Activity activity;
    /**
     * Shared client for the comment requests; loadData builds a separate one for the
     * related-article request.
     */
    public ApiService apiService = ApiClient.createApi(ApiService.class);

    public String postId;
    /**
     * comments holds the all-comment entries and is the source of the load-more cursor.
     * hotComments is kept apart and shown first.
     */
    public List<ListEntry> comments = new ArrayList<>();
    public List<ListEntry> hotComments = new ArrayList<>();
    public List<ListEntry> displayItems = new ArrayList<>();
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public AdapterHelper stateLayout;
    public OriginalCommentsAdapter adapter;

    public List<ListArticle> relatedArticles = new ArrayList<>();

    // Called by each of the three load callbacks; the list is rebuilt once all have finished
    public static void countDownLoad(OriginalCommentsFragment fragment) {
        fragment.loadLatch.countDown();
        // A call made after the count has reached zero sees zero again and rebuilds once more,
        // because the latch does not go below zero.
        if (fragment.loadLatch.getCount() == 0) {
            fragment.refreshItems();
        }
    }

    public final void refreshItems() {
        displayItems.clear();
        displayItems.addAll(hotComments);
        displayItems.addAll(comments);
        // Load more is enabled only when at least one hot or regular comment exists.
        refreshLayout.setEnableLoadMore(hotComments.size() + comments.size() > 0);

        // With no comments, a single type-4 row stands in for the list so that the avatar prompt
        // is shown.
        if (displayItems.size() == 0) {
            ListEntry<Object> listEntry = new ListEntry<>();
            listEntry.type = 4;
            displayItems.add(listEntry);
        }

        if (relatedArticles.size() > 0) {
            ListEntry<Object> relatedEntry = new ListEntry<>();
            relatedEntry.type = 3;
            relatedEntry.data = relatedArticles;
            displayItems.add(0, relatedEntry);
        }

        ListEntry<Object> listEntry = new ListEntry<>();
        listEntry.type = 2;
        listEntry.data = article.title;
        // The title is inserted last at index 0, so it leads and the related row follows it.
        // Example: with 2 hot comments, 5 comments and related articles, there are 9 rows: title
        // at 0, related at 1, hot comments at 2 to 3 and comments at 4 to 8.
        displayItems.add(0, listEntry);

        if (displayItems.isEmpty()) {
            stateLayout.loadLayout.showCallback(EmptyCommentItem.class);
            RxBus.Holder.INSTANCE.subject.onNext(new OriginalCommentLoadResult(false));
        } else {
            stateLayout.showSuccess();
            // The host activity shows its comment bar on this true result.
            RxBus.Holder.INSTANCE.subject.onNext(new OriginalCommentLoadResult(true));
            if (displayItems != null) {
                // adapter.items is refilled from displayItems, so both lists hold the same entries
                // in the same order. The CommentEvent handler relies on this when it uses
                // displayItems indexes to notify the adapter.
                adapter.items.clear();
                adapter.items.addAll(displayItems);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public void loadData() {
        comments.clear();
        hotComments.clear();
        displayItems.clear();
        // The lists are cleared and the loading state is shown first, so a retry starts from empty
        // instead of appending to old rows.
        stateLayout.loadLayout.showCallback(LoadingPlaceholder.class);
        loadLatch = new CountDownLatch(3);
        // Clears any no-more-data state left behind by an earlier load-more run.
        refreshLayout.setNoMoreData(false);

        // Summary articles use the listen-recommendation endpoint; both paths deliver to
        // ArticleListCallback.
        if (article.isSummary) {
            ApiClient.createApi(ApiService.class).getRecommendListenArticles(null, article.id).enqueue(new ArticleListCallback(this));
        } else {
            ApiClient.createApi(ApiService.class).getRecommendArticles(article.id).enqueue(new ArticleListCallback(this));
        }
        apiService.getAllComments(postId, null, null, "3").enqueue(new PostInfoCallback(this));
        apiService.getHotComments(postId).enqueue(new CommentListCallback(this));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            postId = arguments.getString("post_id");
            tag = arguments.getString("TAG");
            article = arguments.getParcelable("article");
        }

        disposables
                .add(RxBus.Holder.INSTANCE.observe(PostEvent.class).subscribe(
                        postEvent -> apiService.getAllComments(postId, null, null, "3").enqueue(new PostInfoCallback(this))));

        disposables
                .add(
                        RxBus.Holder.INSTANCE.observe(CommentEvent.class).subscribe(commentEvent -> {
                            Comment newComment = commentEvent.comment;
                            String commentId = newComment.commentId;
                            // Every entry whose comment id matches the event gets the new like
                            // count and like state, and each one is redrawn at its index in
                            // displayItems.
                            for (ListEntry<Comment> displayItem : displayItems) {
                                if (displayItem.data instanceof Comment) {
                                    Comment comment = displayItem.data;
                                    if (TextUtils.equals(commentId, comment.commentId)) {
                                        comment.likeCount = newComment.likeCount;
                                        comment.like = newComment.like;
                                        adapter.notifyItemChanged(displayItems.indexOf(displayItem));
                                    }
                                }
                            }
                        })
                );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments_original, container, false);
        // Only the "TAG_FOOTBALL" host gets 48 dp of bottom padding.
        if ("TAG_FOOTBALL".equals(tag)) {
            view.setPadding(0, 0, 0, AppUtils.dpToPxInt(AppContext.context, 48));
        }
        EmptyCommentItem emptyCommentItem = new EmptyCommentItem(AccountHelper
                .getInstance().getAvatarUrl());

        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.callbacks.add(new LoadingPlaceholder());
        builder.callbacks.add(emptyCommentItem);
        builder.callbacks.add(new WithdrawErrorState());
        builder.defaultCallback = LoadingPlaceholder.class;
        // The retry action shows the loading view and reruns the full three-part load.
        stateLayout = builder.build().register(view, v -> {
            stateLayout.loadLayout.showCallback(LoadingPlaceholder.class);
            loadData();
        });


        // Both the image and the name in the empty view open the input dialog in the child
        // fragment manager, under this fragment's tag.
        stateLayout.setCallback(EmptyCommentItem.class, (context, root) -> {
            View target = root.findViewById(R.id.default_img);
            target.setOnClickListener(v -> {
                CommentInputDialogFragment commentInputDialogFragment = CommentInputDialogFragment.newInstance(article);
                commentInputDialogFragment.show(getChildFragmentManager(), tag);
            });

            View name = root.findViewById(R.id.name);
            name.setOnClickListener(v -> {
                CommentInputDialogFragment commentInputDialogFragment = CommentInputDialogFragment.newInstance(article);
                commentInputDialogFragment.show(getChildFragmentManager(), tag);
            });
        });
        return stateLayout.loadLayout;
    }

    @Override
    public void onDetach() {
        // Clears activity and disposes every RxBus subscription, so events that arrive after
        // detach no longer touch the list.
        super.onDetach();
        activity = null;
        RxBus.disposeResource(disposables);
    }


    public String tag;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is turned off; only the footer's load more is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setNestedScrollingEnabled(false);
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(getContext());
        loadMoreFooter.setLoadingText(AppContext.context.getString(R.string.loading_more_comments));
        loadMoreFooter.setNoMoreDataText(AppContext.context.getString(R.string.lannetro_no_more_comments));
        refreshLayout.setRefreshFooter(loadMoreFooter);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.rv_comments);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter's fragment is the parent fragment when this one is nested, otherwise this
        // fragment. The article is passed in as the adapter's ICircle.
        recyclerView.setAdapter(adapter = new OriginalCommentsAdapter(getActivity(), getParentFragment() == null ? this : getParentFragment(), article, tag));

        recyclerView.setLayoutManager(linearLayoutManager);
        // Runs last, after refreshLayout and adapter exist, because the rebuild uses both.
        loadData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With no regular comments the cursor is the empty string. Hot comments never supply the
        // last id.
        String lastCommentId = "";
        if (comments.size() > 0) {
            lastCommentId = ((Comment) comments.get(comments.size() - 1).data).commentId;
        }
        // Page results go to PostCommentsCallback, which is a different callback from the one used
        // in the first load.
        apiService.getAllComments(postId, null, lastCommentId, "3").enqueue(new PostCommentsCallback(this));
    }
}
