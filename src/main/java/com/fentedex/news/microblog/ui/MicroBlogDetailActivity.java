/*
 * Shows one micro-post with its author header, body, comment bar and two tabs. onCreate reads the
 * channel id, post id, an optional parceled post and the show-comment flag from the intent, binds
 * views, and requests the detail by id. The result is handled by MicroBlogDetailObserver, and the
 * view callbacks showArticle and showError build either the page or an error state. Two RxBus
 * subscriptions, held in disposables until onDestroy, keep the follow button and the repost tab
 * title current. onResume and onPause add up reading time, which onDestroy reports capped at five
 * minutes.
 */
package com.fentedex.news.microblog.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.football.fragment.MicroBlogListFragment;
import com.fentedex.news.fragment.DeleteUserPostFragment;
import com.fentedex.news.microblog.model.MicroBlogDetailModel;
import com.fentedex.news.microblog.presenter.MicroBlogDetailPresenter;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.CommentBottomView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.LoadingView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.chat.helper.AppHelper;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.follow2.FollowManager;
import app.identity.NewsUtils;
import app.message.FollowLabelEvent;
import app.message.TitleEvent;
import app.microblog.listener.CommentInputListener;
import app.microblog.listener.DetailOffsetListener;
import app.microblog.listener.DetailPageCallback;
import app.microblog.presenter.MicroBlogDetailObserver;
import app.microblog.presenter.MicroBlogFollowListener;
import app.microblog.view.MicroBlogDetailView;
import app.report.ReportBuilder;
import app.util.ImageUtil;
import app.util.RxBus;
import app.util2.TextFormatter;
import app.util2.TimeUtils;

import io.reactivex.FlowableTransformer;

/**
 * @desc : 微头条详情页
 */
public class MicroBlogDetailActivity extends BaseActivity<MicroBlogDetailPresenter, MicroBlogDetailModel> implements MicroBlogDetailView,View.OnClickListener, FollowButton.FollowListener {
    /**
     * article_id:文章id
     * channel_id：频道id
     */
    private static final String KEY_ARTICLE_ID = "article_id";
    /**
     * These intent keys are shared by both launch methods and onCreate; KEY_ARTICLE and
     * KEY_CHANNEL_ID are also the detail fragment's argument keys.
     */
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_ARTICLE = "article";
    private static final String KEY_SHOW_COMMENT = "show_comment";

