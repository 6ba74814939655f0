/*
 * Shows a user's profile header (avatar, name, tag, bio, post and follower counts) above a
 * one-page pager of that user's posts. In your own profile the header offers menu and edit
 * controls; for other users it offers follow and message buttons. onCreate reads the user id,
 * decides whether this is your own profile and subscribes to RxBus events that ask the presenter
 * to reload. initView binds the views and sets the base app-bar height, then showAccountInfo fills
 * the header and posts adjustAppBarHeight to grow the bar to fit the content. Follow clicks go
 * through toggleFollow to FollowManager, and accountInfo, followTipPopup and followRecommendDialog
 * hold the state these methods share.
 */
package com.fentedex.news.user;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.chat.ChatActivity;
import com.fentedex.news.chat.data.UserInfo;
import com.fentedex.news.follow.FollowRecommendDialog;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.widget.LeagueCollapsibleToolbar;
import com.fentedex.news.myfollow.MyFollowersActivity;
import com.fentedex.news.myfollow.MyFollowingActivity;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;
import com.fentedex.news.tribe.MyTribesActivity;
import com.fentedex.news.user.model.UserInfoModel;
import com.fentedex.news.user.presenter.UserInfoPresenter;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.base.ReadMoreTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.context.AppContext;
import app.account.AccountHelper;
import app.config.AppConfig;
import app.country.CountryManager;
import app.util.CachePrefs;
import app.util.ImageUtil;
import app.util.RxBus;
import app.report.Report;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.follow2.FollowManager;
import app.message.FollowLabelEvent;
import app.message.ListArticleEvent;
import app.message.UrlEvent;
import app.ui.listener2.ReadMoreListener;
import app.ui.holder.UserInfoHolder;
import app.user.subscriber.FollowRecommendSubscriber;
import app.user.view.UserInfoView;
import app.util2.TextFormatter;
import app.tribe.event.TribeEvent;
import app.support.StringConcat;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Implements UserInfoView so the presenter can push account data and recommendation lists into it,
 * and acts as the single click listener for the header controls and the follow button.
 */
public class UserInfoFragment extends BaseFragment<UserInfoPresenter, UserInfoModel> implements UserInfoView, View.OnClickListener, FollowButton.FollowListener {

    /**
     * Set only in onCreate from the "ARG_USER_ID" argument; it stays null when the fragment has no
     * arguments.
     */
    public String userId;
    /**
     * True when the logged-in account id equals userId; it decides which controls initView shows
     * and which RxBus events onCreate subscribes to.
     */
    public boolean isSelfProfile;

    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ViewGroup topButtonContainer;
    public LeagueCollapsibleToolbar headerContainer;
    public View statusBarView;
    public View menuView;
    public View backView;
    public AppCompatImageView redPointIcon;
    public View editView;
    public TextView editTipView;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView userTagView;
    public TextView nameWhiteView;
    public TextView postView;
    public ViewGroup bioEmptyContainer;
    public TextView addBioView;
    public ReadMoreTextView bioView;
    public View followersContainer;
    public View followingContainer;
    public View tribesContainer;
    public TextView numFollowers;
    public TextView numFollowing;
    public TextView numTribes;
    public ViewGroup fbContainer;
    public FollowButton followButton;
    public TextView messageButton;
    public AppCompatImageView recommendIcon;
    public View dataInsightView;
    public AppCompatImageView insightIcon;
    public TextView insightText;

    /**
     * The base height from initView; adjustAppBarHeight always starts from this value, so repeated
     * calls never pile up extra height.
     */
    public int appBarHeight;
    public NewsListFragment newsListFragment;
    /**
     * Holds the last recommendation dialog created, so updateFollowIcon can reopen it with the
     * same listData.
     */
    public FollowRecommendDialog followRecommendDialog;

    /**
     * Passed by reference to LeagueAdapter together with tabTitles, so adding to these lists after
     * the adapter is built would change what the pager sees.
     */
    public List<Fragment> fragments = new ArrayList<>(8);

    public ArrayList<String> tabTitles = new ArrayList<>(8);
    /**
     * Created lazily in showAccountInfo, moved and hidden by the header's collapse transition, and
     * dismissed in onPause.
     */
    public PopupWindow followTipPopup;
    /**
     * The last non-null info shown; it is null until the first showAccountInfo call, so onClick
     * and onFollowClick check it before use.
     */
    public AccountInfo accountInfo;

