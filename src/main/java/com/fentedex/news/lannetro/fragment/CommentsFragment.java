/*
 * Loads and shows a post's comments as one list: hot comments first, then all comments.
 * loadComments clears the three lists and starts both requests, and a two-count CountDownLatch
 * makes refreshList publish only on its second call. When postId is empty, loadComments calls
 * refreshList twice itself, so the empty state shows at once. A state layout switches between
 * loading, empty and error views. Event-bus subscriptions made in onCreate are held in one
 * CompositeDisposable and released in onDetach.
 */
package com.fentedex.news.lannetro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.base.NoSnapItemAnimator;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.lannetro.adapter.CommonCommentsAdapter;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

import app.context.AppContext;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.report.ReportBuilder;
import app.util.RxBus;
import app.identity.NewsUtils;
import app.message.CommentEvent;
import app.message.PostEvent;
import app.offline.select.AppUtils;
import u.a.b.a1.comments.CommentLikeConsumer;
import u.a.b.a1.comments.CommentLikeReplyConsumer;
import u.a.b.a1.comments.CommentsCallback;
import u.a.b.a1.comments.CommentsPageCallback;
import u.a.b.a1.comments.CommentsRefreshConsumer;
import u.a.b.a1.comments.EmptyCommentItem;
import u.a.b.a1.event.CommentUpdateEvent;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.loadstate.base.CommentItem.ViewClickListener;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateCallback;
import app.core.news.ui.state.core.StateLayoutBuilder.StateViewBuilder;
import app.ui.placeholder.CommentLoadingPlaceholder;
import app.ui.placeholder.WithdrawErrorState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;

public class CommentsFragment extends Fragment implements View.OnClickListener {
    public AdapterHelper pageManager;
    public RecyclerView recyclerView;
    public com.fentedex.news.lannetro.adapter.CommonCommentsAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ApiService apiService = ApiClient.createApi(ApiService.class);
    /**
     * Filled by the all comments request; refreshList places it after hotComments.
     */
    public List<Pair<Integer, Object>> allComments = new ArrayList<>();
    public List<Pair<Integer, Object>> hotComments = new ArrayList<>();
    /**
     * Rebuilt on each completed load and handed to the adapter as its item list, so the adapter
     * shares this instance.
     */
    public List<Pair<Integer, Object>> mergedComments = new ArrayList<>();
    /**
     * Holds the argument of the last loadComments call; when true, refreshList scrolls past the
     * hot comments.
     */
    public boolean refreshing;
    public CommentCountListener parentListener;
    /**
     * Value sent to parentListener when both requests finish; nothing in this class changes it.
     */
    public int commentCount;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Makes the visibility report fire at most once per fragment instance.
     */
    public boolean hasTrackedVisible;
    public String postId;
    public String tag;
    /**
     * Replaced on every loadComments call, so a later load starts a new count of two.
     */
    public CountDownLatch latch;
    public Call<MatchPostInfoResponse> allCommentsCall;
    public Call<CircleBaseResponse<List<Comment>>> hotCommentsCall;
    @Nullable
    public ICircle circle;

    public interface CommentCountListener {
        void onCommentCountChanged(int commentCount);
    }

