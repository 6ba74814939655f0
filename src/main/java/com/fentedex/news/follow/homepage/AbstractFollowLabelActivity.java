/*
 * Runs the home page of a followed label: a collapsing header that shows name, description,
 * follower count, follow button and links, above a tabbed pager. onCreate binds the views, fills
 * the pager from the subclass's createFragments and createTabTitles, and then calls the subclass's
 * loadData. The presenter answers through the FollowView callbacks: openUrl sets the name,
 * setPageState the follower count, setFollowEnabled the button, and showRecommendList the
 * recommendation dialog. Header sizes are fixed in runnables posted after layout. Follow state
 * stays in sync with other screens through an RxBus subscription that is disposed in onDestroy,
 * and open popups are dismissed in onPause.
 */
package com.fentedex.news.follow.homepage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.follow.FollowRecommendDialog;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.model.LeagueModel;
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.football.widget.LeagueCollapsibleToolbar;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.base.ReadMoreTextView;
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
import app.follow2.FollowManager;
import app.follow.ui.FollowLabelLoginListener;
import app.follow.ui.FollowLabelOffsetListener;
import app.follow.ui.FollowTipRunnable;
import app.follow.ui.ReadMoreHeightListener;
import app.follow.ui.Refreshable;
import u.a.b.a0.presenter.LeagueRecommendObserver;
import football.view.FollowView;
import app.message.FollowLabelEvent;
import app.core.news.ui.loadstate.base.CommentItem;
import app.offline.select.AppUtils;
import app.util2.TextFormatter;

import io.reactivex.disposables.Disposable;

/**
 * LeaguePresenter supplies followLabel, which is the loaded label and is null until the presenter
 * sets it. Many callbacks below read followLabel.id and followLabel.followType for reports.
 */