    /**
     * The views are bound in onCreate after setContentView and stay null before that.
     */
    public AppBarLayout appBarLayout;
    public ViewGroup authorView;
    public CircleImageView logoView;
    public TextView nameView, timeView;
    public FollowButton followButton;
    public AppCompatImageView backButton, menuButton;
    public CommentBottomView commentView;
    public LoadingView loadingView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Set from the intent's parceled post, replaced by each showArticle call, and filled from the
     * cache by showError when still null.
     */
    public ListArticle article;
    public String articleId;
    public String channelId;
    /**
     * True when the intent carried no parceled post, as with the id-only launch; the read report
     * then tags flowSource as push.
     */
    public boolean isPush;
    public boolean showComment;
    //页面恢复时的时间
    public long resumeTime = -1L;
    //阅读时长，暂停时计算
    public long readDuration;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * This is the fragment most recently placed in content_detail by showArticle.
     */
    public MicroBlogDetailFragment detailFragment;
    /**
     * @param context 上下文
     * @param channelId 频道id
     * @param articleId 微头条id
     */
    public static void launch(Context context, @Nullable String channelId, String articleId, boolean showComment) {
        // A null or empty id returns without starting anything.
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        Intent intent = new Intent(context, MicroBlogDetailActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        intent.putExtra(KEY_ARTICLE_ID, articleId);
        intent.putExtra(KEY_SHOW_COMMENT, showComment);
        //非Activity context添加falg
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 展示微头条内容
     * @param listArticle 微头条内容
     */
    @Override
    public void showArticle(ListArticle listArticle) {
        // The field is assigned even when the argument is null. The loading view still hides and
        // the menu still appears at the end of this method.
        article = listArticle;
        // The UI is not built for a null post or for an activity that is already finishing.
        if (listArticle != null && !isFinishing()) {
            // Without a publisher, the header falls back to the default logo and the follow button
            // is hidden.
            if(article.publisher != null) {
                ArticleSource publisher = article.publisher;
                logoView.setVip(publisher.isVip, publisher.role);
                if (TextUtils.isEmpty(article.publisher.authorLogo)) {
                    //设置默认图片
                    logoView.setImageResource(R.drawable.ic_follow_default);
                } else {
                    ImageUtil.loadImage(this, article.publisher.authorLogo, logoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                }
                nameView.setText(article.publisher.name);
                timeView.setText(TimeUtils.formatPublishDate(article.postTime));
                // Sets the follow button's visibility and state from the publisher's flags.
                showLoading(article.publisher.isFollow);
            } else {
                logoView.setImageResource(R.drawable.ic_follow_default);
                followButton.setVisibility(View.GONE);
            }

            if (article != null) {
                commentView.bind(article, "microblog_detail", new CommentInputListener(this));
            } else {
                commentView.setVisibility(View.GONE);
            }
            //微头条内容详情展示
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            MicroBlogDetailFragment fragment = new MicroBlogDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_ARTICLE, article);
            bundle.putString(KEY_CHANNEL_ID, channelId);
            fragment.setArguments(bundle);
            detailFragment = fragment;
            transaction.replace(R.id.content_detail, detailFragment);
            transaction.commitAllowingStateLoss();

            //微头条列表
            Fragment listFragment = new MicroBlogListFragment();
            Bundle listBundle = new Bundle();
            listBundle.putInt("NEWS_LIST_TYPE", 0);
            listBundle.putParcelable("ARTICLE", article);
            listBundle.putString("MICRO_ID", article.id);
            listBundle.putString("author_id", article.id);
            listFragment.setArguments(listBundle);
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(listFragment);
            Fragment repostFragment = new RepostListFragment();
            Bundle repostBundle = new Bundle();
            repostBundle.putParcelable("listArticle", article);
            repostFragment.setArguments(repostBundle);
            fragmentList.add(repostFragment);
            // The page order must match titleList: position 0 is the comment list and position 1
            // is reposts, which the TitleEvent handler in onCreate reads as tab 1.
            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, fragmentList);
            viewPager.setAdapter(tabPagerAdapter);
            ArrayList<CharSequence> titleList = new ArrayList<>();
            titleList.add(getString(R.string.no_comments));
            //转发数无显示为"转发"
            String reposts = getResources().getString(R.string.reposts);
            // A count of 0 leaves the bare label; otherwise the count formatted by
            // formatThousandsInt is appended in parentheses.
            if (article.repostNum != 0) {
                reposts = reposts + "(" + TextFormatter.formatThousandsInt(article.repostNum) + ")";
            }
            titleList.add(reposts);
            new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
                tab.setText(titleList.get(position));
            }).attach();
            viewPager.registerOnPageChangeCallback(new DetailPageCallback(this));

            // The comment dialog opens with the keyboard shown only when the launch asked for it
            // and the post has no comments yet.
            if (showComment && article.commentNum == 0) {
                showCommentDialog(true);
            }
        }