    /**
     * Static entry point that counts down the latch for one finished request.
     */
    public static void onRequestFinished(CommentsFragment fragment) {
        fragment.refreshList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, circle, postId and tag stay null, and loadComments takes the
        // empty-postId path.
        if (bundle != null) {
            circle = bundle.getParcelable("CIRCLE");
            postId = bundle.getString("post_id");
            tag = bundle.getString("TAG");
        }

        Disposable disposable = RxBus.Holder.INSTANCE.observe(PostEvent.class)
                .subscribe(new CommentsRefreshConsumer(this));
        disposables.add(disposable);

        Disposable disposable1 = RxBus.Holder.INSTANCE.observe(CommentEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(new CommentLikeReplyConsumer(this));
        disposables.add(disposable1);

        Disposable disposable2 = RxBus.Holder.INSTANCE.observe(CommentUpdateEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(new CommentLikeConsumer(this));
        disposables.add(disposable2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        // Football screens get 48dp of bottom padding.
        if ("TAG_FOOTBALL".equals(tag)) {
            view.setPadding(0, 0, 0, AppUtils.dpToPxInt(AppContext.context, 48));
        }

        CommentLoadingPlaceholder loadingItem = new CommentLoadingPlaceholder();
        EmptyCommentItem emptyItem = new EmptyCommentItem(
                AccountHelper.getInstance().getAvatarUrl(),
                "detail".equals(tag)
        );
        WithdrawErrorState errorItem = new WithdrawErrorState();

        StateViewBuilder builder = new StateViewBuilder();
        builder.states.add(loadingItem);
        builder.states.add(emptyItem);
        builder.states.add(errorItem);
        // Loading is the state shown first after attach.
        builder.defaultState = CommentLoadingPlaceholder.class;

        pageManager = builder.build()
                .attach(
                        view,
                        new ViewClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry from the error state shows loading again and reloads, with
                                // no scroll after the load.
                                pageManager.layout.showState(CommentLoadingPlaceholder.class);
                                loadComments(false);
                            }
                        }
                );

        pageManager.addState(EmptyCommentItem.class, new StateCallback() {
            @Override
            public void onBind(Context context, View view) {
                // Both views in the empty state route to onClick below, which opens the comment
                // input.
                view.findViewById(R.id.default_img).setOnClickListener(CommentsFragment.this);
                view.findViewById(R.id.name).setOnClickListener(CommentsFragment.this);
            }
        });
        // Returns the state layout that wraps the inflated view, not the inflated view itself.
        return pageManager.layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoadMoreFooter footer = new LoadMoreFooter(getContext());
        footer.setLoadingText(AppContext.context.getString(R.string.loading_more_comments));
        footer.setNoMoreDataText(AppContext.context.getString(R.string.lannetro_no_more_comments));

        recyclerView = view.findViewById(R.id.rv_comments);
        recyclerView.setItemAnimator(new NoSnapItemAnimator());

        Fragment fragment = getParentFragment();
        if (getActivity() != null) {
            // The adapter is created only while an activity is attached, and it is given the
            // parent fragment when there is one, otherwise this fragment.
            adapter = new com.fentedex.news.lannetro.adapter.CommonCommentsAdapter(
                    getActivity(), fragment == null ? this : fragment, postId, tag);
            // The cast needs the RecyclerView to already have a LinearLayoutManager, such as one
            // set in the layout XML.
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.setAdapter(adapter);
        }
        loadComments(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint counts, and only football screens send the report.
        if (isVisibleToUser && !hasTrackedVisible) {
            hasTrackedVisible = true;
            if ("TAG_FOOTBALL".equals(tag)) {
                ReportBuilder builder = new ReportBuilder();
                builder.channelId = "comments";
                builder.action = "03";
                builder.refer = "match_detail";
                builder.sourceType = "3";
                NewsUtils.reportNewsEvent(builder.build());
            }
        }
    }

    /**
     * isList is stored in refreshing. Example: loadComments(true) with three hot comments ends
     * with position 3, the first of the all comments, scrolled to the top.
     */
    public void loadComments(boolean isList) {
        refreshing = isList;
        allComments.clear();
        hotComments.clear();
        mergedComments.clear();
        // Shows loading before the lists refill.
        pageManager.layout.showState(CommentLoadingPlaceholder.class);
        // One count for the hot comments request and one for the all comments request.
        latch = new CountDownLatch(2);
        if (TextUtils.isEmpty(postId)) {
            refreshList();
        } else {
            // A request still in flight is cancelled before its field is replaced.
            if (hotCommentsCall != null) {
                hotCommentsCall.cancel();
            }
            hotComments.clear();
            hotCommentsCall = apiService.getHotComments(postId);
            hotCommentsCall.enqueue(new CommentsCallback(this));
        }

        // Each block either starts one request or counts down once, so the two-count latch is used
        // up exactly once per block.
        if (TextUtils.isEmpty(postId)) {
            refreshList();
        } else {
            if (allCommentsCall != null) {
                allCommentsCall.cancel();
            }
            allComments.clear();
            allCommentsCall = apiService.getAllComments(postId, null, null, "3");
            allCommentsCall.enqueue(new CommentsPageCallback(this));
        }
    }

    // Shows the merged list once both requests have counted down.
    public final void refreshList() {
        // With two requests, the first call only counts down and returns; the second sees a count
        // of 0 and rebuilds the list.
        latch.countDown();
        if (latch.getCount() == 0) {
            mergedComments.clear();
            // The count is reported even when the merged list is empty.
            if (parentListener != null) {
                parentListener.onCommentCountChanged(commentCount);
            }
            // Hot comments come first, so the all comments list starts at index
            // hotComments.size().
            mergedComments.addAll(hotComments);
            mergedComments.addAll(allComments);
            if (mergedComments.isEmpty()) {
                pageManager.layout.showState(EmptyCommentItem.class);
            } else {
                adapter.items = mergedComments;
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                if (refreshing) {
                    layoutManager.scrollToPositionWithOffset(hotComments.size(), 0);
                }
            }
        }
    }

    /**
     * post_id is taken from circle.getTopicId() and is set only when circle is non-null; a null
     * circle leaves the fragment with no post to load.
     */
    public static CommentsFragment newInstance(@Nullable ICircle circle, String tag) {
        Bundle arguments = new Bundle();

        CommentsFragment fragment = new CommentsFragment();
        arguments.putParcelable("CIRCLE", circle);
        if (circle != null) {
            arguments.putString("post_id", circle.getTopicId());
        }
        arguments.putString("TAG", tag);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        // Only a parent that implements CommentCountListener gets count updates; a fragment hosted
        // directly by an activity gets none.
        if (fragment instanceof CommentCountListener) {
            parentListener = (CommentCountListener) fragment;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The subscriptions are disposed in onDetach, not in onDestroy, and the listener is
        // cleared so no count goes to a detached parent.
        RxBus.disposeResource(disposables);
        parentListener = null;
    }

    public void showCommentInput() {
        // Prefers the circle; without one, the input dialog is built from postId alone.
        if (circle != null) {
            CommentInputDialogFragment.newInstance(circle)
                    .show(getChildFragmentManager(), tag);
        } else {
            CommentInputDialogFragment.newInstance(postId)
                    .show(getChildFragmentManager(), tag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name:
            case R.id.default_img:
                showCommentInput();
                break;
        }
    }
}