    /**
     * Collects the RxBus subscriptions made in onCreate so onDestroy can release them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public UIBusService uiRouter;

    /**
     * The router may be null, so the user-tag and insight click handlers check it before opening a
     * URI.
     */
    public UserInfoFragment() {
        uiRouter = NewsUtils.getService(UIBusService.class);
    }


    /**
     * Passing true marks the recommendation dialog as open (up arrow). Passing false shows the
     * down arrow and attaches a listener that reopens the dialog with its previous data, provided
     * one was created. The listener is set only in the false branch, so after the first dismiss
     * the icon stays tappable.
     */
    public final void updateFollowIcon(boolean isShow) {
        if (isShow) {
            recommendIcon.setImageResource(R.drawable.ic_follow_up);
        } else {
            recommendIcon.setImageResource(R.drawable.ic_follow_down);
            recommendIcon.setOnClickListener(v -> {
                if (followRecommendDialog != null) {
                    showFollowRecommendList(followRecommendDialog.listData);
                }
            });
        }
        recommendIcon.setVisibility(View.VISIBLE);
    }

    /**
     * On success the new follow state is stored and the whole header is redrawn. On error the
     * header is redrawn with the unchanged state, which takes the button out of its loading state.
     * The check below reads the state before the toggle, so recommendations are fetched only when
     * this call is a follow, not an unfollow.
     */
    public final void toggleFollow(FollowLabelData followLabelData) {
        FollowManager.getInstance().follow(followLabelData, new FollowManager.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollowed) {
                accountInfo.isFollowed = isFollowed;
                showAccountInfo(accountInfo);
            }

            @Override
            public void onError(@Nullable Throwable throwable) {
                showAccountInfo(accountInfo);
            }
        });
        if (!followLabelData.isFollowed) {
            UserInfoPresenter presenter = mPresenter;
            String id = userId;
            presenter.model.getFollowRecommendList(id)
                    .subscribe(new FollowRecommendSubscriber(presenter, id));
        }
    }

    /**
     * Binds every view, sets its visibility for the profile mode and host activity, sizes the
     * status-bar-dependent parts, and builds the pager and the collapse listener.
     */
    @Override
    public void initView(View view) {
        insightIcon = view.findViewById(R.id.iv_insight);
        insightText = view.findViewById(R.id.tv_insight);
        appBarLayout = view.findViewById(R.id.app_bar);
        tabLayout = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.vp_content);
        topButtonContainer = view.findViewById(R.id.top_button_container);
        headerContainer = view.findViewById(R.id.header_container);
        statusBarView = view.findViewById(R.id.view_status_bar);
        menuView = view.findViewById(R.id.iv_menu);
        redPointIcon = view.findViewById(R.id.iv_red_point);
        backView = view.findViewById(R.id.iv_back);
        editView = view.findViewById(R.id.tv_edit);
        editTipView = view.findViewById(R.id.tv_edit_tip);
        avatarView = view.findViewById(R.id.iv_logo);
        nameView = view.findViewById(R.id.tv_name);
        userTagView = view.findViewById(R.id.tv_user_tag);
        // Hidden until showAccountInfo receives a non-empty tag.
        userTagView.setVisibility(View.GONE);
        nameWhiteView = view.findViewById(R.id.tv_name_white);
        postView = view.findViewById(R.id.tv_post);
        bioEmptyContainer = view.findViewById(R.id.bio_empty_container);
        addBioView = view.findViewById(R.id.tv_add_bio);
        bioView = view.findViewById(R.id.tv_detail);
        followersContainer = view.findViewById(R.id.followers_container);
        followingContainer = view.findViewById(R.id.following_container);
        tribesContainer = view.findViewById(R.id.tribes_container);
        // The tribes count and its link appear only when AppConfig.isNonArabicLocale() is true.
        tribesContainer.setVisibility(AppConfig.isNonArabicLocale() ? View.VISIBLE : View.GONE);
        numFollowers = view.findViewById(R.id.tv_num_follows);
        numFollowing = view.findViewById(R.id.tv_num_following);
        numTribes = view.findViewById(R.id.tv_num_tribe);

        fbContainer = view.findViewById(R.id.view_fb_container);
        followButton = view.findViewById(R.id.fb_follow);
        messageButton = view.findViewById(R.id.tv_message);
        recommendIcon = view.findViewById(R.id.iv_recommend);
        dataInsightView = view.findViewById(R.id.view_data_insight);


        // Own profile: menu and edit are shown and the follow/message row is removed.
        if (isSelfProfile) {
            menuView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.INVISIBLE);
            editView.setVisibility(View.VISIBLE);
            fbContainer.setVisibility(View.GONE);
            // The edit tip appears on each visit until one 5000 ms timer has run and stored the
            // flag, after which it is never shown again.
            if (!CachePrefs.getNewsPrefs().getBoolean("SP_KEY_PROFILE_EDIT_TIP_SHOWED", false)) {
                editTipView.setVisibility(View.VISIBLE);
                editTipView.postDelayed(() -> {
                    editTipView.setVisibility(View.GONE);
                    CachePrefs.getNewsPrefs().edit().putBoolean("SP_KEY_PROFILE_EDIT_TIP_SHOWED", true).apply();
                }, 5000);
            } else {
                editTipView.setVisibility(View.GONE);
            }
        } else {
            menuView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.INVISIBLE);
            fbContainer.setVisibility(View.VISIBLE);
            editTipView.setVisibility(View.GONE);
            messageButton.setOnClickListener(this);
            followButton.setFollowListener(this);
        }

        // Hosting in UserInfoActivity overrides the mode-based choice above, so that screen always
        // shows back instead of the drawer menu.
        if (getActivity() instanceof UserInfoActivity) {
            menuView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
        }

        menuView.setOnClickListener(this);
        backView.setOnClickListener(this);
        editView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userTagView.setOnClickListener(this);
        addBioView.setOnClickListener(this);
        followersContainer.setOnClickListener(this);
        followingContainer.setOnClickListener(this);
        tribesContainer.setOnClickListener(this);
        dataInsightView.setOnClickListener(this);

        // Every status-bar measurement needs an Activity, so these adjustments are skipped when
        // the fragment has none.
        if (getActivity() != null) {
            // Posted so it runs after the header has laid out and picked up its own minimum
            // height, then adds the status-bar height on top of that.
            headerContainer.post(() -> {
                headerContainer.setMinimumHeight(headerContainer.getMinimumHeight() + AppUtils.getStatusBarHeight(getActivity()));
            });

            ViewGroup.LayoutParams layoutParams = topButtonContainer.getLayoutParams();
            // The top button bar is 56dp tall plus the status bar, so its buttons sit below the
            // status bar.
            layoutParams.height = AppUtils.getStatusBarHeight(getActivity()) + NewsUtils.dpToPx(getActivity(), 56);
            topButtonContainer.setLayoutParams(layoutParams);

            AppUtils.setViewTopInset(getActivity(), statusBarView);

            ViewGroup.MarginLayoutParams tipLayoutParams = (ViewGroup.MarginLayoutParams) editTipView.getLayoutParams();
            tipLayoutParams.topMargin = AppUtils.getStatusBarHeight(getActivity()) + NewsUtils.dpToPx(getActivity(), 40);
            editTipView.setLayoutParams(tipLayoutParams);
        }

        // The pager has a single page, a NewsListFragment for this userId.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(newsListFragment = NewsListFragment.newInstance(userId, 8));
        fragments.addAll(fragmentList);
        // Adding an empty list leaves tabTitles empty, so the check below always hides the tab
        // strip.
        tabTitles.addAll(Collections.emptyList());

        final LeagueAdapter adapter = new LeagueAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        if (tabTitles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setupWithViewPager(viewPager);

        // Own profile uses 220dp and other profiles 280dp, each plus the status-bar height.
        // adjustAppBarHeight later adds the tag, insight and bio space to this base.
        appBarHeight = NewsUtils.dpToPx(AppContext.AppContext, isSelfProfile ? 220 : 280) + AppUtils.getStatusBarHeight(AppContext.AppContext);
        CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        appBarLayoutParams.height = appBarHeight;
        appBarLayout.setLayoutParams(appBarLayoutParams);

        // ReadMoreListener receives bioView's expand and collapse callbacks; showAccountInfo also
        // calls its onCollapsed after resetting the bio.
        bioView.setCallBack(new ReadMoreListener(this));

        headerContainer.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

            }

            // While the follow tip is showing, each frame re-anchors it to the app bar (-1 keeps
            // its current width and height). The tip is hidden once the header is at least halfway
            // collapsed (progress 0.5 or more) and shown again below that.
            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
                if (followTipPopup != null && followTipPopup.isShowing()) {
                    followTipPopup.update(appBarLayout, -1, -1);
                    if (progress < 0.5) {
                        if (followTipPopup.getContentView().getVisibility() != View.VISIBLE) {
                            followTipPopup.getContentView().setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (followTipPopup.getContentView().getVisibility() != View.GONE) {
                            followTipPopup.getContentView().setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {

            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

            }
        });

        // set red point
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            boolean hasUnreadMessages = ((MainActivity) activity).hasUnreadMessages;
            redPointIcon.setVisibility(hasUnreadMessages ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Grows the app bar from appBarHeight to fit what showAccountInfo displayed. It adds the
     * user-tag lines when the tag is visible, 56dp when the insight row is visible, and, when
     * bioView.isExpanded is false, the bio lines beyond two. Example: a 5-line bio at 40px per
     * line adds 40*(5-2)=120px; a 1-line bio gives -40, which is clamped to 0. Line counts are
     * zero before layout, which is why callers post this method.
     */
    public void adjustAppBarHeight() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.height = appBarHeight;
        int userTagHeight = 0;
        if (userTagView.getVisibility() == View.VISIBLE) {
            int lineCount = userTagView.getLineCount();
            userTagHeight = userTagView.getLineHeight() * lineCount;
            userTagHeight = Math.max(0, userTagHeight);
        }
        layoutParams.height += userTagHeight;

        int insightHeight = 0;
        if (dataInsightView.getVisibility() == View.VISIBLE) {
            insightHeight = NewsUtils.dpToPx(AppContext.AppContext, 56);
        }
        layoutParams.height += insightHeight;

        int bioHeight = 0;
        if (!bioView.isExpanded) {
            int lineCount = bioView.getLineCount();
            bioHeight = bioView.getLineHeight() * (lineCount - 2);
            bioHeight = Math.max(0, bioHeight);
        }
        layoutParams.height += bioHeight;

        appBarLayout.setLayoutParams(layoutParams);
        appBarLayout.requestLayout();
    }

    /**
     * Ignores clicks once the activity is gone or finishing or the fragment is detached, so the
     * launchers below always get a live Activity.
     */
    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }
        switch (v.getId()) {
            // The drawer opens only inside MainActivity, and any country popup there is dismissed
            // and cleared first so it does not stay over the drawer.
            case R.id.iv_menu:
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.drawerLayout.openDrawer(Gravity.START);
                    if (mainActivity.countryPopup != null) {
                        mainActivity.countryPopup.dismiss();
                        mainActivity.countryPopup = null;
                    }
                }
                break;
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            // The edit button and the empty-bio prompt both open the profile editor.
            case R.id.tv_edit:
            case R.id.tv_add_bio:
                UserInfoEditActivity.start(getActivity());
                break;
            // Avatar preview waits until account info has loaded, since it needs the avatar value.
            case R.id.iv_logo:
                if (accountInfo != null) {
                    UserAvatarPreviewActivity.start(getActivity(), isSelfProfile, accountInfo.avatar);
                }
                break;
            // Builds the verification help link. pid is the viewed profile and uid is the
            // logged-in id, or "" when nobody is logged in. Because the parameters are appended
            // starting with "&", verificationHelpUrl must already contain a query string.
            case R.id.tv_user_tag:
                if (uiRouter != null) {
                    String uid = AccountHelper.getInstance().userId;
                    uid = TextUtils.isEmpty(uid) ? "" : uid;
                    String url = AppConfig.verificationHelpUrl + "&lang=" + CountryManager.getSavedLanguage() + "&country=" + CountryManager.getSavedCountryCode() + "&pid=" + userId + "&uid=" + uid;
                    uiRouter.openUri(Uri.parse(url), null);
                }
                break;
            case R.id.followers_container:
                MyFollowersActivity.start(getActivity(), userId);
                break;
            case R.id.following_container:
                MyFollowingActivity.start(getActivity(), userId);
                break;
            case R.id.tribes_container:
                MyTribesActivity.start(getActivity(), userId);
                break;
            // The Message event is reported before the login check. The login callback opens a
            // chat with the known nickname and avatar when account info has loaded, and otherwise
            // by user id only.
            case R.id.tv_message:
                Report.Builder mb = new Report.Builder();
                mb.action = "Message";
                NewsUtils.reportNewsEvent(mb.build());
                AccountHelper.getInstance().requireLogin(getActivity(), (info, result) -> {
                    if (accountInfo != null) {
                        ChatActivity.startChatWithUser(getContext(), new UserInfo(userId, accountInfo.nickname, accountInfo.avatar));
                    } else {
                        ChatActivity.startChat(getContext(), userId);
                    }
                });
                break;
            // Opens insightLink; the row is visible only in your own profile and only when that
            // link is non-empty.
            case R.id.view_data_insight:
                if (uiRouter != null && accountInfo != null) {
                    uiRouter.openUri(Uri.parse(accountInfo.insightLink), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must compute isSelfProfile before subscribing, because the self-only subscriptions depend on
     * it. UserInfoHolder events reload any profile. Article, URL, follow-label and tribe events
     * reload only your own profile, since they change your own counts.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("ARG_USER_ID");
            isSelfProfile = TextUtils.equals(AccountHelper.getInstance().userId, userId);
        }

        disposables.add(RxBus.Holder.INSTANCE.observe(UserInfoHolder.class).compose(NewsUtils::applySchedulers).subscribe(userInfoHolder -> {
            mPresenter.refreshUserInfo(userId, isSelfProfile);
        }));
        if (isSelfProfile) {
            disposables.add(RxBus.Holder.INSTANCE.observe(ListArticleEvent.class).compose(NewsUtils::applySchedulers).subscribe(listArticleEvent -> {
                mPresenter.refreshUserInfo(userId, isSelfProfile);
            }));
            disposables.add(RxBus.Holder.INSTANCE.observe(UrlEvent.class).compose(NewsUtils::applySchedulers).subscribe(urlEvent -> {
                mPresenter.refreshUserInfo(userId, isSelfProfile);
            }));
            disposables.add(RxBus.Holder.INSTANCE.observe(FollowLabelEvent.class).compose(NewsUtils::applySchedulers).subscribe(followLabelEvent -> {
                mPresenter.refreshUserInfo(userId, isSelfProfile);
            }));
            disposables.add(RxBus.Holder.INSTANCE.observe(TribeEvent.class).compose(NewsUtils::applySchedulers).subscribe(tribeEvent -> {
                mPresenter.refreshUserInfo(userId, isSelfProfile);
            }));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    /**
     * Releases all RxBus subscriptions, so events after destruction no longer reach the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(disposables);
    }


    /**
     * Dismisses the follow tip so it does not stay on screen while the fragment is paused;
     * showAccountInfo builds a new one if needed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (followTipPopup != null && followTipPopup.isShowing()) {
            followTipPopup.dismiss();
        }
    }

    /**
     * Reloads the profile on every resume unless the parent fragment is hidden, so a hidden tab
     * makes no request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getParentFragment() == null || !getParentFragment().isHidden()) {
            mPresenter.refreshUserInfo(userId, isSelfProfile);
        }
    }

    /**
     * Nothing is loaded here; data arrives through onResume and the RxBus reload subscriptions.
     */
    @Override
    public void loadData() {

    }

    /**
     * Your own profile is filled at once from the cached account in AccountHelper, before the
     * presenter's reload returns. A null cache is ignored by showAccountInfo.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isSelfProfile) {
            showAccountInfo(AccountHelper.getInstance().accountInfo);
        }
    }

    /**
     * Returns with nothing changed when the fragment is detached or info is null; otherwise it
     * stores info and redraws every header field.
     */
    @Override
    public void showAccountInfo(AccountInfo info) {
        if (isDetached()) {
            return;
        }
        if (info == null) {
            return;
        }
        this.accountInfo = info;
        if (!TextUtils.isEmpty(info.avatar)) {
            ImageUtil.loadImage(getContext(), info.avatar, avatarView,
                    R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        } else {
            avatarView.setImageResource(R.drawable.ic_avatar_default);
        }
        avatarView.setVip(info.isVIP, info.role);

        // The insight label reads data_insight for VIP accounts and get_verified otherwise; the
        // row itself depends only on insightLink.
        if (isSelfProfile) {
            if (info.isVIP) {
                insightText.setText(R.string.data_insight);
            } else {
                insightText.setText(R.string.get_verified);
            }
            dataInsightView.setVisibility(!TextUtils.isEmpty(info.insightLink) ? View.VISIBLE : View.GONE);
        } else {
            dataInsightView.setVisibility(View.GONE);
        }
        userTagView.setText(info.userTag);
        userTagView.setVisibility(TextUtils.isEmpty(info.userTag) ? View.GONE : View.VISIBLE);

        // The bio is reset only when its text changed, so a refresh with the same bio keeps the
        // reader's expand state. After a change it sets isExpanded to true, re-renders and tells
        // the callback it collapsed.
        if (!TextUtils.equals(bioView.getText(), info.bio)) {
            bioView.setText(info.bio);
            if (!bioView.isExpanded) {
                bioView.isExpanded = true;
                bioView.updateText();
                if (bioView.callBack != null) {
                    bioView.callBack.onCollapsed();
                }
            }
        }

        // Own profile takes its name from AccountHelper's display name rather than info.nickname.
        // An empty bio swaps in the add-bio prompt, and INVISIBLE keeps the bio's space in the
        // layout.
        if (isSelfProfile) {
            nameView.setText(AccountHelper.getInstance().getDisplayName());
            nameWhiteView.setText(AccountHelper.getInstance().getDisplayName());
            if (TextUtils.isEmpty(info.bio)) {
                bioView.setVisibility(View.INVISIBLE);
                bioEmptyContainer.setVisibility(View.VISIBLE);
            } else {
                bioView.setVisibility(View.VISIBLE);
                bioEmptyContainer.setVisibility(View.INVISIBLE);
            }
            fbContainer.setVisibility(View.GONE);
        } else {
            // Shows the nickname, or the value firstNonEmptyOrMasked builds from the id when the
            // nickname is empty.
            nameView.setText(AppUtils.firstNonEmptyOrMasked(info.nickname, info.id));
            nameWhiteView.setText(AppUtils.firstNonEmptyOrMasked(info.nickname, info.id));
            bioView.setVisibility(View.VISIBLE);
            bioEmptyContainer.setVisibility(View.INVISIBLE);
            fbContainer.setVisibility(View.VISIBLE);
            followButton.setFollowed(info.isFollowed);

            // The follow tip appears only while the viewer is not following and it has been shown
            // fewer than 2 times. The stored count is captured now and written +1 inside the post.
            // For example, 0 becomes 1 on the first display and 1 becomes 2 on the second, after
            // which the check fails.
            if (!info.isFollowed) {
                recommendIcon.setVisibility(View.GONE);
                int showTimes = CachePrefs.getNewsPrefs().getInt("sp_key_follow_tip_show_times", 0);
                if (showTimes < 2) {
                    followButton.post(() -> {
                        CachePrefs.getNewsPrefs().edit().putInt("sp_key_follow_tip_show_times", showTimes + 1).apply();
                        if (getContext() != null && !isDetached()) {
                            // A new popup is built only when none is currently showing, so
                            // repeated refreshes do not stack tips.
                            if (followTipPopup == null || !followTipPopup.isShowing()) {
                                TextView contentView = new TextView(getContext());
                                contentView.setTextSize(14f);
                                contentView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                                contentView.setTextColor(Color.WHITE);
                                contentView.setGravity(Gravity.CENTER);

                                contentView.setText(AppContext.AppContext.getString(R.string.follow_tip));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    contentView.setTextAppearance(R.style.FontStyleNormal);
                                } else {
                                    contentView.setTextAppearance(getContext(), R.style.FontStyleNormal);
                                }
                                contentView.setBackgroundResource(R.drawable.pop_follow_mid);
                                followTipPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                int measuredWidth = contentView.getMeasuredWidth();
                                int xOff = 0;
                                // In right-to-left layouts the tip is shifted to the right edge.
                                // Example: a 1080px screen and a 300px tip give xOff 780;
                                // left-to-right keeps 0.
                                if (AppUtils.isRtlLayout(getContext())) {
                                    int screenWidth = NewsUtils.getScreenWidth(AppContext.AppContext);
                                    xOff = Math.max(0, screenWidth - measuredWidth);
                                }
                                StringConcat.setPopupBackground(0, followTipPopup);
                                followTipPopup.setFocusable(false);
                                if (!isDetached()) {
                                    // Shown below the app bar, raised 20dp so it overlaps the
                                    // bar's bottom edge.
                                    PopupWindowCompat.showAsDropDown(followTipPopup,appBarLayout, xOff,NewsUtils.dpToPx(AppContext.AppContext, -20), Gravity.BOTTOM);
                                }
                            }
                        }
                        // Tapping follow closes the tip and stores a count of 2, so the tip is
                        // never offered again.
                        followButton.setClickListtener(() -> {
                            if (followTipPopup != null) {
                                followTipPopup.dismiss();
                                CachePrefs.getNewsPrefs().edit().putInt("sp_key_follow_tip_show_times", 2).apply();
                            }
                        });
                    });
                }
            }
        }

        // Counts above 1 use the plural string with thousands formatting. Counts of 0 and 1 use
        // the singular string with the raw number, so 1500 gives the formatted plural and 1 gives
        // "1".
        if (info.posts > 1) {
            postView.setText(AppContext.AppContext.getString(R.string.n_posts, TextFormatter.formatThousandsInt(info.posts)));
        } else {
            postView.setText(AppContext.AppContext.getString(R.string.n_post, String.valueOf(info.posts)));
        }
        numFollowers.setText(TextFormatter.formatThousandsInt(info.followers));
        numFollowing.setText(TextFormatter.formatThousandsInt(info.following));
        numTribes.setText(TextFormatter.formatThousandsInt(info.tribes));
        // Posted so the tag and bio line counts reflect the text just set.
        appBarLayout.post(() -> adjustAppBarHeight());
    }

    /**
     * Does nothing for an empty list, a detached fragment or a missing activity. The dialog's top
     * is the follow button's bottom in screen coordinates minus the status bar. Example: button
     * top 500, height 100, status bar 60 gives 540. Closing the dialog switches the icon back to
     * the tappable down arrow.
     */
    @Override
    public void showFollowRecommendList(FollowRecommendListData data) {
        if (isDetached() || data.getSize() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        int[] location = new int[2];
        followButton.getLocationOnScreen(location);

        followRecommendDialog = new FollowRecommendDialog(getActivity(), data, location[1] + followButton.getHeight()
                - AppUtils.getStatusBarHeight(AppContext.AppContext), "me_page_recommended");
        followRecommendDialog.setOnDismissListener(dialog -> updateFollowIcon(false));
        followRecommendDialog.show();
        updateFollowIcon(true);
    }

    /**
     * Does nothing until account info has loaded. The label data is built from the stored follow
     * state, not the button.
     */
    @Override
    public void onFollowClick(FollowButton button) {
        if (accountInfo == null) {
            return;
        }
        FollowLabelData followLabelData = new FollowLabelData();
        followLabelData.id = userId;
        final boolean isFollowed = accountInfo.isFollowed;
        followLabelData.isFollowed = isFollowed;
        followLabelData.displayName = followLabelData.name = accountInfo.nickname;
        followLabelData.logo = accountInfo.avatar;
        followLabelData.followType = "User";
        // Unfollow path: the button is reset to the stored state and a confirmation dialog opens;
        // only confirming shows loading and toggles. Cancelling changes nothing.
        if (button.followed) {
            button.setFollowed(isFollowed);
            if (getActivity() != null) {
                ReaderSwitchDialog readerSwitchDialog = new ReaderSwitchDialog(getActivity());
                String nickName = AppUtils.firstNonEmptyOrMasked(accountInfo.nickname, accountInfo.id);
                String title = AppContext.AppContext.getString(R.string.you_sure_to_unfollow, nickName);
                readerSwitchDialog.titleView.setText(title);
                String confirmText = AppContext.AppContext.getString(R.string.ok);
                readerSwitchDialog.confirmView.setText(confirmText);
                readerSwitchDialog.listener = new ReaderSwitchDialog.ActionListener() {
                    @Override
                    public void onConfirm() {
                        button.showLoading();
                        toggleFollow(followLabelData);
                        readerSwitchDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        readerSwitchDialog.dismiss();
                    }
                };
                readerSwitchDialog.show();
            }
        } else {
            // Follow path: toggles at once without confirmation and reports a button_click event,
            // which the unfollow path does not send.
            toggleFollow(followLabelData);

            Report.Builder builder = new Report.Builder();
            builder.itemId = followLabelData.id;
            builder.actionParam = followLabelData.followType;
            builder.action = "button_click";
            builder.refer = "editor_mainpage_follow";
            builder.sourceType = "2";
            NewsUtils.reportNewsEvent(builder.build());
        }

    }
}