        // The reading-history row (type 0, post id, current time, whole post) is written inside
        // the Observable body, which runs on the scheduler set by applyIoSchedulers once
        // subscribed.
        if (article != null) {
            io.reactivex.Observable.create(emitter -> {
                HistoryDao historyDao = DBManager.getInstance(AppContext.AppContext).historyDao();
                ListHistory listHistory = new ListHistory();
                listHistory.setType(0);
                listHistory.setHistoryId(article.id);
                listHistory.setReadTime(System.currentTimeMillis());
                listHistory.setArticle(article);
                historyDao.insert(listHistory);
            }).compose(NewsUtils::applyIoSchedulers).subscribe();
        }
        // The loading view hides 100 ms later, whether or not a post was shown.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.hide();
            }
        }, 100L);
        // The menu stays invisible from onCreate until the first result reaches this method.
        menuButton.setVisibility(View.VISIBLE);
    }



    /**
     * 网络请求错误页面展示
     * @param networkError 是否因网络不通而失败
     */
    @Override
    public void showError(boolean networkError) {
        // When nothing has been loaded, the cached copy found by id is used. A post parceled in
        // the intent is already set here, so it is shown without a cache lookup.
        if (article == null) {
            article = NewsUtils.getCachedArticle(articleId);
        }

        // The error state appears only when neither the intent, the network nor the cache gave a
        // post.
        if (article != null) {
            showArticle(article);
        } else {
            // A network failure shows the oops image with the no-connectivity text; any other
            // failure shows image resource 0 with the post-deleted text.
            int resId = networkError ? R.drawable.oops : 0;
            String hint = AppContext.AppContext.getString(networkError ? R.string.no_connectivity : R.string.post_deleted);
            loadingView.showHintWithButton(resId, hint, false, null);
            // Tapping the hint repeats the same request that onCreate sends, and only when an id
            // is present.
            loadingView.setOnClickListener((View view) -> {
                //重新加载数据
                if (!TextUtils.isEmpty(articleId)) {
                    loadingView.showLoading(null);
                    mPresenter.model.getMicroBlogDetail(articleId)
                            .subscribe(new MicroBlogDetailObserver(mPresenter));
                }
            });
        }
    }

    /**
     * 弹出评论列表弹窗
     * @param isKeyShow 输入框是否自动弹出
     */
    public void showCommentDialog(boolean isKeyShow) {
        // With no post or a finishing activity, no dialog is shown.
        if (article == null || isFinishing()) {
            return;
        }
        // Any exception from show is swallowed, for example the IllegalStateException a fragment
        // transaction throws after the state was saved.
        try {
            CommnetListDialogFragment.newInstance(article, isKeyShow, "TAG_MICRO_BLOG").show(getSupportFragmentManager(), "");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the author row or the logo opens the publisher's follow page with the
            // post_page source.
            case R.id.view_group_author:
            case R.id.iv_logo: {
                if (article != null && article.publisher != null) {
                    FollowLabelData labelData = new FollowLabelData();
                    labelData.id = article.publisher.authorId;
                    labelData.followType = article.publisher.type;
                    AppHelper.openFollowPage(this, labelData, "post_page");
                }
                break;
            }
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                if (article != null) {
                    // The report screen opens only when showIfAuthor returns false.
                    if (!DeleteUserPostFragment.showIfAuthor(article, getSupportFragmentManager())) {
                        ReportActivity.start(this, article, channelId, null, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before the layout is inflated.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_micro_blog_detail);
        channelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
        articleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
        article = getIntent().getParcelableExtra(KEY_ARTICLE);
        // A missing parceled post marks the launch as id-only; see isPush.
        isPush = article == null;
        showComment = getIntent().getBooleanExtra(KEY_SHOW_COMMENT, false);

        appBarLayout = findViewById(R.id.appBarLayout);
        authorView = findViewById(R.id.view_group_author);
        logoView = findViewById(R.id.iv_logo);
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        followButton = findViewById(R.id.fb_follow);
        backButton = findViewById(R.id.iv_back);
        menuButton = findViewById(R.id.iv_menu);
        commentView = findViewById(R.id.bottom_comment_view);
        loadingView = findViewById(R.id.loading_view);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        commentView.setActivity(this);

        authorView.setOnClickListener(this);
        logoView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // The menu stays invisible until showArticle makes it visible.
        menuButton.setVisibility(View.INVISIBLE);
        appBarLayout.addOnOffsetChangedListener(new DetailOffsetListener(this));
        // A parceled post is not shown at once; the page waits for the request, and on failure
        // showError falls back to that post.
        if (!TextUtils.isEmpty(articleId)) {
            loadingView.showLoading(null);
            mPresenter.model.getMicroBlogDetail(articleId)
                    .subscribe(new MicroBlogDetailObserver(mPresenter));
        }

        // When a follow change arrives for this publisher's authorId, the button and the stored
        // follow flag are updated on the main thread.
        disposables.add(RxBus.Holder.instance.observe(FollowLabelEvent.class)
                .compose(NewsUtils::applyMainSchedulers)
                .subscribe(event -> {
                    if (event != null && event.labelData != null && article != null && article.publisher != null && TextUtils.equals(article.publisher.authorId, event.labelData.id)) {
                        showLoading(event.labelData.isFollowed);
                    }
                }));

        // A TitleEvent whose title equals this post id counts as one new repost: repostNum goes up
        // by one and tab 1 is retitled, so a count of 0 becomes the label followed by the
        // formatted 1.
        disposables.add(RxBus.Holder.instance.observe(TitleEvent.class)
                .compose(NewsUtils::applyMainSchedulers)
                .subscribe(titleEvent -> {
                    if (titleEvent != null && article != null && TextUtils.equals(titleEvent.title, articleId)) {
                       TabLayout.Tab tab = tabLayout.getTabAt(1);
                        if (null != tab) {
                            //转发数无显示为"转发"
                            String reposts = getResources().getString(R.string.reposts);
                            article.repostNum = article.repostNum + 1;
                            if (article.repostNum != 0) {
                                reposts = reposts + "(" + TextFormatter.formatThousandsInt(article.repostNum) + ")";
                            }
                            tab.setText(reposts);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both RxBus subscriptions so they no longer touch this activity's views.
        RxBus.disposeResource(disposables);
        // The report is sent only if onResume ran at least once.
        if (resumeTime > 0) {
            // The cap is 5 * 60 * 1000 = 300000 ms, so 420000 ms of reading is reported as 300000.
            long readDuration = Math.min(this.readDuration, 5 * 60 * 1000);
            ReportBuilder eventBuilder = new ReportBuilder();
            eventBuilder.itemId = articleId;
            eventBuilder.sourceType = "4";
            eventBuilder.action = "03";
            eventBuilder.refer = "microblog_detail";
            eventBuilder.intervalTime = readDuration;
            // Launches without a parceled post are reported with flowSource push.
            if (isPush) {
                eventBuilder.flowSource = "push";
            }
            NewsUtils.reportNewsEvent(eventBuilder.build());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the span since the last resume; for a resume at 10000 ms and a pause at 25000 ms,
        // 15000 ms is added.
        this.readDuration += (System.currentTimeMillis() - this.resumeTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Hands ViewPager2 the prebuilt fragments in list order, with the item count equal to the list
     * size.
     */
    public static class TabPagerAdapter extends FragmentStateAdapter {

        public List<Fragment> fragments;

        public TabPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment = fragments.get(position);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * @param context 上下文
     * @param channelId 频道id
     * @param listArticle 微头条数据
     */
    public static  void  launch(Context context, @Nullable String channelId, ListArticle listArticle, boolean showComment) {
        // A null post returns without starting anything. Otherwise the post is parceled together
        // with its id, so onCreate sets isPush to false.
        if (listArticle == null) {
            return;
        }
        Intent intent = new Intent(context, MicroBlogDetailActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        intent.putExtra(KEY_ARTICLE_ID, listArticle.id);
        intent.putExtra(KEY_ARTICLE, listArticle);
        intent.putExtra(KEY_SHOW_COMMENT, showComment);

        //非Activity context添加falg
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 点击关注
     * @param followButton 关注视图
     */
    @Override
    public void onFollowClick(FollowButton followButton) {
        // This listener is registered only by showLoading, after it has checked that the post has
        // a publisher with an author id.
        if (article == null) {
            return;
        }
        // If the publisher is already followed, the button is marked followed and the follow page
        // opens. Otherwise a follow request is sent through FollowManager with
        // MicroBlogFollowListener, and a follow event is reported.
        if (article.publisher.isFollow) {
            this.followButton.setFollowed(true);
            if (article.publisher != null) {
                FollowLabelData labelData = new FollowLabelData();
                labelData.id = article.publisher.authorId;
                labelData.followType = article.publisher.type;
                AppHelper.openFollowPage(this, labelData);
            }

        } else {
            FollowLabelData labelData = new FollowLabelData();
            ArticleSource publisher = article.publisher;
            labelData.id = publisher.authorId;
            labelData.isFollowed = publisher.isFollow;
            // displayName and name both take the publisher's name.
            labelData.displayName = labelData.name = publisher.name;
            labelData.logo = publisher.authorLogo;
            labelData.followType = publisher.type;
            FollowManager.getInstance().follow(labelData, new MicroBlogFollowListener(mPresenter, article));
            ReportBuilder eventBuilder = new ReportBuilder();
            eventBuilder.itemId = article.id;
            eventBuilder.sourceType = "4";
            eventBuilder.action = "follow";
            eventBuilder.refer = "microblog_detail";
            NewsUtils.reportNewsEvent(eventBuilder.build());
        }
    }

    /**
     * 展示关注状态
     * @param isFollow 是否关注
     */
    @Override
    public void showLoading(boolean isFollow) {
        // The follow button is hidden when there is no post, no publisher, canFollow is false, or
        // the author id is empty.
        if (article == null
                || article.publisher == null
                || !article.publisher.canFollow
                || TextUtils.isEmpty(article.publisher.authorId)) {
            followButton.setVisibility(View.GONE);
            return;
        }
        //设置允许关注
        article.publisher.isFollow = isFollow;
        followButton.setVisibility(View.VISIBLE);
        followButton.setFollowed(isFollow);
        // This activity is registered as the listener only when the guards above pass.
        followButton.setFollowListener(this);
    }
}
