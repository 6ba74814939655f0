/*
 * Shared base screen for a followed topic's homepage: a collapsing header with title, description,
 * follower count and follow button above a pager of fragments that subclasses supply. onCreate
 * binds the views and builds the pager from getFragments and getTabTitles. It then calls the
 * onViewPagerReady hook, sets the first header height and only then calls loadData, so subclass
 * hooks run before any data is requested. Results come back through the FollowView callbacks,
 * which fill the header and recompute its height through updateHeaderHeight.
 * mPresenter.followLabel is the shared state read by reporting, sharing, the follow button and the
 * RxBus listener.
 */
package com.fentedex.news.follow.homepage;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.follow.FollowRecommendDialog;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.model.LeagueModel;
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.football.widget.LeagueCollapsibleToolbar;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.widget.FollowButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.account.AccountHelper;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.CachePrefs;
import app.util.ImageUtil;
import app.util.RxBus;
import app.core.news.ui.loadstate.base.CommentItem;
import app.offline.select.AppUtils;
import app.follow.ui.Refreshable;
import app.follow.ui.TopicFollowTipRunnable;
import app.follow.ui.TopicLoginListener;
import app.follow.ui.TopicOffsetListener;
import u.a.b.a0.presenter.LeagueRecommendObserver;
import football.view.FollowView;
import app.message.FollowLabelEvent;
import app.util2.TextFormatter;
import app.support.StringConcat;

import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;

/**
 * 专题主页
 */
