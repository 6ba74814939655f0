/*
 * Hosts a vote's detail screen. onCreate binds the header views, registers a state layout over the
 * loading frame and asks the presenter to load the vote whose id came in the intent. The VoteView
 * callbacks then either switch that state layout to a placeholder or, in onVoteLoaded, fill the
 * author header and swap in the vote and comment fragments. Two bus subscriptions are held in
 * disposables until onDestroy. One keeps the follow button in step with follow changes posted for
 * the same author, and the other opens the comment input when a matching post event arrives and
 * show_comment was set.
 */
package com.fentedex.news.vote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.vote.fragment.VoteDetailFragment;
import com.fentedex.news.vote.model.VoteModel;
import com.fentedex.news.vote.presenter.VotePresenter;
import com.fentedex.news.lannetro.fragment.CommentsFragment;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.CommentBottomView;
import com.fentedex.news.widget.FollowButton;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.follow2.FollowManager;
import app.identity.NewsUtils;
import app.message.FollowLabelEvent;
import app.message.MatchPostEvent;
import app.ui.emptystate.NoInternetCallback;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.TimeoutState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.util.ImageUtil;
import app.util.RxBus;
import app.util2.TimeUtils;
import app.base.news.vote.listener.DetailCommentListener;
import app.base.news.vote.listener.DetailReloadListener;
import app.base.news.vote.view.VoteView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseDetailActivity extends BaseActivity<VotePresenter, VoteModel> implements VoteView, View.OnClickListener, FollowButton.FollowListener {

    /**
     * Read from the "key_id" extra in onCreate and handed straight to the presenter; it is null
     * when the extra is missing.
     */
    public String voteId;
    /**
     * Built in onCreate over loadingFrameLayout. The show methods below switch it to one of the
     * placeholder classes registered there, so they must not run before onCreate.
     */
    public AdapterHelper stateManager;
    public FrameLayout loadingFrameLayout;
    public FrameLayout detailFrameLayout;
    public FrameLayout followFrameLayout;
    public CommentBottomView commentBottomView;
    public AppBarLayout appBarLayout;

    public CircleImageView logoView;
    public TextView nameView;
    public TextView timeView;
    public AppCompatImageView menuButton;
    public AppCompatImageView backButton;
    public LinearLayout authorLayout;

    /**
     * Publisher last accepted by updateFollowButton. It stays null until a followable publisher
     * with an author id is shown, and the follow-event subscription ignores events while it is
     * null.
     */
    public ArticleSource source;
    public FollowButton followButton;

    /**
     * Holds both bus subscriptions made in onCreate and is released in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Comes from the "show_comment" extra and is false by default. It only gates the
     * collapse-and-open-input step in the post-event handler.
     */
    public boolean showComment;


    @Override
    public void showTimeout() {
        stateManager.layout.showCallback(TimeoutState.class);
    }

    @Override
    public void showEmpty() {
        // This is the RetryCallback instance that onCreate registered with the no_related_content
        // message.
        stateManager.layout.showCallback(RetryCallback.class);
    }

    @Override
    public void showNetworkError() {
        stateManager.layout.showCallback(NetworkErrorState.class);
    }

    @Override
    public void showWithdrawError() {
        stateManager.layout.showCallback(WithdrawErrorCallback.class);
    }

    /**
     * Handles the three header views that onCreate gives this listener. The menu opens the report
     * page and the author row opens the publisher's follow page, but each only acts once the
     * presenter holds vote data; before that a tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                VoteData voteData = mPresenter.voteData;
                if (voteData != null) {
                    ReportActivity.start(this, voteData, null, null, false);
                }
                break;
            case R.id.view_group_author:
                if (mPresenter.voteData != null && mPresenter.voteData.getPublisher() != null) {
                    FollowLabelData followLabelData = new FollowLabelData();
                    followLabelData.id = mPresenter.voteData.getPublisher().authorId;
                    followLabelData.followType = mPresenter.voteData.getPublisher().type;
                    AppHelper.openFollowPage(this, followLabelData);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the layout is inflated only after the saved language
        // has been set.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_base_detail);
        appBarLayout = findViewById(R.id.appBarLayout);
        detailFrameLayout = findViewById(R.id.detailFrameLayout);
        followFrameLayout = findViewById(R.id.followFrameLayout);
        commentBottomView = findViewById(R.id.commentBottomView);
        loadingFrameLayout = findViewById(R.id.loading);
        backButton = findViewById(R.id.iv_back);
        logoView = findViewById(R.id.iv_logo);
        authorLayout = findViewById(R.id.view_group_author);
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        followButton = findViewById(R.id.fb_follow);
        menuButton = findViewById(R.id.iv_menu);
        // Stays hidden until onVoteLoaded, so the report menu cannot be tapped before vote data
        // exists.
        menuButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.callbacks.add(new LoadingPlaceholder());
        builder.callbacks.add(new RetryCallback(R.string.no_related_content));
        builder.callbacks.add(new NoInternetCallback());
        builder.callbacks.add(new NetworkErrorState());
        builder.callbacks.add(new TimeoutState());
        builder.callbacks.add(new WithdrawErrorCallback());
        // The loading placeholder is shown first and stays until one of the VoteView callbacks
        // switches the state.
        builder.defaultCallback = LoadingPlaceholder.class;
        stateManager = builder.build().register(loadingFrameLayout, new DetailReloadListener(this));

        Intent intent = getIntent();
        voteId = intent.getStringExtra("key_id");
        showComment = intent.getBooleanExtra("show_comment", false);
        // voteId may be null if the activity was started without the extra;
        // VoteDetailActivity.start refuses a null id.
        mPresenter.loadVoteDetail(voteId);
        // When a follow change is posted for the cached publisher's author id, this writes the new
        // flag onto that publisher and redraws the button.
        disposables.add(
                RxBus.Holder.INSTANCE
                        .observe(FollowLabelEvent.class)
                        .compose(NewsUtils::requireNonNull)
                        .subscribe(r -> {
                            //有关注、取消关注更新
                            if (source != null && r.labelData.id.equals(source.authorId)) {
                                source.isFollow = r.followed;
                                updateFollowButton(source);

                            }
                        })
        );

        disposables.add(
                RxBus.Holder.INSTANCE
                        .observe(MatchPostEvent.class)
                        .compose(NewsUtils::requireNonNull)
                        .subscribe(r -> {
                            VoteData voteData = mPresenter.voteData;
                            // Only a post event whose post id equals the loaded vote's topic id is
                            // handled. Before the vote loads, voteData is null and the event is
                            // dropped.
                            if (voteData != null && TextUtils.equals(r.postId, voteData.getTopicId())) {
                                if (NewsUtils.isActivityGone(this)) {
                                    // the activity is no longer usable
                                    return;
                                }
                                if (showComment) {
                                    // The work runs on the UI thread 100 ms later through the
                                    // bottom view. Each time, the app bar collapses, but the
                                    // comment input opens only when the event's position is 0.
                                    commentBottomView.postDelayed(() -> {
                                        appBarLayout.setExpanded(false);
                                        if(r.position == 0)
                                            commentBottomView.showCommentInput();
                                    }, 100);
                                }

                            }
                        })
        );
    }

    @Override
    public void onVoteLoaded(VoteData voteData) {
        // The menu and the content state are revealed first, then the header is filled. Both
        // fragments are replaced with commitNowAllowingStateLoss, which runs the transaction
        // synchronously and does not throw if the state was already saved.
        menuButton.setVisibility(View.VISIBLE);
        stateManager.showSuccess();
        ArticleSource source = voteData.getPublisher();
        if (source != null) {
            if (TextUtils.isEmpty(source.authorLogo)) {
                logoView.setImageResource(R.drawable.ic_follow_default);
            } else {
                ImageUtil.loadViewImage(logoView, source.authorLogo, null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            }
            // With a null publisher the name keeps whatever the layout shows, and
            // updateFollowButton then hides the button.
            nameView.setText(source.name);
        } else {
            logoView.setImageResource(R.drawable.ic_follow_default);
        }

        updateFollowButton(voteData.getPublisher());


        timeView.setText(TimeUtils.formatPublishDate(voteData.getPostTime()));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new VoteDetailFragment();
        Bundle bundle = new Bundle();
        // VoteDetailFragment reads the vote back from this "key_data" argument in its onCreate.
        bundle.putParcelable("key_data", voteData);
        fragment.setArguments(bundle);
        transaction.replace(R.id.detailFrameLayout, fragment).commitNowAllowingStateLoss();

        CommentsFragment commentsFragment = CommentsFragment.newInstance(voteData, "detail");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.followFrameLayout, commentsFragment).commitNowAllowingStateLoss();

        commentBottomView.setActivity(this);
        commentBottomView.bind(voteData, "vote_page", new DetailCommentListener(this));
    }

    /**
     * Hides the button when the publisher is null, not followable, or has no author id, and in
     * that case this.source is left as it was. Otherwise the publisher is cached for the
     * follow-event handler and the button mirrors its isFollow flag.
     */
    public void updateFollowButton(ArticleSource source) {
        if (source == null || !source.canFollow || TextUtils.isEmpty(source.authorId)) {
            followButton.setVisibility(View.GONE);
        } else {
            this.source = source;
            followButton.setVisibility(View.VISIBLE);
            followButton.setFollowed(source.isFollow);
            followButton.setFollowListener(this);
        }
    }

    @Override
    public void onFollowClick(FollowButton button) {
        VoteData voteData = mPresenter.voteData;
        ArticleSource source = null;
        if (voteData != null) {
            source = voteData.getPublisher();
        }
        if (source == null || TextUtils.isEmpty(source.authorId)) {
            return;
        }
        FollowLabelData labelData = new FollowLabelData();
        labelData.id = source.authorId;
        labelData.isFollowed = source.isFollow;
        // displayName and name both get the publisher's name.
        labelData.displayName = labelData.name = source.name;
        labelData.logo = source.authorLogo;
        labelData.followType = source.type;
        if (source.isFollow) {
            followButton.setFollowed(true);
            AppHelper.openFollowPage(this, labelData);
        } else {
            ArticleSource finalSource = source;
            FollowManager.getInstance().follow(labelData, new FollowManager.FollowCallback() {
                @Override
                public void onFollowChanged(boolean isFollowed) {
                    finalSource.isFollow = isFollowed;
                    followButton.setFollowed(isFollowed);
                }

                @Override
                public void onError(@Nullable Throwable e) {
                    followButton.setFollowed(finalSource.isFollow);
                }
            });
        }
    }
}
