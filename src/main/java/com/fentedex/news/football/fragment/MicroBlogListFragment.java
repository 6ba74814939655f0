/*
 * Shows a list of micro blog content in one of two modes taken from the arguments: 0 keyed by a
 * micro blog id and 1 keyed by an author id. The mode picks the presenter's key, the error state's
 * retry label and the extra behaviour of mode 0, namely bottom padding, reloading comments on a
 * matching PostEvent, and posting RxBus events when the scroll direction flips. Pull-to-refresh is
 * turned off, and the footer is always told the list is not on its last page. A load that is not a
 * refresh also asks a Refreshable host activity to refresh.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.ArticleListFragment;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.util.RxBus;
import u.a.b.a0.presenter.MicroBlogCommentsCallback;
import u.a.b.a0.presenter.MicroBlogListPresenter;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.CustomErrorState;
import app.feed.ArticleListView;
import app.feed.CommentSource;
import app.feed.FeedView;
import app.microblog.span.HashTagSpan;
import app.microblog.span.MentionSpan;
import app.message.PostEvent;
import app.follow.ui.Refreshable;

import io.reactivex.disposables.Disposable;

public class MicroBlogListFragment extends ArticleListFragment implements FeedView {

    public String microId;
    public String authorId;
    /**
     * -1 until onCreate reads NEWS_LIST_TYPE, and it stays -1 without arguments.
     */
    public int listType = -1;
    public Refreshable listener;
    public int scrollState = 0;
    public boolean notified;
    public ListArticle article;

    @Override
    public ArticleListView createPresenter(){
        MicroBlogListPresenter presenter = null;
        // Type 0 loads by micro blog id, type 1 by author id
        switch (listType){
            case 1:
                presenter = new MicroBlogListPresenter(this,authorId,listType,article);
                break;
            case 0:
                presenter = new MicroBlogListPresenter(this,microId,listType,article);
                break;
        }
        // Any listType other than 0 or 1 leaves presenter null.
        return presenter;
    }

    @Override
    public void bindEvents() {
        super.bindEvents();
        if (0 == listType){
            Disposable disposable = RxBus.Holder.instance.observe(PostEvent.class)
                    .subscribe(postEvent -> {
                        // TextUtils.equals compares content with the article's topic id; only a
                        // match reloads comments, and only when the presenter is in mode 0.
                        if (postEvent != null && TextUtils.equals(postEvent.content,article.topicId)){
                            MicroBlogListPresenter listPresenter = (MicroBlogListPresenter) presenter;
                            if (listPresenter.type == 0) {
                                ((CommentSource) listPresenter.model).getComments(new MicroBlogCommentsCallback(listPresenter));
                            }
                        }
                    });
            // Added to the inherited disposables so the subscription ends together with the
            // superclass's others.
            disposables.add(disposable);
        }
    }

    @Override
    public void addStateViews(StateLayoutBuilder.StateViewBuilder builder) {
        CustomErrorState state = new CustomErrorState(
                0,R.string.no_related_content,
                listType == 1 ? R.string.retry
                        : 0
        );
        builder.callbacks.add(state);
    }

    @Override
    public void showNetworkError() {
        // Every network error shows the custom error state added in addStateViews.
        stateController.loadLayout.showCallback(CustomErrorState.class);
    }

    @Override
    public void initView(View view) {
        if (0 == listType) {
            Context context = getContext();
            if (context != null) {
                // 96 dp of bottom padding with clipToPadding off lets the last items scroll up
                // past that space in mode 0.
                recyclerView.setPadding(0, 0, 0, NewsUtils.dpToPx(context, 96));
                recyclerView.setClipToPadding(false);
            }
        }
        refreshLayout.setEnableRefresh(false);
        newsHeader.setLoadingText(getString(R.string.refresh));
        headerShadow.setVisibility(View.GONE);
        if (0 == listType) {
            recyclerView.setFocusable(false);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    // Post an event only when the scroll direction changes
                    if (dy > 0){
                        // scrollState starts at 0, so the first downward scroll posts a
                        // MentionSpan and sets 1, further downward scrolls post nothing, and the
                        // next upward scroll posts a HashTagSpan and sets -1.
                        if (scrollState <= 0){
                            RxBus.Holder.instance.subject.onNext(
                                    new MentionSpan(microId)
                            );
                        }
                        scrollState = 1;
                    }else if (dy < 0){
                        if (scrollState >= 0){
                            RxBus.Holder.instance.subject.onNext(
                                    new HashTagSpan(microId)
                            );
                        }
                        scrollState = -1;
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host that implements Refreshable is asked to refresh from loadData.
        if (context instanceof Refreshable){
            listener = (Refreshable) context;
        }
    }

    @Override
    public boolean isRefreshButtonEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate so listType and the ids are set before anything
        // the superclass runs there.
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("NEWS_LIST_TYPE");
            microId = bundle.getString("MICRO_ID");
            authorId = bundle.getString("author_id");
            article = bundle.getParcelable("ARTICLE");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setFooterState(boolean isLastPage, int visibility) {
        // isLastPage is always passed as false, whatever the caller reports.
        super.setFooterState(false, visibility);
    }

    @Override
    public void loadData(boolean isRefresh) {
        // The superclass always receives false; a call that was not a refresh also triggers the
        // host's refresh.
        super.loadData(false);
        if (!isRefresh && listener != null) {
            listener.refresh();
        }
        if (!notified) {
            notified = true;
        }
    }

}
