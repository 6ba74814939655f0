/*
 * Shows a tribe's home page: a collapsing header with name, description, member count, logo,
 * background and a fame hall, a follow button used to join, and three tabs (two news lists and an
 * about page) in a view pager. onCreate binds the views, builds the tabs, sizes the app bar and
 * asks the presenter's model for tribe info and fame info. It also listens on RxBus for TribeEvent
 * and PostEvent, keeping both subscriptions in one CompositeDisposable that onDestroy releases.
 * The TribeHomeView callbacks fill the views, and several of them end in updateHeaderHeight, which
 * resizes the app bar after layout. One-time tips and an intro dialog are gated by boolean flags
 * in the news preferences.
 */
package com.fentedex.news.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.data.Post;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.widget.LeagueCollapsibleToolbar;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.TribeRankInfo;
import com.fentedex.news.tribe.model.TribeHomePageModel;
import com.fentedex.news.tribe.presenter.TribeHomePagePresenter;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.base.ReadMoreTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.context.AppContext;
import app.account.AccountHelper;
import app.country.CountryManager;
import app.country.LocaleManager;
import event.PostEvent;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.CachePrefs;
import app.util.ImageUtil;
import app.util.RxBus;
import app.util2.TextFormatter;
import app.tribe.PageChangeListener;
import app.tribe.TribeAppBarOffsetListener;
import app.tribe.TribeJoinManager;
import app.tribe.TribePopupDismisser;
import app.tribe.TribePostFragmentLoader;
import app.tribe.TribeReadMoreListener;
import app.tribe.event.TribeEvent;
import app.tribe.home.TribeFameObserver;
import app.tribe.home.TribeHomeInfoObserver;
import app.tribe.home.TribeJoinListener;
import app.tribe.view.TribeHomeView;
import app.offline.select.AppUtils;
import app.support.StringConcat;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.FlowableTransformer;