public abstract class BaseTopicActivity extends BaseActivity<LeaguePresenter, LeagueModel> implements FollowView,
        View.OnClickListener, FollowButton.FollowListener, Refreshable {

    public AppBarLayout appBarLayout;
    public LeagueCollapsibleToolbar collapsibleToolbar;
    public View statusbarHolder;
    public TextView titleView;
    public TextView titleShadowView;

    public ViewGroup descRoot;

    public ViewGroup descContainer;
    public TextView detailView;

    public TextView numView;
    public TextView followersView;
    public FollowButton followButton;
    public AppCompatImageView recommendImage;

    public View maskView;
    public ImageView marketImage;

    public View statusBar;
    public AppCompatImageView backImage;
    public AppCompatImageView shareImage;
    public AppCompatImageView backgroundImage;

    public TabLayout tabLayout;
    public RtlViewPager viewPager;

    /**
     * Topic id read from the "followId" extra in onCreate; subclasses use it to load data and to
     * build their fragments and share links.
     */
    public String followId;

    /**
     * Both lists are filled once in onCreate, in matching order, so pager page i shows fragment i
     * under title i.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>(8);
    public ArrayList<String> tabTitles = new ArrayList<>(8);

    public Disposable subscription;

    /**
     * Looked up when the activity is constructed; showError checks it for null and falls back to
     * TopicDescriptionActivity.
     */
    public UIBusService busService = NewsUtils.getService(UIBusService.class);
    public PopupWindow popupWindow;
    /**
     * One-time post tip built by showPostTip; it is set back to null on every dismissal, so a
     * non-null value means the tip is the one being shown.
     */
    public PopupWindow tipWindow;
    /**
     * Last recommendation dialog, kept so the down-arrow icon can reopen it with the same list.
     */
    public FollowRecommendDialog recommendDialog;

    /**
     * Base header height in px: 150dp plus the status bar, e.g. 450 + 72 = 522 on a 3x screen with
     * a 72px bar; updateHeaderHeight adds the title and description heights to it, and subclasses
     * may replace it.
     */
    public int minHeaderHeight = NewsUtils.dpToPx(AppContext.AppContext, 150)
            + AppUtils.getStatusBarHeight(AppContext.AppContext);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before setContentView so the layout inflates with that
        // locale's resources.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_topic_follow);
        followId = getIntent().getStringExtra("followId");
        appBarLayout = findViewById(R.id.app_bar);

        collapsibleToolbar = findViewById(com.google.android.material.R.id.container);
        statusbarHolder = findViewById(R.id.statusbar_holder);
        titleView = findViewById(R.id.tv_name);
        titleShadowView = findViewById(R.id.tv_name2);

        descRoot = findViewById(R.id.des_root);
        descContainer = findViewById(R.id.des_container);

        detailView = findViewById(R.id.tv_detail);
        backgroundImage = findViewById(R.id.iv_bg);
        maskView = findViewById(R.id.iv_mask_dark);
        marketImage = findViewById(R.id.iv_market);

        numView = findViewById(R.id.tv_num);
        followersView = findViewById(R.id.tv_followers);
        recommendImage = findViewById(R.id.iv_recommend);
        followButton = findViewById(R.id.fb_follow);

        statusBar = findViewById(R.id.statusbar);
        backImage = findViewById(R.id.iv_back);
        shareImage = findViewById(R.id.iv_share);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp_content);

        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        // Posted so the toolbar's minimum height is read after layout; adding the status bar
        // height keeps the collapsed toolbar clear of the translucent status bar set up below.
        collapsibleToolbar.post(() -> {
            int minimumHeight = collapsibleToolbar.getMinimumHeight();
            collapsibleToolbar.setMinimumHeight(AppUtils.getStatusBarHeight(this) + minimumHeight);
        });

        AppUtils.setViewTopInset(this, statusBar);
        AppUtils.setTranslucentStatusBar(this, 0, statusbarHolder);

        // Subclass hooks are called here, so they cannot rely on anything loadData produces, since
        // loadData runs later.
        fragments.addAll(getFragments());
        tabTitles.addAll(getTabTitles());
        LeagueAdapter adapter = new LeagueAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Keeps up to 9 pages on each side alive, so switching tabs does not recreate the
        // fragments.
        viewPager.setOffscreenPageLimit(9);
        // With no titles the tab strip is hidden but still wired to the pager.
        if (tabTitles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setupWithViewPager(viewPager);

        // Runs after the adapter is set, so a subclass can select a page or decorate the header
        // views here.
        onViewPagerReady(viewPager);
        // The first height is only the base; the text-dependent part is added later by
        // updateHeaderHeight.
        CoordinatorLayout.LayoutParams lp2 = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        lp2.height = minHeaderHeight;
        appBarLayout.setLayoutParams(lp2);

        loadData();

        // keep the follow state in sync with follow changes made elsewhere
        subscription = RxBus.Holder.instance.observe(FollowLabelEvent.class).compose(NewsUtils::composeEvents)
                .subscribe(event -> {
                    // Events that arrive before the presenter has loaded the label, or that carry
                    // another label id, are dropped; a match updates the stored label and redraws
                    // the follow button.
                    final FollowLabelData followLabel = mPresenter.followLabel;
                    if (followLabel == null) {
                        return;
                    }
                    String oldId = followLabel.id;
                    if (!TextUtils.equals(event.labelData.id, oldId)) {
                        return;
                    }
                    followLabel.setFollowed(event.labelData.isFollowed);
                    setFollowEnabled(followLabel.isFollowed);
                });

        appBarLayout.addOnOffsetChangedListener(new TopicOffsetListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription made in onCreate so events stop reaching a destroyed
        // activity.
        RxBus.disposeIfActive(subscription);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // tipWindow is also nulled, keeping the rule that a non-null tipWindow is the tip
        // currently shown.
        if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.dismiss();
            tipWindow = null;
        }
    }

    /**
     * Inflates the floating post button from its ViewStub and, while the stored "fist_post" flag
     * is still true, shows a tip popup above it.
     */
    public void showPostTip() {
        ViewStub postTipStub = findViewById(R.id.float_btn_post_viewstub);
        // A ViewStub leaves the hierarchy once inflated, so a later call finds no stub and
        // returns; the button is set up only once.
        if (postTipStub == null) {
            return;
        }
        final View view = postTipStub.inflate();
        // A tap reports the click and asks for login before posting, but only when the label and
        // its id and name are loaded; any tap also closes the tip.
        view.setOnClickListener(v -> {
            if (mPresenter.followLabel != null) {
                FollowLabelData followLabelData = this.mPresenter.followLabel;
                if (followLabelData.id != null && followLabelData.name != null) {
                    Report.Builder report = new Report.Builder();
                    report.action = "button_click";
                    report.refer = "tab_post_topic";
                    NewsUtils.reportNewsEvent(report.build());
                    AccountHelper.getInstance().requireLogin(this, new TopicLoginListener(this, followLabelData));
                }
            }
            if (tipWindow != null) {
                tipWindow.dismiss();
                tipWindow = null;
            }
        });
        SharedPreferences prefs = CachePrefs.getNewsPrefs();
        // The flag defaults to true and is written false before the tip is built, so the tip
        // appears at most once for these stored preferences.
        if (prefs.getBoolean("fist_post", true) && (tipWindow == null || !tipWindow.isShowing())) {
            prefs.edit().putBoolean("fist_post", false).apply();
            View postTip = LayoutInflater.from(this).inflate(R.layout.pop_post_tip, null);
            int width = AppUtils.dpToPxInt(this, 180);
            tipWindow = new PopupWindow(postTip, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The tip is measured before it is shown so its height can go into the vertical
            // offset.
            postTip.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int popupHeight = postTip.getMeasuredHeight();
            StringConcat.setPopupBackground(0, tipWindow);
            tipWindow.setFocusable(false);
            int offset = 10;
            // Posted so the button has been laid out and has a real width and height; skipped when
            // the activity is finishing, so no popup is shown on a closing window.
            view.post(() -> {
                if (isFinishing()) {
                    return;
                }
                int xOffset;
                // In LTR the popup shifts left by its width minus the button width, lining up
                // their right edges, e.g. a 540px popup and a 150px button give -390; in RTL there
                // is no shift.
                if (AppUtils.isRtlLayout(BaseTopicActivity.this)) {
                    xOffset = 0;
                } else {
                    xOffset = -width + view.getWidth();
                }
                // Moves the popup up by the button height plus its own height, then 10px more, so
                // it sits just above the button rather than below it.
                int yOffset = -view.getHeight() - popupHeight;
                PopupWindowCompat.showAsDropDown(tipWindow, view, xOffset, yOffset - offset, 8388659);
            });
            postTip.setOnClickListener(v -> {
                tipWindow.dismiss();
                tipWindow = null;
            });
        }
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void refreshComplete() {
        numView.setVisibility(View.GONE);
        numView.setText("");
        followersView.setVisibility(View.GONE);
        followersView.setText("");
        followButton.setVisibility(View.INVISIBLE);
        recommendImage.setVisibility(View.GONE);
    }

    /**
     * Called from onCreate and refresh; results are delivered through the FollowView callbacks in
     * this class.
     */
    public abstract void loadData();

    /**
     * Optional hook, called once from onCreate after the pager adapter is set and before loadData.
     */
    public void onViewPagerReady(RtlViewPager viewPager) {

    }

    public abstract List<Fragment> getFragments();

    /**
     * Link handed to the share dialog when the share icon is tapped.
     */
    public abstract String getShareLink();

    /**
     * This flag and isFollowedCountShown are passed to FollowButton.updateFollowState each time
     * the follow state is set.
     */
    public abstract boolean isFollowAllowed();

    public abstract boolean isFollowedCountShown();

    public abstract List<String> getTabTitles();

    /**
     * Handles only the back and share icons; a share tap is reported when the label is loaded, but
     * the share dialog opens either way.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_share) {
            FollowLabelData followLabel = mPresenter.followLabel;
            if (followLabel != null) {
                Report.Builder report = new Report.Builder();
                report.itemId = followLabel.id;
                report.actionParam = followLabel.followType;
                report.action = "22";
                report.refer = "follow_page";
                report.sourceType = "2";
                NewsUtils.reportNewsEvent(report.build());
            }
            final String shareLink = getShareLink();
            AppUtils.showShareDialogTag(getSupportFragmentManager(), shareLink);
        }
    }

    @Override
    public void addFollowLabel(FollowLabelData followLabelData) {
    }

    @Override
    public void removeFollowLabel(FollowLabelData followLabelData) {
    }

    @Override
    public void setEmptyText(String emptyText) {
    }

    @Override
    public void setCountdown(long start) {
    }

    @Override
    public void setTabIndex(int index) {
    }

    @Override
    public void showProgress() {
    }

    /**
     * Fills the description area: an empty message hides it, any other text is shown and makes it
     * tappable; either way the header height is recomputed.
     */
    @Override
    public void showError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            descContainer.setVisibility(View.GONE);
        } else {
            detailView.setText(msg);
            descContainer.setOnClickListener(v -> {
                // Taps count only while the header part is not fully faded; a description URL
                // opens through the bus service, otherwise, or when the service is missing,
                // TopicDescriptionActivity shows the label.
                if (descRoot.getAlpha() > 0) {
                    if (mPresenter.followLabel != null) {
                        if (TextUtils.isEmpty(mPresenter.followLabel.descUrl) || busService == null) {
                            TopicDescriptionActivity.launch(this, mPresenter.followLabel);
                        } else {
                            busService.openUri(mPresenter.followLabel.descUrl, null);
                        }
                    }
                }
            });
            descContainer.setVisibility(View.VISIBLE);
        }
        updateHeaderHeight();
    }

    @Override
    public void showRecommendList(FollowRecommendListData listData) {
        // Nothing is shown when the activity is finishing or the list is empty.
        if (isFinishing() || listData.getSize() == 0) {
            return;
        }
        int[] location = new int[2];
        followButton.getLocationOnScreen(location);
        // The dialog sits at the follow button's bottom edge on screen minus the status bar, e.g.
        // top 600 + height 90 - bar 72 = 618.
        int recommendOffset = location[1] + followButton.getHeight()
                - AppUtils.getStatusBarHeight(AppContext.AppContext);

        recommendDialog = new FollowRecommendDialog(this, listData, recommendOffset, "editor_mainpage_recommended");
        // Dismissing flips the icon back down, which also installs the handler that reopens the
        // dialog.
        recommendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateRecommendIcon(false);
            }
        });
        recommendDialog.show();
        updateRecommendIcon(true);
    }

    /**
     * Up marks the dialog as open; down sets a click handler that reopens the last dialog's list,
     * so the icon only becomes tappable after the first dismissal.
     */
    public final void updateRecommendIcon(boolean isRecommendUp) {
        if (isRecommendUp) {
            recommendImage.setImageResource(R.drawable.ic_follow_up);
        } else {
            recommendImage.setImageResource(R.drawable.ic_follow_down);
            recommendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recommendDialog != null) {
                        showRecommendList(recommendDialog.listData);
                    }
                }
            });
        }
        recommendImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPageState(int followNum) {
        // Counts below 100 hide the number and its label, e.g. 99 hides them while 1500 shows
        // TextFormatter's thousands form; the toolbar scene is rebuilt afterwards because the
        // header content changed.
        if (followNum < 100) {
            numView.setVisibility(View.GONE);
            numView.setText("");
            followersView.setVisibility(View.GONE);
            followersView.setText("");
        } else {
            numView.setVisibility(View.VISIBLE);
            followersView.setVisibility(View.VISIBLE);
            followersView.setText(R.string.followers);
            String result = TextFormatter.formatThousandsInt(followNum);
            numView.setText(result);
        }
        collapsibleToolbar.rebuildScene();
    }

    /**
     * On this screen jumpToPage opens nothing; its only effect is hiding the share icon.
     */
    @Override
    public void jumpToPage(Class<? extends CommentItem> page) {
        shareImage.setVisibility(View.GONE);
    }

    /**
     * Sets the title: the text goes into both the title and its shadow copy, e.g. "Elections"
     * becomes "#Elections" for a Tag label, and the header then resizes to fit.
     */
    @Override
    public void openUrl(String url) {
        // topics and coverages are shown as hashtags
        if (mPresenter.followLabel != null
                && (TextUtils.equals("SpCoverage", mPresenter.followLabel.followType)
                || TextUtils.equals("Tag", mPresenter.followLabel.followType))) {
            url = String.format("#%s", url);
        }
        titleView.setText(url);
        titleShadowView.setText(url);
        updateHeaderHeight();
    }

    /**
     * Redraws the follow button and re-registers this activity as its listener; when not followed
     * and the stored tip count is 0 or 1, posts the follow tip after the button is laid out. This
     * method only reads that count.
     */
    @Override
    public void setFollowEnabled(boolean isFollowed) {
        followButton.updateFollowState(isFollowed
                , isFollowAllowed(), isFollowedCountShown());
        followButton.setFollowListener(this);
        if (isFollowed) {
            return;
        }
        SharedPreferences cachePrefs = CachePrefs.getNewsPrefs();
        int showed = cachePrefs.getInt("sp_key_follow_tip_show_times", 0);
        if (showed < 2) {
            followButton.post(new TopicFollowTipRunnable(this, showed));
        }
    }

    /**
     * The banner slot is made visible even with an empty URL, leaving it blank; with a URL it
     * loads the image, and a tap reports the click and opens the link in any app that handles
     * ACTION_VIEW, doing nothing if none does or the link is empty.
     */
    @Override
    public void showFollowDialog(String imageUrl, String link) {
        marketImage.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageUtil.loadImage(this, imageUrl, marketImage, R.drawable.ic_follow_default,
                R.drawable.ic_follow_default);

        marketImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                FollowLabelData followLabel = mPresenter.followLabel;
                if (followLabel != null) {
                    Report.Builder report = new Report.Builder();
                    report.itemId = followLabel.id;
                    report.action = "button_click";
                    report.actionParam = followLabel.followType;
                    report.refer = "editor_mainpage_banner";
                    report.sourceType = "2";
                    NewsUtils.reportNewsEvent(report.build());
                }
                Uri uri = Uri.parse(link);
                Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(openLinkIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }

    /**
     * Expects mPresenter.followLabel to be loaded, because it is read without a check. Reports the
     * tap and reloads follow info; when the button was not yet followed, it also fetches
     * recommendations for followId and hands them to the presenter through
     * LeagueRecommendObserver.
     */
    @Override
    public void onFollowClick(FollowButton button) {
        Report.Builder followReport = new Report.Builder();
        FollowLabelData followLabel = mPresenter.followLabel;
        followReport.itemId = followLabel.id;
        followReport.actionParam = followLabel.followType;
        followReport.action = "button_click";
        followReport.refer = "editor_mainpage_follow";
        followReport.sourceType = "2";
        NewsUtils.reportNewsEvent(followReport.build());
        mPresenter.loadFollowInfo();
        if (!button.followed) {
            LeaguePresenter presenter = mPresenter;
            String id = followId;
            presenter.model.getFollowRecommendList(id)
                    .subscribe(new LeagueRecommendObserver(presenter, id));
        }
    }

    /**
     * Posted so the title and description are measured after their text changes; height = base +
     * title + description, e.g. 522 + 90 + 200 = 812px.
     */
    public void updateHeaderHeight() {
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                layoutParams.height = minHeaderHeight + titleView.getHeight() + descContainer.getHeight();
                appBarLayout.setLayoutParams(layoutParams);
                appBarLayout.requestLayout();
            }
        });
    }

    @Override
    public void showBackgroundImage(String bgUrl) {
        // ic_default is passed as both fallback images for the topic background.
        ImageUtil.loadImage(this, bgUrl, backgroundImage, R.drawable.ic_default, R.drawable.ic_default);
    }
}