public abstract class AbstractFollowLabelActivity extends BaseActivity<LeaguePresenter, LeagueModel>
        implements FollowView, View.OnClickListener, FollowButton.FollowListener, Refreshable {

    public AppBarLayout appBarLayout;
    public LeagueCollapsibleToolbar collapsibleToolbar;
    public View statusbarHolder;

    public TextView nameText;
    public ReadMoreTextView detailText;
    public ImageView topicImage;
    public ImageView marketImage;
    public AppCompatImageView bgImage;
    public TextView numText;
    public TextView followersText;
    public View maskDark;
    public TextView linkText;
    public CircleImageView logoImage;
    public View statusbar;

    public AppCompatImageView backImage;
    public AppCompatImageView shareImage;
    public FollowButton followButton;
    public AppCompatImageView recommendImage;

    public TabLayout tabLayout;
    public RtlViewPager contentPager;

    /**
     * Read from the "followId" intent extra in onCreate, and later sent as the label id when
     * recommendations are requested after a follow click.
     */
    public String followId;

    /**
     * Both lists are filled once in onCreate and handed to LeagueAdapter, so the title at index i
     * labels the fragment at index i.
     */
    public List<Fragment> fragments = new ArrayList<>(8);
    public ArrayList<String> tabTitles = new ArrayList<>(8);

    /**
     * Only ever dismissed here, in onPause, where it is also reset to null.
     */
    public PopupWindow popup;

    /**
     * Non-null only while the post-button tip exists; every dismiss path also sets it back to
     * null.
     */
    public PopupWindow postTipPopup;
    /**
     * Holds the app bar height measured before extra space is added for the link line or the name.
     */
    public int toolbarHeight = 0;

    public Disposable busSubscription;
    /**
     * Keeps the last dialog shown so the down-arrow click can reopen it with the same listData.
     */
    public FollowRecommendDialog recommendDialog;

    public abstract List<Fragment> createFragments();
    public abstract List<String> createTabTitles();

    /**
     * Hook that subclasses can override. It runs after the adapter and tab layout are attached and
     * before loadData.
     */
    public void onPagerReady(RtlViewPager pager) { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language is applied before setContentView, so the inflated layout resolves its
        // strings in that language.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_league_follow);

        followId = getIntent().getStringExtra("followId");
        CoordinatorLayout rootLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        collapsibleToolbar = (LeagueCollapsibleToolbar) findViewById(com.google.android.material.R.id.container);
        statusbarHolder = findViewById(R.id.statusbar_holder);

        nameText = (TextView) findViewById(R.id.tv_name);
        detailText = (ReadMoreTextView) findViewById(R.id.tv_detail);
        bgImage = (AppCompatImageView) findViewById(R.id.iv_bg);
        maskDark = findViewById(R.id.iv_mask_dark);
        topicImage = (ImageView) findViewById(R.id.iv_topic);
        marketImage = (ImageView)findViewById(R.id.iv_market);

        numText = (TextView)findViewById(R.id.tv_num);
        linkText = (TextView)findViewById(R.id.tv_link);
        followersText = (TextView)findViewById(R.id.tv_followers);
        followButton = (FollowButton) findViewById(R.id.fb_follow);
        recommendImage = (AppCompatImageView) findViewById(R.id.iv_recommend);
        logoImage = (CircleImageView)findViewById(R.id.iv_logo);
        statusbar = findViewById(R.id.statusbar);

        backImage = (AppCompatImageView)findViewById(R.id.iv_back);
        shareImage = (AppCompatImageView)findViewById(R.id.iv_share);
        tabLayout = (TabLayout)findViewById(R.id.tab);
        contentPager = (RtlViewPager) findViewById(R.id.vp_content);

        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        // Posted so that it runs once the toolbar is attached. The status bar height is added to
        // the minimum height so the collapsed header stays clear of the translucent status bar,
        // for example 150 px + 63 px = 213 px.
        collapsibleToolbar.post(() -> {
            int minHeight =  collapsibleToolbar.getMinimumHeight() +
                    AppUtils.getStatusBarHeight(this);
            collapsibleToolbar.setMinimumHeight(minHeight);
        });


        AppUtils.setViewTopInset(this, statusbar);
        AppUtils.setTranslucentStatusBar(this, 0, statusbarHolder);
        fragments.addAll(createFragments());
        tabTitles.addAll(createTabTitles());
        LeagueAdapter adapter = new LeagueAdapter(getSupportFragmentManager(), fragments, tabTitles);
        contentPager.setAdapter(adapter);
        // A limit of 9 keeps up to nine pages on each side alive, so tab fragments are not
        // destroyed when the user switches tabs.
        contentPager.setOffscreenPageLimit(9);
        // With no titles (for example, the author page), the tab strip is hidden, but it is still
        // linked to the pager below.
        if (tabTitles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.setupWithViewPager(contentPager);

        onPagerReady(contentPager);
        CoordinatorLayout.LayoutParams barLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        detailText = findViewById(R.id.tv_detail);
        // ReadMoreHeightListener is given the app bar's layout params as its callback when the
        // description text expands or collapses.
        detailText.setCallBack(new ReadMoreHeightListener(this, barLayoutParams));

        // Runs after every view is bound, because the presenter callbacks it triggers write to
        // those views.
        loadData();
        logoImage.setmType(1);
        // Converts 9 dp to pixels, rounding to nearest: at density 2.0, 9 × 2 + 0.5 = 18.5, which
        // becomes 18 px.
        logoImage.setCornerRadius((int) (9.0F * getResources().getDisplayMetrics().density + 0.5f));
        busSubscription = RxBus.getDefault().observe(FollowLabelEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(event -> {
                    // Only events for this page's label are applied. Events that arrive before the
                    // label is loaded are ignored.
                    if (mPresenter.followLabel != null && TextUtils.equals(event.labelData.id, mPresenter.followLabel.id)) {
                        mPresenter.followLabel.setFollowed(event.labelData.isFollowed);
                        setFollowEnabled(mPresenter.followLabel.isFollowed);
                    }
                });

        appBarLayout.addOnOffsetChangedListener(new FollowLabelOffsetListener(this));
    }

    @Override
    public void addFollowLabel(FollowLabelData labelData) {

        // The avatar result can arrive after the activity has finished, so binding is skipped
        // then.
        if (NewsUtils.isActivityGone(this)) {
            return;
        }
        FollowManager.getInstance().bindAvatar(logoImage, labelData);
    }

    @Override
    public void setFollowEnabled(boolean followed) {
        // The listener is set again on every call. The button also gets the subclass's visibility
        // flags.
        followButton.updateFollowState(followed, isFollowVisible(), isFollowHidden());
        followButton.setFollowListener(this);

        if (!followed) {
            // The tip is shown while the stored count is below 2 and the label is not followed. It
            // is posted so the button is laid out first, and FollowTipRunnable receives the
            // current count.
            int times = CachePrefs.getNewsPrefs().getInt("sp_key_follow_tip_show_times", 0);
            if (times < 2) {
                followButton.post(new FollowTipRunnable(this, times));
            }
        }
    }

    public abstract boolean isFollowVisible();
    public abstract boolean isFollowHidden();

    @Override
    public void onFollowClick(FollowButton button) {
        Report.Builder builder = new Report.Builder();
        FollowLabelData labelData = mPresenter.followLabel;
        builder.itemId = labelData.id;
        builder.actionParam = labelData.followType;
        builder.action = "button_click";
        builder.refer = "editor_mainpage_follow";
        builder.sourceType = "2";
        NewsUtils.reportNewsEvent(builder.build());
        // The follow info is reloaded after every click, before the followed-state check below.
        mPresenter.loadFollowInfo();
        // Load recommendations for the label when the button is not in the followed state
        if (!button.followed) {
            LeaguePresenter presenter = mPresenter;
            String labelId = this.followId;
            // The request uses followId from the intent, not the loaded label's id.
            // LeagueRecommendObserver receives the presenter and that id.
            presenter.model.getFollowRecommendList(labelId)
                    .subscribe(new LeagueRecommendObserver(presenter, labelId));
        }
    }

    @Override
    public void setCountdown(long countdown) {
    }

    @Override
    public void setEmptyText(final String text) {
        // The given text is both shown and used as the link. A click reports the click, then opens
        // the text as a URI through UIBusService if that service is available.
        linkText.setText(text);
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = ((LeaguePresenter) getBasePresenter(AbstractFollowLabelActivity.this)).followLabel.id;
                builder.action = "button_click";
                builder.refer = "editor_mainpage_sourcelink";
                builder.actionParam = mPresenter.followLabel.followType;
                builder.sourceType = "2";
                NewsUtils.reportNewsEvent(builder.build());

                UIBusService uiBusService = (UIBusService) NewsUtils.getService(UIBusService.class);
                if (uiBusService != null) {
                    uiBusService.openUri(Uri.parse(text), null);
                }
            }
        });

        // Posted so the app bar height is real. It then grows by 21 dp to fit the link line: at
        // density 3, a 600 px bar becomes 663 px.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                toolbarHeight = appBarLayout.getHeight();
                params.height = toolbarHeight + NewsUtils.dpToPx(AbstractFollowLabelActivity.this.getApplicationContext(), 21);
                appBarLayout.setLayoutParams(params);
                appBarLayout.requestLayout();
            }
        });
    }

    /**
     * "Open" shows the up arrow. "Closed" shows the down arrow and sets a click listener that
     * reopens the last dialog's data. Either way, the icon becomes visible.
     */
    public final void updateRecommendIcon(boolean open) {
        if (open) {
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
    public void showRecommendList(FollowRecommendListData bean) {
        // No dialog is built for an empty list or while the activity is finishing.
        if (isFinishing() || bean.getSize() == 0) {
            return;
        }

        int[] location = new int[2];
        followButton.getLocationOnScreen(location);
        // The screen y of the button's bottom edge, minus the status bar: a top of 400 px, a
        // height of 100 px and a 60 px status bar give 440. The dialog gets this value.
        int followBtnHeight = location[1] + followButton.getHeight() - AppUtils.getStatusBarHeight(AppContext.AppContext);

        recommendDialog = new FollowRecommendDialog(this, bean, followBtnHeight, "editor_mainpage_recommended");
        // Dismissing the dialog flips the arrow back to closed, so the icon always matches the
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

    public void showPostButtonTip() {
        // After the first inflate, the stub is removed from the hierarchy, so later calls find
        // null and return here.
        ViewStub stub = (ViewStub) findViewById(R.id.float_btn_post_viewstub);
        if (stub == null) {
            return;
        }

        final View postButton = stub.inflate();
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowLabelData labelData = mPresenter.followLabel;
                // The login-then-post flow starts only when the label has both an id and a name.
                // The tip is dismissed either way.
                if (labelData != null && labelData.id != null && labelData.name != null) {
                    Report.Builder builder = new Report.Builder();
                    builder.action = "button_click";
                    builder.refer = "tab_post_topic";
                    NewsUtils.reportNewsEvent(builder.build());
                    AccountHelper.getInstance().requireLogin(AbstractFollowLabelActivity.this, new FollowLabelLoginListener(AbstractFollowLabelActivity.this, labelData));
                }

                if (postTipPopup != null) {
                    postTipPopup.dismiss();
                    postTipPopup = null;
                }
            }
        });

        // The "fist_post" flag is written false before the tip is built. The tip therefore appears
        // at most once for as long as that preference is kept.
        if (!CachePrefs.getNewsPrefs().getBoolean("fist_post", true)) {
            return;
        }

        if (postTipPopup != null && postTipPopup.isShowing()) {
            return;
        }

        CachePrefs.getNewsPrefs().edit().putBoolean("fist_post", false).apply();
        final View postTipView = LayoutInflater.from(this).inflate(R.layout.pop_post_tip, null);

        int postTipWidth =  AppUtils.dpToPxInt(this, 180);
        postTipPopup = new PopupWindow(postTipView, postTipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The measured height sets the vertical offset that puts the tip above the button.
        postTipView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int postTipHeight = postTipView.getMeasuredHeight();

        postTipPopup.setBackgroundDrawable(new ColorDrawable(0));
        postTipPopup.setFocusable(false);
        // Placed after the button's layout so its size is known. In left-to-right layouts, x =
        // button width − tip width, which aligns the right edges: a 150 px button with a 540 px
        // tip gives −390. Right-to-left layouts use x = 0. y raises the tip its own height, plus
        // the button height and 10 px, above the button.
        postButton.post(() -> {
            if (!isFinishing()) {
                int x = -postTipWidth;
                if (!AppUtils.isRtlLayout(this)) {
                   x += postButton.getWidth();
                } else {
                    x = 0;
                }
                int y = -postButton.getHeight() - postTipHeight;
                PopupWindowCompat.showAsDropDown(postTipPopup, postButton, x, y- 10, Gravity.TOP | Gravity.START);
            }
        });

        postTipView.setOnClickListener(v -> {
            postTipPopup.dismiss();
            postTipPopup = null;
        });
    }

    public abstract String getShareText();

    @Override
    public void onClick(View v) {
        // Share reports action "22" only when the label is loaded, but the share dialog always
        // opens with the subclass's getShareText. Back defers to onBackPressed.
        int id = v.getId();
        if (id == R.id.iv_share) {
            FollowLabelData labelData = mPresenter.followLabel;
            if (labelData != null) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = labelData.id;
                builder.actionParam = labelData.followType;
                builder.action = "22";
                builder.refer = "follow_page";
                builder.sourceType = "2";
                NewsUtils.reportNewsEvent(builder.build());
            }

            String text = getShareText();
            AppUtils.showShareDialogTag(getSupportFragmentManager(), text);
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void showError(String text) {
        detailText.setText(text);
    }

    @Override
    public void refreshComplete() {
        // Hides and clears the follower count, and hides the follow button and recommend icon.
        numText.setVisibility(View.GONE);
        numText.setText("");
        followersText.setVisibility(View.GONE);
        followersText.setText("");

        followButton.setVisibility(View.GONE);
        recommendImage.setVisibility(View.GONE);
    }

    @Override
    public void setPageState(int follows) {
        // The count appears only from 100 followers: 99 hides both views, while 1500 shows the
        // TextFormatter thousands form. rebuildScene then lets the collapse animation pick up the
        // changed views.
        if (follows < 100) {
            numText.setVisibility(View.GONE);
            numText.setText("");
            followersText.setVisibility(View.GONE);
            followersText.setText("");
        } else {
            numText.setVisibility(View.VISIBLE);
            followersText.setVisibility(View.VISIBLE);
            followersText.setText(R.string.followers);
            String followsCount = TextFormatter.formatThousandsInt(follows);
            numText.setText(followsCount);
        }
        collapsibleToolbar.rebuildScene();

    }

    @Override
    public void jumpToPage(Class<? extends CommentItem> clazz) {
        // The only effect here is hiding the share button; the class argument is not used.
        shareImage.setVisibility(View.GONE);
    }

    @Override
    public void setTabIndex(int index) {

    }

    @Override
    public void removeFollowLabel(FollowLabelData labelData) {

    }

    @Override
    public void showProgress() {
        // Shows the default topic icon.
        topicImage.setImageResource(R.drawable.ic_topic);
    }

    public abstract void loadData();

    @Override
    public void refresh() {
        // Pull-to-refresh reruns the subclass's loadData.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops FollowLabelEvent updates from reaching views after destroy.
        RxBus.disposeIfActive(busSubscription);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both popups are closed when the activity pauses, so none stays attached to a window in
        // the background.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }

        if (postTipPopup != null && postTipPopup.isShowing()) {
            postTipPopup.dismiss();
            postTipPopup = null;
        }
    }

    @Override
    public void showFollowDialog(String logoUrl, String jumpUrl) {
        // The banner view is made visible even when logoUrl is empty. The image and click handler
        // are set only when a logo URL exists, and the click opens jumpUrl with ACTION_VIEW after
        // reporting it.
        marketImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageUtil.loadImage(AbstractFollowLabelActivity.this,
                    logoUrl, marketImage, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            marketImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        Report.Builder builder = new Report.Builder();
                        builder.itemId = ((LeaguePresenter) getPresenter(AbstractFollowLabelActivity.this)).followLabel.id;
                        builder.action = "button_click";
                        builder.actionParam = mPresenter.followLabel.followType;
                        builder.refer = "editor_mainpage_banner";
                        builder.sourceType = "2";
                        NewsUtils.reportNewsEvent(builder.build());
                        Uri uri = Uri.parse(jumpUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                }
            });
        }
    }

    @Override
    public void showBackgroundImage(String imageUrl) {
        // The league background drawable is the placeholder and the error image.
        ImageUtil.loadImage(this, imageUrl, bgImage, R.drawable.bg_league_follow, R.drawable.bg_league_follow);
    }

    @Override
    public void openUrl(String name) {
        String title;
        // SpCoverage and Tag labels get a hash prefix, so "Cup" is shown as "#Cup". Other types,
        // or no label yet, show the name as is.
        if (mPresenter.followLabel != null && (
                TextUtils.equals("SpCoverage", mPresenter.followLabel.followType) ||
                        TextUtils.equals("Tag", mPresenter.followLabel.followType)
        )) {
            title = String.format("#%s", name);
        } else {
            title = name;
        }
        nameText.setText(title);
        // Posted to wait for measurement. The pivot goes to the start edge (left, or right in
        // right-to-left layouts), vertically centred, so any scaling of the name stays anchored at
        // its start.
        nameText.post(() -> {
            if (AppUtils.isRtlLayout(this)) {
                nameText.setPivotX(nameText.getMeasuredWidth());
                nameText.setPivotY(nameText.getHeight() / 2F);
            } else {
                nameText.setPivotX(0);
                nameText.setPivotY(nameText.getHeight() / 2F);
            }
        });
        // After layout, the app bar grows by the name's height, so a multi-line name fits in the
        // expanded header.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                toolbarHeight = appBarLayout.getHeight();
                params.height = toolbarHeight + (int) nameText.getHeight();
                appBarLayout.setLayoutParams(params);
                appBarLayout.requestLayout();
            }
        });
        collapsibleToolbar.setTransitionListener(new TransitionAdapter() {
            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
                super.onTransitionChange(motionLayout, startId, endId, progress);

                Context contentContext = motionLayout.getContext();
                if (AppUtils.isRtlLayout(contentContext)) {
                    nameText.setPivotX(nameText.getMeasuredWidth());
                    nameText.setPivotY(nameText.getHeight() / 2F);
                }
                // Past 30% collapse the name is cut to one line; at or below 30% it can use any
                // number of lines. For example, progress 0.5 gives 1 line and 0.2 gives unlimited.
                // Line counts are changed only when they differ, so a relayout happens only when
                // the count actually changes.
                if (progress > 0.3f) {
                    if (nameText.getMaxLines() != 1) {
                        nameText.setMaxLines(1);
                    }
                } else {
                    if (nameText.getMaxLines() != Integer.MAX_VALUE) {
                        nameText.setMaxLines(Integer.MAX_VALUE);
                    }
                }
                // The vertical pivot is reset each frame, because the height changes when the line
                // count does.
                nameText.setPivotY(nameText.getHeight() / 2F);
            }

            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                super.onTransitionStarted(motionLayout, startId, endId);
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                super.onTransitionCompleted(motionLayout, currentId);
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
                super.onTransitionTrigger(motionLayout, triggerId, positive, progress);
            }
        });
    }

    /**
     * Static accessor for the activity's presenter, used by the anonymous click listener above;
     * getPresenter returns the same object.
     */
    public static BasePresenter getBasePresenter(AbstractFollowLabelActivity context) {
        return context.mPresenter;
    }

    public static BasePresenter getPresenter(AbstractFollowLabelActivity context) {
        return context.mPresenter;
    }

    /**
     * Static form of updateRecommendIcon, forwarding to the instance method.
     */
    public static void updateRecommendIcon(AbstractFollowLabelActivity context, boolean open) {
        context.updateRecommendIcon(open);
    }
}