public class TribeHomePageActivity extends BaseActivity<TribeHomePagePresenter, TribeHomePageModel>
        implements TribeHomeView, View.OnClickListener, FollowButton.FollowListener {

    /**
     * Read from the "KEY_TRIBE_ID" extra in onCreate; start() refuses an empty id, but an intent
     * without the extra leaves this null.
     */
    public String tribeId;
    public AppBarLayout appBar;
    public LeagueCollapsibleToolbar collapsingToolbar;
    public AppCompatImageView bgImage;
    public View statusBarHolder;
    public TextView nameText;
    public TextView nameText2;
    public ReadMoreTextView detailText;
    public TextView numText;
    public FollowButton followButton;
    public CircleImageView logoImage;
    public PopupWindow joinTipPopup;
    public View statusBar;
    public AppCompatImageView backButton;
    public AppCompatImageView shareButton;
    public TabLayout tabLayout;
    public RtlViewPager viewPager;
    public PopupWindow postTipPopup;

    public CircleImageView avatar1;
    public CircleImageView avatar2;
    public CircleImageView avatar3;
    public TextView rankText1;
    public TextView rankText2;
    public TextView rankText3;
    public ViewGroup fameHallView;
    public CardView fameCard;

    /**
     * Parallel three-slot arrays over the avatar and rank views, indexed by fame position in
     * showFameList.
     */
    public CircleImageView[] avatarViews;
    public TextView[] rankViews;
    /**
     * Holds the two RxBus subscriptions made in onCreate; the tribe and fame info requests are not
     * added here.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public List<Fragment> fragments = new ArrayList<>(8);
    public ArrayList<String> tabTitles = new ArrayList<>(8);

    /**
     * Base app bar height: 190dp plus the status bar height, e.g. 380px + 48px = 428px at density
     * 2. Later sizing adds to this value and never stores into it.
     */
    public int headerHeight;
    public TribeAboutFragment aboutFragment;

    /**
     * Uses the application context because the activity has no base context of its own while its
     * constructor runs.
     */
    public TribeHomePageActivity() {
        headerHeight = NewsUtils.dpToPx(AppContext.context, 190) + AppUtils.getStatusBarHeight(AppContext.context);
    }

    /**
     * Static entry point that only forwards to updateHeaderHeight.
     */
    public static void requestHeaderHeightUpdate(TribeHomePageActivity activity) {
        activity.updateHeaderHeight();
    }

    /**
     * Exposes the presenter to static callers, typed as BasePresenter.
     */
    public static BasePresenter presenterOf(TribeHomePageActivity activity) {
        return activity.mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated and before any getString call below.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_tribe_home_page);

        tribeId = getIntent().getStringExtra("KEY_TRIBE_ID");
        appBar = findViewById(R.id.app_bar);
        // This id comes from the material library's R, not the app's R.
        collapsingToolbar = findViewById(com.google.android.material.R.id.container);
        bgImage = findViewById(R.id.iv_bg);
        statusBarHolder = findViewById(R.id.statusbar_holder);
        nameText = findViewById(R.id.tv_name);
        nameText2 = findViewById(R.id.tv_name2);
        detailText = findViewById(R.id.tv_detail);
        numText = findViewById(R.id.tv_num);
        followButton = findViewById(R.id.fb_follow);
        logoImage = findViewById(R.id.iv_logo);
        statusBar = findViewById(R.id.statusbar);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp_content);
        avatar1 = findViewById(R.id.iv_avatar1);
        avatar2 = findViewById(R.id.iv_avatar2);
        avatar3 = findViewById(R.id.iv_avatar3);
        rankText1 = findViewById(R.id.tv_rank_1);
        rankText2 = findViewById(R.id.tv_rank_2);
        rankText3 = findViewById(R.id.tv_rank_3);
        fameHallView = findViewById(R.id.view_fame_hall);
        fameCard = findViewById(R.id.card_fame);

        avatarViews = new CircleImageView[]{avatar1, avatar2, avatar3};
        rankViews = new TextView[]{rankText1, rankText2, rankText3};

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The follow button shows join and joined texts instead of its own labels.
        followButton.followingText = getString(R.string.joined);
        followButton.followText = getString(R.string.join);
        // Posted so it runs after the first layout. It adds the status bar height to the toolbar's
        // minimum height, so the collapsed header keeps room under the translucent status bar.
        collapsingToolbar.post(() -> {
            collapsingToolbar.setMinimumHeight(AppUtils.getStatusBarHeight(this) + collapsingToolbar.getMinimumHeight());
        });
        AppUtils.setViewTopInset(this, statusBar);
        AppUtils.setTranslucentStatusBar(this, 0, statusBarHolder);

        // The about page gets the tribe id through its arguments and is kept in aboutFragment so
        // that showAdminList and showTribeInfo can push data into it.
        TribeAboutFragment fragment = new TribeAboutFragment();
        Bundle arguments = new Bundle();
        arguments.putString("KEY_TRIBE_ID", tribeId);
        fragment.setArguments(arguments);
        aboutFragment = fragment;
        // Page order must match tabTitles and the positions 0, 1 and 2 that showTabTrack reports
        // as latest, hot and about.
        fragments.addAll(Arrays.asList(NewsListFragment.newInstance(tribeId, 10),
                                NewsListFragment.newInstance(tribeId, 9),
                                aboutFragment));
        tabTitles.addAll(Arrays.asList(getString(R.string.latest), getString(R.string.hot), getString(R.string.about)));

        LeagueAdapter adapter = new LeagueAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // A limit of 9 is above the three pages, so every page stays alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(10 - 1);
        if (tabTitles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setupWithViewPager(viewPager);
        // Reports the first tab by hand, because selecting the initial page raises no page-change
        // callback.
        showTabTrack(0);

        // First sizing adds 84dp when the fame hall starts visible; updateHeaderHeight later adds
        // 100dp for the same case.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        layoutParams.height = headerHeight;
        if (fameHallView.getVisibility() == View.VISIBLE) {
            layoutParams.height += NewsUtils.dpToPx(AppContext.context, 84);
        }
        appBar.setLayoutParams(layoutParams);
        detailText.setCallBack(new TribeReadMoreListener(this));
        appBar.addOnOffsetChangedListener(new TribeAppBarOffsetListener(this));
        // Both requests are subscribed directly. The presenter-backed observers feed the show*
        // callbacks of this view.
        mPresenter.model.getTribeInfo(tribeId)
                .subscribe(new TribeHomeInfoObserver(mPresenter, tribeId));
        mPresenter.model.getTribeFameInfo(tribeId)
                .subscribe(new TribeFameObserver(mPresenter));
        // Keeps the join state in sync when a TribeEvent for this same tribe arrives. Events with
        // a null info, and events for other tribes, are ignored.
        disposables.add(RxBus.Holder.instance.observe(TribeEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(tribeEvent -> {
                    TribeInfo tribeInfo = mPresenter.getTribeInfo();
                    if (tribeInfo == null || tribeEvent == null || tribeEvent.info == null || !TextUtils.equals(tribeInfo.id, tribeEvent.info.id)) {
                        return;
                    }
                    tribeInfo.isJoined = tribeEvent.info.isJoined;
                    showJoinState(tribeInfo.isJoined);
                }));

        // A post shared into this tribe by a user who has not joined yet refreshes the tribe info
        disposables.add(RxBus.Holder.instance.observe(PostEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(postEvent -> {
                    Post post = postEvent.post;
                    // Only status 2 events for a post in this tribe count.
                    if (postEvent.status != 2 ||
                            post == null ||
                            !TextUtils.equals(post.tribeId, tribeId)) {
                        return;
                    }
                    // Nothing is refetched while the info is still unknown or the user has already
                    // joined.
                    if (mPresenter.getTribeInfo() == null || mPresenter.getTribeInfo().isJoined) {
                        return;
                    }
                    mPresenter.model.getTribeInfo(tribeId)
                            .subscribe(new TribeHomeInfoObserver(mPresenter, tribeId));
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both RxBus subscriptions so the bus no longer holds this activity.
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onStop() {
        super.onStop();
        // joinTipPopup is kept after dismissal so showJoinTip can check it again, while
        // postTipPopup is cleared.
        if (joinTipPopup != null && joinTipPopup.isShowing()) {
            joinTipPopup.dismiss();
        }
        if (postTipPopup != null && postTipPopup.isShowing()) {
            postTipPopup.dismiss();
            postTipPopup = null;
        }
    }

    @Override
    public void showContent() {
        // Once inflated, the stub leaves the hierarchy, so a later call finds no stub and returns,
        // and the post button is set up only once.
        ViewStub stub = findViewById(R.id.float_btn_post_viewstub);
        if (stub == null) {
            return;
        }
        View postButton = stub.inflate();
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TribeInfo tribeInfo = mPresenter.getTribeInfo();
                if (tribeInfo != null) {

                    // The post loader is created with the tribe's id, name and logo, and it is
                    // handed to requireLogin.
                    AccountHelper.getInstance().requireLogin(TribeHomePageActivity.this,
                            new TribePostFragmentLoader(TribeHomePageActivity.this,
                                    tribeInfo.id,
                                    tribeInfo.name,
                                    tribeInfo.logo));
                }

                // Tapping the button also closes the first-post tip if it is still open.
                if (postTipPopup != null) {
                    postTipPopup.dismiss();
                    postTipPopup = null;
                }

                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "tab_post_tribe";

                NewsUtils.reportNewsEvent(builder.build());
            }
        });
        // The flag defaults to true and is cleared before the tip is shown, so the tip comes up at
        // most once even if the activity finishes before the post runs.
        if (CachePrefs.getNewsPrefs().getBoolean("fist_post_in_tribe", true) &&
                (postTipPopup == null || !postTipPopup.isShowing())) {
            CachePrefs.getNewsPrefs().edit().putBoolean("fist_post_in_tribe", false).apply();
            View tipLayout = LayoutInflater.from(this).inflate(R.layout.pop_post_tip_in_tribe, null);

            // The tip's fixed 180dp width and its measured height feed the offsets that place it
            // above the button.
            int width = AppUtils.dpToPxInt(this, 180);
            postTipPopup = new PopupWindow(tipLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = tipLayout.getMeasuredHeight();

            StringConcat.setPopupBackground(0, postTipPopup);
            postTipPopup.setFocusable(false);
            // Posted so that postButton has its measured size, and skipped if the activity is
            // already finishing.
            postButton.post(() -> {
                if (!isFinishing()) {
                    int offsetX = 0;
                    // In LTR the tip's right edge lines up with the button's right edge: a 360px
                    // tip and a 112px button give offsetX = -248. In RTL, START gravity already
                    // aligns it.
                    if (!AppUtils.isRtlLayout(this)) {
                        offsetX = -width + postButton.getWidth();
                    }
                    // This lifts the tip above the button: a 112px button and an 80px tip give
                    // -192, then 10px more.
                    int offsetY = -postButton.getHeight() - height;
                    PopupWindowCompat.showAsDropDown(postTipPopup,
                            postButton,
                            offsetX,
                            offsetY - 10,
                            Gravity.TOP | Gravity.START);
                }
            });

            tipLayout.setOnClickListener(v -> {
                postTipPopup.dismiss();
                postTipPopup = null;
            });
        }
    }

    /**
     * Maps tab positions 0 to 2 to a report refer. Any other position leaves refer null, so
     * nothing is reported.
     */
    public final void showTabTrack(int pos) {
        String refer = null;
        if (pos == 0) {
            refer = "tribe_page_latest";
        } else if (pos == 1) {
            refer = "tribe_page_hot";
        } else if (pos == 2) {
            refer = "tribe_page_about";
        }
        if (!TextUtils.isEmpty(refer)) {
            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.refer = refer;
            NewsUtils.reportNewsEvent(builder.build());
        }
    }

    @Override
    public void showDescription(String description) {
        detailText.setText(description);
    }

    /**
     * Names can wrap, so the header is resized after each new name.
     */
    @Override
    public void showName(String name) {
        nameText.setText(name);
        nameText2.setText(name);
        updateHeaderHeight();
    }

    @Override
    public void showMemberCount(int memberCount) {
        // Thousands formatting via TextFormatter rather than the raw count.
        numText.setText(TextFormatter.formatThousandsInt(memberCount));
    }

    /**
     * An empty or null url shows the default follow icon without starting an image load.
     */
    @Override
    public void showLogo(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageUtil.loadImage(this, url, logoImage, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        } else {
            logoImage.setImageResource(R.drawable.ic_follow_default);
        }
    }

    @Override
    public void showBackgroundImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageUtil.loadImage(this, url, bgImage, R.drawable.bg_tribe_header, R.drawable.bg_tribe_header);
        } else {
            bgImage.setImageResource(R.drawable.bg_tribe_header);
        }
    }

    @Override
    public void showJoinState(boolean joined) {

        // The listener is set again on each call, so clicks reach onFollowClick only after the
        // first join state arrives.
        followButton.updateFollowState(joined, false, true);
        followButton.setFollowListener(this);
        // When the user has not joined and the tip flag is unset, a TribePopupDismisser is posted
        // to the button's queue.
        if (!joined && !CachePrefs.getNewsPrefs().getBoolean("sp_key_tribe_join_tip_showed", false)) {
            followButton.post(new TribePopupDismisser(this));
        }

        // Joined tribes pass their info to AppUtils.updateTribeLastPost with a null second
        // argument.
        if (joined) {
            TribeInfo tribeInfo = mPresenter.getTribeInfo();
            AppUtils.updateTribeLastPost(tribeInfo, null);
        }
    }

    /**
     * Returns early if the activity is finishing, if the button has no window token yet (a popup
     * needs an attached anchor), or if the tip is already showing.
     */
    public static void showJoinTip(TribeHomePageActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.followButton.getWindowToken() == null) {
            return;
        }
        if (activity.joinTipPopup != null && activity.joinTipPopup.isShowing()) {
            return;
        }
        TextView textView = new TextView(activity);
        textView.setTextSize(14f);
        textView.setLayoutParams(new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(activity.getString(R.string.join_to_keep_updated));
        // The single-argument setTextAppearance exists only from API 23. Older devices need the
        // overload that takes a context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(R.style.FontStyleNormal);
        } else {
            textView.setTextAppearance(activity, R.style.FontStyleNormal);
        }
        textView.setBackgroundResource(R.drawable.pop_follow);
        activity.joinTipPopup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // In RTL the tip starts 30% into the button. In LTR its right edge sits at 70% of the
        // button: a 200px button and a 300px tip give 60 or -160.
        int followBtnWidth = activity.followButton.getMeasuredWidth();

        textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int popWidth = textView.getMeasuredWidth();
        int offsetX;
        if (AppUtils.isRtlLayout(activity)) {
            offsetX = (int) (followBtnWidth * 0.3f);
        } else {
            offsetX = -popWidth + (int) (followBtnWidth * 0.7);
        }

        StringConcat.setPopupBackground(0, activity.joinTipPopup);
        activity.joinTipPopup.setFocusable(false);

        PopupWindowCompat.showAsDropDown(activity.joinTipPopup, activity.followButton, offsetX, -10, Gravity.BOTTOM);
        // The flag is set only after the tip is actually shown, so an early return lets a later
        // showJoinState try again.
        CachePrefs.getNewsPrefs().edit().putBoolean("sp_key_tribe_join_tip_showed", true).apply();
    }


    @Override
    public void onClick(View v) {
        // The share link puts the tribe id into a morebuzz template and is passed through
        // AppUtils.buildShareUrl.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                AppUtils.showShareDialogTag(getSupportFragmentManager(),
                        AppUtils.buildShareUrl(String.format("morebuzz://%s?id=%s", "tribe_home_page", tribeId)));
                break;
        }
    }

    @Override
    public void onFollowClick(FollowButton v) {
        // A join is reported only when the button is not followed yet and the tribe info is known.
        // toggleJoin runs in every case, even with null info.
        if (!v.followed) {
            TribeInfo tribeInfo = mPresenter.getTribeInfo();
            if (tribeInfo != null) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = tribeInfo.id;
                builder.sourceType = "11";
                builder.action = "join";
                builder.refer = "tribe_page";

                NewsUtils.reportNewsEvent(builder.build());
            }
        }

        TribeJoinManager.getInstance().toggleJoin(mPresenter.getTribeInfo(), new TribeJoinListener(mPresenter));
    }

    // Grows the header for extra name lines, the fame hall and the expanded description
    public final void updateHeaderHeight() {
        // Posted so that the line counts are valid after layout. Each name line beyond the first
        // adds one line height, e.g. 2 lines at 60px add 60. A visible fame hall adds 100dp. A
        // collapsed description adds its lines beyond 3, e.g. 5 lines at 50px add 100.
        appBar.post(() -> {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            layoutParams.height = headerHeight + Math.max(0, (nameText.getLineCount() - 1) * nameText.getLineHeight());
            if (fameHallView.getVisibility() == View.VISIBLE) {
                layoutParams.height += NewsUtils.dpToPx(AppContext.context, 100);
            }
            if (!detailText.isExpanded) {
                layoutParams.height += Math.max(0, (detailText.getLineCount() - 3) * detailText.getLineHeight());
            }
            appBar.setLayoutParams(layoutParams);
            // setLayoutParams is followed by an explicit requestLayout so the new height takes
            // effect.
            appBar.requestLayout();
        });
    }

    @Override
    public void hideLoading() {
        // The intro dialog appears once: the flag is written right after show().
        if (!CachePrefs.getNewsPrefs().getBoolean("sp_key_tribe_intro_dialog_showed", false)) {
            new TribeIntroDialog(this).show();
            CachePrefs.getNewsPrefs().edit().putBoolean("sp_key_tribe_intro_dialog_showed", true).apply();
        }
    }

    /**
     * An empty id opens nothing. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
     * for startActivity.
     */
    public static void start(Context context, String tribeId) {
        if (TextUtils.isEmpty(tribeId)) {
            return;
        }

        Intent intent = StringConcat.newIntent(context, TribeHomePageActivity.class, "KEY_TRIBE_ID", tribeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Static forwarder to showTabTrack.
     */
    public static void trackTab(TribeHomePageActivity activity, int position) {
        activity.showTabTrack(position);
    }

    /**
     * Admin labels are shown only in the about tab.
     */
    @Override
    public void showAdminList(List<FollowLabelData> data) {
        if (aboutFragment != null) {
            aboutFragment.setLabels(data);
        }
    }

    @Override
    public void showFameList(List<TribeRankInfo> list) {
        // All three slots are reset first, so a shorter list leaves no stale avatars.
        for (CircleImageView imageView : avatarViews) {
            imageView.setImageResource(R.drawable.ic_follow_default);
            imageView.setVisibility(View.GONE);
        }
        for (TextView textView : rankViews) {
            textView.setVisibility(View.GONE);
        }

        boolean hasFame = false;
        if (list != null && list.size() > 0) {
            // At most three entries are shown. An empty logo keeps the default image but the slot
            // stays visible. A null or empty list leaves hasFame false and hides the hall.
            for (int i = 0; i < list.size() && i < 3; i++) {
                hasFame = true;
                TribeRankInfo rankInfo = list.get(i);
                if (!TextUtils.isEmpty(rankInfo.logo)) {
                    ImageUtil.loadImage(this, rankInfo.logo, avatarViews[i], R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                }
                avatarViews[i].setVisibility(View.VISIBLE);
                rankViews[i].setVisibility(View.VISIBLE);
            }
        }
        // Opens the fame hall with the presenter's fameInfo as it is at the time of the tap.
        fameCard.setOnClickListener(v -> {
            TribeFameHallActivity.launch(this, tribeId, mPresenter.fameInfo);
        });
        // Showing or hiding the hall changes the header's height, so the size is recomputed.
        fameHallView.setVisibility(hasFame ? View.VISIBLE : View.GONE);
        updateHeaderHeight();
    }

    @Override
    public void showTribeInfo(TribeInfo data) {
        // Tribe details are shown only in the about tab, and nothing happens if it was never
        // created.
        if (aboutFragment != null) {
            aboutFragment.bindTribeInfo(data);
        }
    }
}
