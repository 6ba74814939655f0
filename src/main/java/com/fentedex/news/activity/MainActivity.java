/*
 * Runs the app's main screen: a bottom navigation bar that swaps four tab fragments inside one
 * container, a side drawer with account, history, country and settings entries, a mini audio
 * player, and a no-network banner that slides in and out. onCreate wires the views, registers a
 * connectivity receiver, a foreground listener and several RxBus subscriptions, and starts
 * background work such as the install-referrer lookup, the version check and delayed sync calls;
 * onDestroy releases the receiver, the listener and the subscriptions. Launch intents and those
 * passed to onNewIntent both go through handleIncomingIntent, which routes share actions, deep
 * links, short links or a requested tab. currentTab holds the selected tab (0 news, 1 explore, 2
 * message, 3 me) and decides whether a tab tap switches fragments or refreshes the visible list.
 * When the app moves to the background on Wi-Fi, images and some videos from the cached for-you
 * feed are preloaded.
 */
package com.fentedex.news.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.chat.ConversationFragment;
import com.fentedex.news.chat.data.InboxUnRead;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MainTabConfig;
import com.fentedex.news.data.MainTabEvent;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.explore.ExploreFragment;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.fragment.HomeFragment;
import com.fentedex.news.fragment.InboxFragment;
import com.fentedex.news.fragment.InboxMainFragment;
import com.fentedex.news.fragment.MeFragment;
import com.fentedex.news.fragment.MessageFragment;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.history.ReadHistoryActivity;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.notification.KeepAliveService;
import com.fentedex.news.offline.OfflineActivity;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.user.SettingActivity;
import com.fentedex.news.user.UserInfoFragment;
import com.fentedex.news.widget.CommonListView;
import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.applinks.AppLinkData;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.helper.AppHelper;

import app.media.PlayerController;
import app.download.DownloadTracker;
import app.download.DownloadUtil;
import base.news.app.AppLinkFetchEvents;
import base.news.app.GetReferListener;
import app.ads.ChannelManager;
import app.ads.VideoChannelManager;
import app.chat.inbox.InboxUnreadManager;
import app.offline.select.AppUtils;
import app.feed.ArticleRepositoryImpl;
import app.feed.StringResultCallback;
import app.util2.TimeUtils;
import app.util2.LocationHelper;
import app.util2.RouteResponseObserver;
import app.util2.ThreadHelper;
import app.foreground.ForegroundDetector;
import listening.audio.AudioPlayer;
import listening.audio.PositionEvent;
import app.audio.service.AudioPlayerConnector;
import app.ui.listener.AccountChangeListener;
import app.ui.listener.ClearCacheTask;
import app.ui.listener.ClearNotificationTask;
import app.ui.listener.FollowLoadTask;
import app.ui.listener.MainDrawerListener;
import app.ui.listener.MainLoginCallback;
import app.ui.listener.NetSpeedLongClickListener;
import app.ui.listener.RestartAppTask;
import app.push.NotificationPermissionHelper;
import app.push.PushCallback;
import app.push.PushDispatcher;
import app.push.PushHintDisabledTask;
import app.push.PushHintEnabledTask;
import app.push.UnreadCountLoader;
import app.drawables.DrawableIds;
import app.update.AppUpdater;
import app.update.VersionCheckCallback;
import app.ui.placeholder.LoadingPlaceholder;
import app.core.news.ui.state.core.AdapterHelper;
import app.context.AppContext;
import app.account.AccountHelper;
import app.config.AppConfig;
import app.config.ChannelInfo;
import app.country.CountryManager;
import app.country.CountryOption;
import app.country.LocaleManager;
import event.BooleanEvent;
import favorite.FavoriteManager;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.util.ImageUtil;
import app.util.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Runnable is used only to clear the double-back-to-exit flag after a delay, OnClickListener
 * serves the drawer entries and the post button, and ForegroundListener lets the background
 * callback start feed preloading.
 */
public class MainActivity extends NewsBaseActivity implements View.OnClickListener, Runnable, BottomNavigationView.OnNavigationItemSelectedListener, ForegroundDetector.ForegroundListener {


    /**
     * Starts at -1 so the first setSelectedItemId(tab_news) in onCreate takes the switching branch
     * and adds HomeFragment instead of treating the tap as a refresh; handleIncomingIntent
     * compares it plus one with the DEFAULT_NAVIGATION_ITEM extra.
     */
    public int currentTab = -1;
    /**
     * Its listener is this activity; item ids tab_news, tab_explore, tab_message and tab_me map to
     * currentTab 0, 1, 2 and 3.
     */
    public BottomNavigationView bottomNavigationView;

    /**
     * Registered for CONNECTIVITY_ACTION in onCreate and unregistered in onDestroy.
     */
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Each tab fragment stays null until its tab is first selected, is then added once to
     * fragment_contents and afterwards only hidden or shown, so its state survives tab switches.
     */
    public HomeFragment homeFragment;
    public ExploreFragment exploreFragment;
    public InboxMainFragment inboxMainFragment;
    public MeFragment meFragment;

    /**
     * Collects the RxBus subscriptions made in onCreate; onDestroy hands it to
     * RxBus.disposeResource.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Locked closed while the news, explore or message tab is selected and unlocked on the me tab,
     * so the drawer opens by swipe only there.
     */
    public DrawerLayout drawerLayout;
    /**
     * True while the drawer is open (set by MainDrawerListener).
     */
    public boolean pendingStart;
    /**
     * Inflated from the listening_audio_player_view ViewStub on first need; every inflate site
     * checks for null first because a ViewStub can be inflated only once and a second inflate
     * throws.
     */
    public AudioPlayerView audioPlayerView;

    /**
     * Set by setUnreadBadge: true when the last reported count was positive.
     */
    public boolean hasUnreadMessages;
    /**
     * Null until the banner is first shown, when the no_network_show_view ViewStub is inflated.
     */
    public View noNetworkView;
    /**
     * Drawer history label that carries a red dot as its end drawable while hasUnreadMessages is
     * true.
     */
    public TextView historyTextView;

    /**
     * Called from onResume and whenever a BooleanEvent with flag true arrives. Both a missing
     * account and an account with an empty display name fall back to the generic greeting;
     * otherwise the name is placed into the hi_user_name format string.
     */
    public void updateUserName() {
        if (AccountHelper.getInstance().findAccount() == null) {
            userNameView.setText(R.string.hi_more_user);
        } else {
            String userName = AccountHelper.getInstance().getDisplayName();
            if (TextUtils.isEmpty(userName)) {
                userNameView.setText(R.string.hi_more_user);
            } else {
                userNameView.setText(getString(R.string.hi_user_name, userName));
            }
        }
    }


    /**
     * Drawer greeting text written by updateUserName.
     */
    public TextView userNameView;
    /**
     * Drawer entry that opens OfflineActivity on page 0.
     */
    public View offlineView;

    /**
     * setIntent makes later getIntent calls return this intent instead of the one that started the
     * activity, and the intent is then routed exactly like the launch intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIncomingIntent(intent);
    }

    /**
     * Anchor for the country popup; onResume posts showCountryPopup through it so its measured
     * width is known when the RTL offset is computed.
     */
    public View topView;
    /**
     * Kept so that a repeated call while the popup is showing returns early instead of stacking a
     * second popup.
     */
    public PopupWindow countryPopup;

    /**
     * Two modes. In common mode it opens CountryManagerActivity with a close button when the
     * select-window flag is set and the tip flag is not, then stops. Otherwise a popup appears
     * only when show_select_pop is true and exactly two ngblog options exist; with one option it
     * returns, and with zero or more than two nothing is shown. The flag is cleared as soon as the
     * popup is built, so a popup shows at most once per time the flag is set.
     */
    public final void showCountryPopup() {
        if (CountryManager.isCommon()) {
            if (!CachePrefs.getNewsPrefs().getBoolean("common_show_select_tip", false) && CachePrefs.getNewsPrefs().getBoolean("common_show_select_window", false)) {
                Intent intent = new Intent(this, CountryManagerActivity.class);
                intent.putExtra("show_close", true);
                startActivity(intent);
            }
            return;
        }
        if (!CachePrefs.getNewsPrefs().getBoolean("show_select_pop", false)) {
            return;
        }
        // Options are filtered by the "ngblog" prefix, the same list onCreate uses to hide the
        // drawer country entry when it has a single element.
        List<CountryOption> countries = CountryManager.getCountriesByPrefix("ngblog");
        if (countries.size() == 1) {
            return;
        }
        if (countryPopup != null && countryPopup.isShowing()) {
            return;
        }
        if(countries.size()==2){
            final View contentView = getLayoutInflater().inflate(R.layout.item_info_country, null, false);

            countryPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // In LTR the popup sits 24 dp from the anchor's start; in RTL the offset becomes
            // anchor width minus popup width minus 24 dp, so it hugs the far edge. Example at 3x
            // density: anchor 1080 px, popup 300 px, 24 dp = 72 px gives 1080 - 300 - 72 = 708 px.
            int offset = topView.getMeasuredWidth();
            if (AppUtils.isRtlLayout(this)) {
                contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int dropY = -contentView.getMeasuredWidth();
                offset += (dropY - AppUtils.dpToPxInt(this, 24));
            } else {
                offset = AppUtils.dpToPxInt(this, 24);
            }
            // first: the option to switch to; second: the option currently in use
            CountryOption first = countries.get(0);
            CountryOption second;
            // Matching is done on operatorId against CountryManager.getCountryId(); when neither
            // option matches, list order is kept and the second entry is treated as current.
            if (TextUtils.equals(first.operatorId, CountryManager.getCountryId())) {
                second = first;
                first = countries.get(1);
            } else {
                second = countries.get(1);
            }

            // Closing the popup or tapping the current option only dismisses it and clears
            // show_select_pop, so it does not reappear on the next resume.
            contentView.findViewById(R.id.pop_close).setOnClickListener(view -> {
                countryPopup.dismiss();
                CachePrefs.getNewsPrefs().edit().putBoolean("show_select_pop", false).apply();
            });
            contentView.findViewById(R.id.line1).setOnClickListener(view -> {
                countryPopup.dismiss();
                CachePrefs.getNewsPrefs().edit().putBoolean("show_select_pop", false).apply();
            });
          // A lambda may capture only effectively final locals, and first is reassigned above, so
          // the chosen option is copied here.
          CountryOption finalFirst = first;
          // Switching clears every option's selected flag, marks the target, saves its country and
          // language, refetches the city list and channels, clears caches and notifications on
          // background threads, logs out accounts that are not third-party logins, resets push
          // topics and then runs RestartAppTask 500 ms later on the main looper.
          contentView.findViewById(R.id.line2).setOnClickListener(view -> {
                for (CountryOption option :
                        countries) {
                    option.selected = false;
                }
                finalFirst.selected = true;

                CountryManager.switchCountry(finalFirst.countryCode, finalFirst.language,false);
                LocationHelper.saveCountryAndLanguage(finalFirst.countryCode, finalFirst.language);
                LocationHelper.fetchLocalCityList((StringResultCallback) null);
                ChannelManager.getInstance().mergeChannels();
                ChannelManager.getInstance().fetchChannels();
                ThreadHelper.postBackground(new ClearCacheTask(this));
                if(!AccountHelper.getInstance().isThirdPartyLogin()){
                    AccountHelper.getInstance().logout();
                }
                ThreadHelper.postBackground(new ClearNotificationTask(this));
                VideoChannelManager.clearVideoChannelCache();
                PushDispatcher.Holder.instance.resetTopics();
                new Handler().postDelayed(new RestartAppTask(this,this), 500);
            });

            ((TextView) contentView.findViewById(R.id.name_1)).setText(LocaleManager.getInstance().getLanguageLabel(second.language));
            ((TextView) contentView.findViewById(R.id.name_2)).setText(LocaleManager.getInstance().getLanguageLabel(finalFirst.language));
            // A transparent background together with focusable and outside-touchable lets a tap
            // outside the popup dismiss it.
            countryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            countryPopup.setFocusable(true);
            countryPopup.setOutsideTouchable(true);
            // The flag is cleared before showing, so even when the activity is finishing or
            // showing fails the popup will not be tried again.
            CachePrefs.getNewsPrefs().edit().putBoolean("show_select_pop", false).apply();
            // Showing is skipped while finishing, and any exception thrown by showAsDropDown is
            // printed and otherwise ignored.
            if (!isFinishing())
                try {
                    PopupWindowCompat.showAsDropDown(countryPopup, topView, offset, 0, Gravity.BOTTOM);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

    }

    /**
     * The custom exit animation pair is applied right after super.finish so it replaces the
     * default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.main_activity_in, R.anim.main_activity_out);

    }

    /**
     * Passing true swaps the news tab to the refresh icon and title only while the news tab is the
     * selected item; a true call from any other tab returns without change. Passing false restores
     * the home icon and title, which the message, explore and me branches do on every selection.
     */
    public void setNewsTabRefresh(boolean showRefresh) {
        MenuItem menuItem = bottomNavigationView.getMenu().findItem(R.id.tab_news);
        int selected = bottomNavigationView.getSelectedItemId();
        if (showRefresh && R.id.tab_news != selected) return;
        if (!showRefresh) {
            menuItem.setIcon(R.drawable.selector_home_bottom);
            menuItem.setTitle(R.string.home);
        } else {
            menuItem.setIcon(R.drawable.selector_refresh_bottom);
            menuItem.setTitle(R.string.refresh);
        }
    }

    /**
     * Can only show the player: a false argument, or a view not yet inflated, leaves everything as
     * it is.
     */
    public final void refreshAudioPlayer(boolean showPlay) {
        if (showPlay && audioPlayerView != null) {
            audioPlayerView.show();

        }
    }

    /**
     * Non-static so it can call the activity's updateNoNetworkView; any exception during handling
     * is swallowed.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                String action = intent.getAction();
                if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo activeNetwork = null;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        activeNetwork = connectivityManager.getActiveNetworkInfo();
                    }
                    // Online means an active network exists and reports isAvailable; a missing
                    // ConnectivityManager counts as offline.
                    boolean isConnected = activeNetwork != null && activeNetwork.isAvailable();

                    updateNoNetworkView(!isConnected);
                    // Whenever the network type name is not exactly "WIFI", which includes having
                    // no network at all, AppHelper.resumeDownloads is called.
                    if (!"WIFI".equals(AppUtils.getNetworkTypeName())) {
                        AppHelper.resumeDownloads();

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Showing inflates the banner on first use, reports a time_out event on every call, sets a tap
     * handler that opens network settings and slides the banner to translationY 0 over 200 ms.
     * Hiding does nothing if the banner was never inflated; otherwise it starts a slide down by
     * its height plus bottom margin, sets it GONE and drops the tap handler.
     */
    public final void updateNoNetworkView(boolean show) {
        if (show) {
            if (noNetworkView == null) {
                noNetworkView = ((ViewStub) findViewById(R.id.no_network_show_view)).inflate();
            }
            Report.Builder builder = new Report.Builder();
            builder.action = "01";
            builder.refer = "time_out";

            NewsUtils.reportNewsEvent(builder.build());
            noNetworkView.setVisibility(View.VISIBLE);
            noNetworkView.setOnClickListener(view -> {
                Report.Builder clickBuilder = new Report.Builder();
                clickBuilder.action = "button_click";
                clickBuilder.refer = "time_out_gosettings";

                NewsUtils.reportNewsEvent(clickBuilder.build());
                // If no activity handles the wireless settings action, the general settings screen
                // is opened instead.
                try {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });


            noNetworkView.animate().translationY(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
        } else {


            if (noNetworkView != null) {
                // The cast requires the banner to sit directly inside a ConstraintLayout; any
                // other parent would throw ClassCastException here.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) noNetworkView.getLayoutParams();
                int margin = layoutParams.bottomMargin;
                noNetworkView.animate().translationY(noNetworkView.getHeight() + margin).setDuration(200).setInterpolator(new LinearInterpolator()).start();
                noNetworkView.setVisibility(View.GONE);
                noNetworkView.setOnClickListener(null);
            }
        }
    }

    /**
     * Order matters: setContentView must run before any findViewById, drawerLayout must be
     * assigned before setSelectedItemId because the selection handler locks the drawer, and
     * handleIncomingIntent runs only after the tab bar and drawer exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(new Bundle());


        // Install referrer
        if (CachePrefs.getNewsPrefs().getBoolean("get_refer_enabled", true)) {
            InstallReferrerClient referrerClient;

            referrerClient = InstallReferrerClient.newBuilder(this).build();
            // Both referrer lookup and deferred app-link fetch are gated by prefs that default to
            // true, and failures in either are swallowed so startup continues.
            try {
                referrerClient.startConnection(new GetReferListener(referrerClient));
            } catch (Throwable throwable) {

            }
        }
        // Facebook deferred app link
        if (CachePrefs.getNewsPrefs().getBoolean("fetch_facebook_data", true)) {
            try {
                AppLinkData.fetchDeferredAppLinkData(AppContext.instance, new AppLinkFetchEvents());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Status bar is made transparent with dark-mode styling before the layout is set.
        AppUtils.setTransparentStatusBar(this);
        AppUtils.setStatusBarDarkMode(this);

        // Loads the follow list off the main thread; the same task reruns after a successful login
        // event.
        ThreadHelper.postBackground(new FollowLoadTask(this));

        NewsUtils.logEvent("enter_app", new Object[]{"id", "page_main"});


        setContentView(R.layout.activity_main);
        topView = findViewById(R.id.topView);
        userNameView = findViewById(R.id.tv_drawer_name);
        historyTextView = findViewById(R.id.history_text);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        drawerLayout = findViewById(R.id.main_drawer);
        findViewById(R.id.view_post).setOnClickListener(this);
        // A null tint list keeps the icon drawables' own colours instead of letting the navigation
        // view tint them.
        bottomNavigationView.setItemIconTintList(null);
        findViewById(R.id.about_us_container).setOnClickListener(this);
        // A long press on the about entry is handled by NetSpeedLongClickListener rather than
        // onClick.
        findViewById(R.id.about_us_container).setOnLongClickListener(new NetSpeedLongClickListener(this));

        // The listener must be set before the initial selection so that selecting tab_news calls
        // onNavigationItemSelected and creates HomeFragment.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setSelectedItemId(R.id.tab_news);


        drawerLayout.addDrawerListener(new MainDrawerListener(this));
        offlineView = findViewById(R.id.offline);
        offlineView.setOnClickListener(this);

        CommonListView countryContainer = findViewById(R.id.country_language_container);
        // Map the country code to the flag index
        int flagIndex = 2;
        String countryCode = CountryManager.getCountryCode();
        // The code must be non-null, because a switch on a null String throws
        // NullPointerException. Each listed code picks a flag index; "gh" keeps the initial 2 and
        // any unlisted code becomes -1.
        switch (countryCode) {
            case "ae":
                flagIndex = 27;
                break;
            case "bf":
                flagIndex = 16;
                break;
            case "bi":
                flagIndex = 31;
                break;
            case "bj":
                flagIndex = 17;
                break;
            case "cd":
                flagIndex = 14;
                break;
            case "ci":
                flagIndex = 5;
                break;
            case "cm":
                flagIndex = 6;
                break;
            case "dj":
                flagIndex = 37;
                break;
            case "dz":
                flagIndex = 7;
                break;
            case "eg":
                flagIndex = 3;
                break;
            case "et":
                flagIndex = 19;
                break;
            case "ga":
                flagIndex = 38;
                break;
            case "gh":
                break;
            case "gm":
                flagIndex = 29;
                break;
            case "gn":
                flagIndex = 11;
                break;
            case "ke":
                flagIndex = 1;
                break;
            case "lr":
                flagIndex = 24;
                break;
            case "ly":
                flagIndex = 20;
                break;
            case "ma":
                flagIndex = 12;
                break;
            case "mg":
                flagIndex = 32;
                break;
            case "ml":
                flagIndex = 22;
                break;
            case "mr":
                flagIndex = 36;
                break;
            case "mw":
                flagIndex = 26;
                break;
            case "ne":
                flagIndex = 23;
                break;
            case "ng":
                flagIndex = 0;
                break;
            case "rw":
                flagIndex = 28;
                break;
            case "sa":
                flagIndex = 4;
                break;
            case "sd":
                flagIndex = 34;
                break;
            case "sl":
                flagIndex = 25;
                break;
            case "sn":
                flagIndex = 9;
                break;
            case "so":
                flagIndex = 35;
                break;
            case "ss":
                flagIndex = 30;
                break;
            case "td":
                flagIndex = 33;
                break;
            case "tn":
                flagIndex = 21;
                break;
            case "tz":
                flagIndex = 8;
                break;
            case "ug":
                flagIndex = 15;
                break;
            case "za":
                flagIndex = 13;
                break;
            case "zm":
                flagIndex = 10;
                break;
            case "zw":
                flagIndex = 18;
                break;
            default:
                flagIndex = -1;
                break;
        }
        // Turns the index into a drawable id. Example: "ke" gives index 1 and flag_ke, "gh" gives
        // 2 and flag_gh, and an unknown code gives -1, which the default case maps to flag_ng.
        int drawable;
        switch (flagIndex) {
            case 0:
                drawable = DrawableIds.flag_ng;
                break;
            case 1:
                drawable = DrawableIds.flag_ke;
                break;
            case 2:
                drawable = DrawableIds.flag_gh;
                break;
            case 3:
                drawable = DrawableIds.flag_eg;
                break;
            case 4:
                drawable = DrawableIds.flag_suadi_arabia;
                break;
            case 5:
                drawable = DrawableIds.flag_cote_divoire;
                break;
            case 6:
                drawable = DrawableIds.flag_cameroon;
                break;
            case 7:
                drawable = DrawableIds.flag_algeria;
                break;
            case 8:
                drawable = DrawableIds.flag_tanzania;
                break;
            case 9:
                drawable = DrawableIds.flag_senegal;
                break;
            case 10:
                drawable = DrawableIds.flag_zambia;
                break;
            case 11:
                drawable = DrawableIds.flag_guinea;
                break;
            case 12:
                drawable = DrawableIds.flag_morocco;
                break;
            case 13:
                drawable = DrawableIds.flag_south_africa;
                break;
            case 14:
                drawable = DrawableIds.flag_drcongo;
                break;
            case 15:
                drawable = DrawableIds.flag_ug;
                break;
            case 16:
                drawable = DrawableIds.flag_burkina_faso;
                break;
            case 17:
                drawable = DrawableIds.flag_benin;
                break;
            case 18:
                drawable = DrawableIds.flag_zimbabwe;
                break;
            case 19:
                drawable = DrawableIds.flag_ethiopia;
                break;
            case 20:
                drawable = DrawableIds.flag_libya;
                break;
            case 21:
                drawable = DrawableIds.flag_tunisia;
                break;
            case 22:
                drawable = DrawableIds.flag_mali;
                break;
            case 23:
                drawable = DrawableIds.flag_niger;
                break;
            case 24:
                drawable = DrawableIds.flag_liberia;
                break;
            case 25:
                drawable = DrawableIds.flag_sierraleone;
                break;
            case 26:
                drawable = DrawableIds.flag_malawi;
                break;
            case 27:
                drawable = DrawableIds.flag_uea;
                break;
            case 28:
                drawable = DrawableIds.flag_rwanda;
                break;
            case 29:
                drawable = DrawableIds.flag_gambia;
                break;
            case 30:
                drawable = DrawableIds.flag_southsudan;
                break;
            case 31:
                drawable = DrawableIds.flag_burundi;
                break;
            case 32:
                drawable = DrawableIds.flag_madagascar;
                break;
            case 33:
                drawable = DrawableIds.flag_chad;
                break;
            case 34:
                drawable = DrawableIds.flag_sudan;
                break;
            case 35:
                drawable = DrawableIds.flag_somalia;
                break;
            case 36:
                drawable = DrawableIds.flag_mauritania;
                break;
            case 37:
                drawable = DrawableIds.flag_djibouti;
                break;
            case 38:
                drawable = DrawableIds.flag_gabon;
                break;
            default:
                drawable = DrawableIds.flag_ng;
                break;
        }
        countryContainer.setLeftImg(drawable);
        countryContainer.setOnClickListener(this);

        // With a single ngblog option there is nothing to switch to, so the drawer country entry
        // is hidden, matching the early return in showCountryPopup.
        if (CountryManager.getCountriesByPrefix("ngblog").size() == 1) {
            countryContainer.setVisibility(View.GONE);
        }
        // Saved, settings, feedback, history and follow entries all go to onClick, which branches
        // on the view id.
        findViewById(R.id.saved_container).setOnClickListener(this);
        findViewById(R.id.setting_container).setOnClickListener(this);
        findViewById(R.id.feedback_container).setOnClickListener(this);
        findViewById(R.id.history_container).setOnClickListener(this);
        findViewById(R.id.follow_container).setOnClickListener(this);


        //Audio Player
        AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
        // If the connector already holds a player, the mini player is inflated, bound, shown with
        // its cover, and its rotation starts only while audio is playing.
        if (audioPlayer != null) {
            if (audioPlayerView == null)
                audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
            audioPlayerView.setPlayer(audioPlayer);
            audioPlayerView.loadCover();

            audioPlayerView.show();

            if (audioPlayer.isPlaying()) {
                audioPlayerView.startRotation();
            }
        }

        // Notification permission hint
        if (CachePrefs.getBadgePrefs().getBoolean("open_push_not_show", false) || NotificationPermissionHelper.isNotificationEnabled(AppContext.instance)) {
            if (!CachePrefs.getBadgePrefs().getBoolean("open_bg_start_not_show", false) && NewsUtils.isXiaomi() && !AppHelper.isBackgroundStartAllowed(AppContext.instance)) {
                ThreadHelper.postMainDelayed(new PushHintDisabledTask(), 1000);
            }
        } else {
            ThreadHelper.postMainDelayed(new PushHintEnabledTask(), 1000);
        }

        // Token binding, favorites, video channels and the city list are refreshed 5 s after
        // startup, and the runnable then removes itself from the main callbacks.
        ThreadHelper.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                AccountHelper.getInstance().bindPushTokens();
                FavoriteManager.getInstance().refreshFavorites();
                VideoChannelManager.fetchVideoChannels();
                LocationHelper.fetchLocalCityList((StringResultCallback) null);
                ThreadHelper.removeMainCallbacks(this);

            }
        }, 5000);
        handleIncomingIntent(getIntent());
        // When the updater wants feedback, the previous checking toast kept in the static
        // latestToast is cancelled before a new one is stored, so repeated checks do not queue
        // toasts.
        AppUpdater appUpdater = new AppUpdater(this, false, false);
        if (appUpdater.showToast) {
            Toast checkingToast = AppUpdater.latestToast;
            if (checkingToast != null) {
                checkingToast.cancel();
            }
            AppUpdater.latestToast = AppUtils.showToast(R.string.checking_update);
        }
        // The request body is a one-element JSON array whose configKey joins "app_version_ngblog_"
        // with the saved language, for example "app_version_ngblog_en" for "en"; the server answer
        // is handed to VersionCheckCallback along with the updater.
        JSONArray jsonArray = new JSONArray();
        JSONObject config = new JSONObject();
        try {
            config.put("appId", "common");
            config.put("namespace", "application");
            config.put("operId", CountryManager.getCountryId());
            config.put("configKey", "app_version_ngblog_" + CountryManager.getSavedLanguage());
        } catch (JSONException e) {
        }
        jsonArray.put(config);

        ApiClient
                .createApi(ApiService.class)
                .getCommonConfig(jsonArray.toString())
                .enqueue(new VersionCheckCallback(appUpdater));
        // When notifications are on, KeepAliveService is started 300 ms later with a fixed action
        // and path_code 5; any exception from starting it is ignored.
        if (AppHelper.isNotificationOn()) {
            new Handler().postDelayed(() -> {
                try {

                    Intent intent = new Intent(MainActivity.this, KeepAliveService.class);
                    intent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
                    intent.putExtra("path_code", 5);
                    MainActivity.this.startService(intent);
                } catch (Exception e) {

                }


            }, 300);
        }
        // The unread count is computed on a background thread, and the callback switches to the UI
        // thread because setUnreadBadge changes views.
        ThreadHelper.postBackground(new UnreadCountLoader(new NotificationPermissionHelper.UnreadCountCallback() {
            @Override
            public void onUnreadCount(int unreadCount) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUnreadBadge(MainActivity.this, unreadCount);
                    }
                });
            }
        }));
        // Position 1 shows the mini player, inflating it if needed; position 2 also binds the
        // connector's current player before showing; other positions are ignored.
        Disposable positionDisposable = RxBus.Holder.instance.observe(PositionEvent.class)
                .compose(NewsUtils::applySchedulers).subscribe(positionEvent -> {
                    switch (positionEvent.position) {
                        case 1:
                            if (audioPlayerView == null)
                                audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
                            audioPlayerView.show();

                            break;
                        case 2:

                            if (audioPlayerView == null)
                                audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
                            if (audioPlayerView != null) {
                                audioPlayerView.setPlayer(AudioPlayerConnector.getInstance().audioPlayer);
                                audioPlayerView.show();

                            }
                            break;
                    }
                });
        disposables.add(positionDisposable);

        // Only a true flag triggers a greeting refresh and a follow-list reload; false events are
        // ignored.
        Disposable loginDisposable = RxBus.Holder.instance.observe(BooleanEvent.class)
                .compose(NewsUtils::applySchedulers).subscribe(booleanEvent -> {
                    if (booleanEvent.flag) {
                        updateUserName();
                        ThreadHelper.postBackground(new FollowLoadTask(this));
                    }
                });

        disposables.add(loginDisposable);
        // A MainTabEvent with a config replaces the explore tab's icon from a URL, with
        // icon_tab_explore as placeholder and error image, and sets its title; findViewById finds
        // the item view because navigation item views carry their menu item ids.
        disposables.add(RxBus.Holder.instance.observe(MainTabEvent.class).compose(NewsUtils::applySchedulers).subscribe(mainTabEvent -> {
            MainTabConfig tabConfig = mainTabEvent.mainTabConfig;
            if (tabConfig != null) {
                View exploreTab = findViewById(R.id.tab_explore);
                if (exploreTab != null) {
                    ImageView imageView = exploreTab.findViewById(R.id.icon);
                    if (imageView != null) {
                        ImageUtil.loadImage(imageView.getContext(), tabConfig.getIcon(), imageView, R.drawable.icon_tab_explore, R.drawable.icon_tab_explore);
                    }
                    MenuItem item = bottomNavigationView.getMenu().findItem(R.id.tab_explore);
                    if (item != null) {
                        item.setTitle(tabConfig.getText());
                    }
                }
            }
        }));


        // Installs a PushCallback with no overridden methods, so the dispatcher gets only the
        // interface's default behaviour.
        PushDispatcher.Holder.instance.callback = new PushCallback() {
        };
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        // The detector is created from the application context when it does not exist yet, and
        // this activity is added as a listener; onDestroy removes it again.
        if (ForegroundDetector.instance == null) {
            Context context = getApplicationContext();
            if (context instanceof Application) {
                ForegroundDetector.init((Application) context);
            }
        }
        ForegroundDetector.instance.listeners.add(this);
        // Bound to this activity's lifecycle. Only items of type "chat" or "notification" are
        // summed, and only when a user id is set; for example chat 2, notification 1 and any other
        // type 5 gives 3. A positive sum shows a plain dot badge in the watermelon colour on the
        // message tab, zero removes it.
        InboxUnreadManager.getInstance().unreadLiveData.observe(this, unReadList -> {

            String userId = AccountHelper.getInstance().userId;
            int count = 0;
            if (userId != null && unReadList != null) {
                for (InboxUnRead item : unReadList) {
                    if (item != null && (TextUtils.equals(item.type, "chat") || TextUtils.equals(item.type, "notification"))) {
                        count = count + item.count;
                    }
                }
            }
            if (bottomNavigationView != null) {
                if (count > 0) {

                    BadgeDrawable badgeDrawable = bottomNavigationView.getOrCreateBadge(R.id.tab_message);
                    badgeDrawable.setBackgroundColor(getResources().getColor(R.color.watermelon));

                } else {
                    bottomNavigationView.removeBadge(R.id.tab_message);

                }

            }

        });

    }


    /**
     * Static bridge so callers holding a MainActivity reference can update the history dot and the
     * me tab content.
     */
    public static void updateUnreadBadge(MainActivity mainActivity, int unReadCount) {
        mainActivity.setUnreadBadge(unReadCount);

    }

    /**
     * Static bridge to the instance method of the same name.
     */
    public static void updateNoNetworkView(MainActivity mainActivity, boolean show) {
        mainActivity.updateNoNetworkView(show);
    }

    /**
     * Releases the RxBus subscriptions, the foreground listener and the connectivity receiver; an
     * exception from unregistering, for example when it is not registered, is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(disposables);
        if (ForegroundDetector.instance != null) {
            ForegroundDetector.instance.listeners.remove(this);
        }
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hides every tab fragment created so far; each caller then adds or shows its target in the
     * same transaction, so one tab fragment is visible after commit.
     */
    public final void hideAllFragments(FragmentTransaction ft) {
        if (homeFragment != null) ft.hide(homeFragment);
        if (exploreFragment != null) ft.hide(exploreFragment);
        if (inboxMainFragment != null) ft.hide(inboxMainFragment);
        if (meFragment != null) ft.hide(meFragment);
    }

    /**
     * A positive count sets hasUnreadMessages, puts the red dot at the end of the history label
     * and makes the me tab content visible; zero or a negative count clears all three. It is fed
     * by the unread loader at startup and by AppHelper.getTotalBadgeCount when the history screen
     * returns.
     */
    public final void setUnreadBadge(int unreadCount) {
        if (unreadCount > 0) {
            hasUnreadMessages = true;
            historyTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.red_circle, 0);
            if (meFragment != null) meFragment.setContentVisible(true);
        } else {
            hasUnreadMessages = false;
            historyTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            if (meFragment != null) meFragment.setContentVisible(false);
        }
    }

    /**
     * Every branch first reports a button_click with refer "tab_…" and the version code. Tapping
     * the tab already shown refreshes its content; tapping another hides all fragments and adds or
     * shows the target, committing with commitAllowingStateLoss so it cannot throw after state has
     * been saved. Returning true lets the navigation view mark the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {


        switch (item.getItemId()) {

            case R.id.tab_news: {


                Report.Builder reporter = new Report.Builder();
                reporter.action = "button_click";
                reporter.refer = "tab_news";
                reporter.sourceType = ChannelInfo.versionCode;
                NewsUtils.reportNewsEvent(reporter.build());
                // Reselecting news refreshes the visible page: an ArticleListFragment directly,
                // or, for a NewsFragment, the ArticleListFragment of its current channel; the size
                // check keeps the page index inside homeFragment.fragments.
                if (currentTab == 0) {

                    if (homeFragment != null) {
                        RtlViewPager newsViewPager = homeFragment.newsViewPager;
                        if (newsViewPager != null && newsViewPager.getCurrentItem() < homeFragment.fragments.size()) {
                            Fragment fragment = homeFragment.fragments.get(homeFragment.newsViewPager.getCurrentItem());
                            if (fragment instanceof ArticleListFragment) {
                                ((ArticleListFragment) fragment).scrollToTopAndRefresh();
                            } else if (fragment instanceof NewsFragment) {
                                NewsFragment newsFragment = (NewsFragment) fragment;
                                if (newsFragment.viewPager != null && !newsFragment.isDetached()) {
                                    NewsFragment.ChannelPagerAdapter adapter = newsFragment.pagerAdapter;
                                    if (adapter != null) {
                                        Fragment channelFragment = adapter.getFragment(newsFragment.viewPager.getCurrentItem());
                                        if (channelFragment instanceof ArticleListFragment) {
                                            ((ArticleListFragment) channelFragment).scrollToTopAndRefresh();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    hideAllFragments(ft);
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                        ft.add(R.id.fragment_contents, homeFragment);
                    } else {

                        ft.show(homeFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
                // Shows the mini player only if the connector holds a player; the news branch
                // leaves the tab icon as it is, unlike the other three.
                refreshAudioPlayer(AudioPlayerConnector.getInstance().audioPlayer != null);
                currentTab = 0;

                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case R.id.tab_message: {

                Report.Builder reporter = new Report.Builder();
                reporter.action = "button_click";
                reporter.refer = "tab_message";
                reporter.sourceType = ChannelInfo.versionCode;
                NewsUtils.reportNewsEvent(reporter.build());


                // Reselecting messages: page 0 reloads the message list; page 1 scrolls the
                // conversation list to the top and auto-refreshes if it has items, or shows a
                // loading placeholder and loads; isRapidClick suppresses quick repeats. Without an
                // inbox fragment the main fragment's message list is reloaded instead.
                if (currentTab == 2) {
                    if (inboxMainFragment != null) {
                        InboxFragment inboxFragment = inboxMainFragment.inboxFragment;
                        if (inboxFragment != null) {

                            if (inboxFragment.viewPager.getCurrentItem() == 0) {
                                MessageFragment messageFragment = inboxFragment.messageFragment;
                                if (messageFragment != null)
                                    messageFragment.scrollOrReload();

                            } else if (inboxFragment.viewPager.getCurrentItem() == 1) {
                                ConversationFragment conversationFragment = inboxFragment.conversationFragment;
                                if (conversationFragment != null && !TimeUtils.isRapidClick()
                                        && conversationFragment.recyclerView != null && conversationFragment.refreshLayout != null) {
                                    if (conversationFragment.adapter.getItemCount() > 0) {
                                        conversationFragment.recyclerView.scrollToPosition(0);
                                        conversationFragment.refreshLayout.autoRefresh();
                                    } else {
                                        AdapterHelper loadService = conversationFragment.statusManager;
                                        if (loadService != null) {
                                            loadService.loadLayout.showCallback(LoadingPlaceholder.class);
                                        }
                                        conversationFragment.loadData();
                                    }
                                }

                            }
                        } else if (inboxMainFragment.messageFragment != null) {
                            inboxMainFragment.messageFragment.scrollOrReload();
                        }
                    }
                } else {

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    hideAllFragments(ft);

                    if (inboxMainFragment == null) {
                        inboxMainFragment = new InboxMainFragment();

                        ft.add(R.id.fragment_contents, inboxMainFragment);
                    } else {
                        ft.show(inboxMainFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
                setNewsTabRefresh(false);
                refreshAudioPlayer(AudioPlayerConnector.getInstance().audioPlayer != null);

                currentTab = 2;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case R.id.tab_explore: {


                Report.Builder reporter = new Report.Builder();
                reporter.action = "button_click";
                reporter.refer = "tab_explore";
                reporter.sourceType = ChannelInfo.versionCode;
                NewsUtils.reportNewsEvent(reporter.build());
                // currentTab is 1 only after exploreFragment was created below, so it is non-null
                // here; rapid repeat taps are ignored.
                if (currentTab == 1) {
                    if (!TimeUtils.isRapidClick()) {
                        RecyclerView recyclerView = exploreFragment.recyclerView;
                        if (recyclerView != null && exploreFragment.refreshLayout != null) {
                            recyclerView.scrollToPosition(0);
                            exploreFragment.refreshLayout.autoRefresh();
                        }
                    }
                } else {

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    hideAllFragments(ft);

                    if (exploreFragment == null) {
                        exploreFragment = new ExploreFragment();
                        ft.add(R.id.fragment_contents, exploreFragment);


                    } else {
                        ft.show(exploreFragment);
                        // An already created explore fragment is asked to refresh when stale each
                        // time it is shown again.
                        exploreFragment.refreshIfStale();
                    }
                    ft.commitAllowingStateLoss();
                }
                setNewsTabRefresh(false);
                refreshAudioPlayer(AudioPlayerConnector.getInstance().audioPlayer != null);

                currentTab = 1;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }

            case R.id.tab_me: {


                Report.Builder reporter = new Report.Builder();
                reporter.action = "button_click";
                reporter.refer = "tab_me";
                reporter.sourceType = ChannelInfo.versionCode;
                NewsUtils.reportNewsEvent(reporter.build());
                // currentTab is 3 only after meFragment was created, so it is non-null here. The
                // profile's article list is refreshed when present, otherwise the presenter
                // reloads the user info.
                if (currentTab == 3) {
                    UserInfoFragment userInfoFragment = meFragment.userInfoFragment;
                    if (userInfoFragment != null) {
                        ArticleListFragment articleListFragment = userInfoFragment.newsListFragment;
                        if (articleListFragment != null) {
                            articleListFragment.scrollToTopAndRefresh();
                        } else {
                            userInfoFragment.mPresenter.refreshUserInfo(userInfoFragment.userId, userInfoFragment.isSelfProfile);

                        }
                    }
                } else {

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    hideAllFragments(ft);

                    if (meFragment == null) {
                        meFragment = new MeFragment();
                        ft.add(R.id.fragment_contents, meFragment);
                    } else {
                        ft.show(meFragment);
                    }
                    ft.commitAllowingStateLoss();
                }
                setNewsTabRefresh(false);
                refreshAudioPlayer(AudioPlayerConnector.getInstance().audioPlayer != null);

                currentTab = 3;
                // The me tab is the only one that unlocks the drawer.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            }
        }
        return true;
    }

    /**
     * Any playing video is paused first. The first press shows a toast and sets backPressedOnce;
     * run() clears it after 2000 ms, so only a second press within that window finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (PlayerController.obtain(AppContext.instance).isPlaying()) {
            PlayerController.obtain(AppContext.instance).pause();
        }
        if (backPressedOnce) {
            finish();
        } else {
            Toast.makeText(this, R.string.again, Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            new Handler().postDelayed(this, 2000);
        }
    }

    /**
     * Double-back-to-exit flag, set by onBackPressed and cleared by run().
     */
    public boolean backPressedOnce;

    @Override
    public void run() {
        backPressedOnce = false;
    }

    /**
     * The country popup is posted to topView's queue so it runs after layout and can read
     * topView's measured width. The banner is only hidden here when the network is up; showing it
     * is left to the connectivity receiver.
     */
    @Override
    public void onResume() {
        super.onResume();


        updateUserName();
        topView.post(this::showCountryPopup);

        AppHelper.refreshBadge(this);
        if (!FirebaseApp.getInstance().isDataCollectionDefaultEnabled())
            FirebaseApp.getInstance().setDataCollectionDefaultEnabled(true);
        if (AppUtils.isNetworkConnected(this))
            updateNoNetworkView(false);

    }

    /**
     * A null intent is ignored. Share actions are handled first; then a data URI is routed and
     * ends the method; only intents without data reach the tab and channel extras, so a share
     * intent without data also passes through that last part.
     */
    public final void handleIncomingIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        String mime = intent.getType();


        // Text shares need EXTRA_TEXT and media shares need EXTRA_STREAM, each opening its posting
        // route with the full extras; other MIME types, and a null router, do nothing.
        if (Intent.ACTION_SEND.equals(action) && mime != null) {
            if ("text/plain".equals(mime)) {
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (text != null) {
                    UIRouter router = NewsUtils.getService(UIBusService.class);
                    if (router != null)
                        router.openUri(Uri.parse("morebuzz://post_text_or_link"), intent.getExtras());
                }
            } else if (mime.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    UIRouter router = NewsUtils.getService(UIBusService.class);
                    if (router != null)
                        router.openUri(Uri.parse("morebuzz://post_photo"), intent.getExtras());
                }
            } else if (mime.startsWith("video/")) {
                Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (videoUri != null) {
                    UIRouter router = NewsUtils.getService(UIBusService.class);
                    if (router != null)
                        router.openUri(Uri.parse("morebuzz://post_video"), intent.getExtras());
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && mime != null && mime.startsWith("image/")) {
            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (imageUris != null) {
                UIRouter router = NewsUtils.getService(UIBusService.class);
                if (router != null)
                    router.openUri(Uri.parse("morebuzz://post_photo"), intent.getExtras());
            }
        }
        Uri uri = intent.getData();
        if (uri != null) {

            String uriString = uri.toString();
            String path = "s/";
            // Short links under "<homeUrl>s/" are resolved by the server instead of the router.
            // For example, ".../s/abc" sends {"url":"abc"}.
            if (uriString.startsWith(AppConfig.homeUrl + path)) {
                // Relies on homeUrl ending in "/" so that the prefix contains "/s/". The element
                // after the first "/s/" is sent, for example ".../s/abc/s/x" sends "abc".
                String url = uriString.split("/s/")[1];
                JsonObject paramsJson = new JsonObject();
                paramsJson.addProperty("url", url);

                // The server's answer is handled on io schedulers by RouteResponseObserver, which
                // is given the original uri.
                ApiClient.createApi(ApiService.class)
                        .originURL(paramsJson.toString())
                        .compose(NewsUtils::applyIoSchedulers)
                        .subscribe(new RouteResponseObserver(uri));

                return;
            }
            // Every other URI is rewritten by AppUtils.rewriteDeepLink before the router opens it
            // with the intent's extras.
            uri = AppUtils.rewriteDeepLink(uri, uriString);
            UIRouter router = NewsUtils.getService(UIBusService.class);
            if (router != null) {
                router.openUri(uri, intent.getExtras());
            }
            return;
        }
        // Extra values 1 to 4 select news, explore, message and me, which equal currentTab plus
        // one, so the tab already shown is not reselected and not refreshed. Example: on explore
        // (1) an extra of 2 does nothing; a missing extra yields -1 and matches no branch.
        int id = intent.getIntExtra("DEFAULT_NAVIGATION_ITEM", -1);
        if (id != currentTab + 1) {
            if (id == 1) {
                bottomNavigationView.setSelectedItemId(R.id.tab_news);
            } else if (id == 2) {
                bottomNavigationView.setSelectedItemId(R.id.tab_explore);
            } else if (id == 3) {
                bottomNavigationView.setSelectedItemId(R.id.tab_message);
            } else if (id == 4) {
                bottomNavigationView.setSelectedItemId(R.id.tab_me);
            }
        }
        // A non-empty default_channel_item closes the drawer and selects that channel in
        // HomeFragment; if HomeFragment has not been created yet, the channel is dropped.
        String defaultChannel = intent.getStringExtra("default_channel_item");
        if (!TextUtils.isEmpty(defaultChannel)) {
            drawerLayout.closeDrawer(Gravity.START);
            if (homeFragment != null)
                homeFragment.selectChannel(defaultChannel);

        }


    }

    /**
     * Drawer entries and the post button branch on the view id; unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.view_post:
                Report.Builder reporter = new Report.Builder();
                reporter.action = "button_click";
                reporter.refer = "tab_post";
                NewsUtils.reportNewsEvent(reporter.build());
                // Posting requires a logged-in account; AccountChangeListener receives the result
                // and "tab_post" is passed as the login source.
                AccountHelper.getInstance().requireLoginWithSource(this, new AccountChangeListener(this), "tab_post");
                break;

            case R.id.about_us_container:
                NewsUtils.reportEvent(null, "0", "button_click", "refer_about_us");
                // About and feedback pages get the saved language and country code as query
                // parameters, for example "?lang=en&country=ng".
                NewsUtils.getService(UIBusService.class).openUri(Uri.parse(AppConfig.aboutUrl + "?lang=" + CountryManager.getSavedLanguage() + "&country=" + CountryManager.getCountryCode()), null);
                break;
            case R.id.country_language_container:

                startActivity(new Intent(this, CountryManagerActivity.class));
                break;
            case R.id.history_container:
                NewsUtils.reportEvent(null, "0", "button_click", "refer_history");
                // Started for result with request 1006 so the history dot is recomputed when the
                // user comes back.
                startActivityForResult(new Intent(this, ReadHistoryActivity.class), 1_006);
                break;
            case R.id.follow_container:
                startActivity(new Intent(this, FollowListActivity.class).putExtra("title", getString(R.string.following)));
                break;
            case R.id.feedback_container:
                NewsUtils.reportEvent(null, "0", "button_click", "refer_feedback");
                NewsUtils.getService(UIBusService.class).openUri(Uri.parse(AppConfig.feedbackUrl + "?lang=" + CountryManager.getSavedLanguage() + "&country=" + CountryManager.getCountryCode()), null);
                break;
            case R.id.setting_container:
                NewsUtils.reportEvent(null, "0", "button_click", "refer_setting");
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.offline:
                NewsUtils.reportEvent(null, "0", "button_click", "refer_offline");
                // The offline and saved entries open the same OfflineActivity, on page 0 and page
                // 1 respectively.
                OfflineActivity.launch(this, 0);
                break;
            case R.id.saved_container:
                NewsUtils.reportEvent(null, "0", "button_click", "refer_saved");
                OfflineActivity.launch(this, 1);
                break;

            default:
                break;

        }
    }

    /**
     * A successful result for request 1 refetches account info through MainLoginCallback; request
     * 1006 recomputes the unread badge whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AccountHelper.getInstance().fetchAccountInfo(new MainLoginCallback(this));
        }

        if (requestCode == 1_006) {
            setUnreadBadge(AppHelper.getTotalBadgeCount());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void onBecameForeground() {

    }

    // On Wi-Fi, preload images (and prepare video downloads) of the cached feed
    @Override
    public void onBecameBackground() {

        // The network type name must be exactly "WIFI"; any other type, or no network, skips
        // preloading altogether.
        if (!"WIFI".equals(AppUtils.getNetworkTypeName())) {
            return;
        }
        // Walks the static for-you list: items that are not ListArticle are skipped, and each
        // article's publisher logo is preloaded whatever its type.
        for (BaseData articleItem : ArticleRepositoryImpl.forYouArticles) {
            if (!(articleItem instanceof ListArticle)) {
                continue;
            }
            ListArticle article = (ListArticle) articleItem;
            int articleType = article.getType();
            List<MicroBlog> microBlogs = article.microblogVOS;
            ArticleSource publisher;
            publisher = article.publisher;
            if (publisher != null) {
                AppHelper.preloadImage(publisher.authorLogo);
            }

            // Type 4 preloads every video's GIF, or its first cover when no GIF is set; 6 the
            // first video's first cover; 7 the first image; 15 every microblog image; 16 prepares
            // the first microblog's video for download and preloads its thumbnail; 150 the
            // background picture; other types get only the logo.
            switch (articleType) {
                case 4:
                    List<ListVideo> articleVideos = article.videos;
                    if (articleVideos != null && !articleVideos.isEmpty()) {
                        for (ListVideo video :
                                article.videos) {

                            if (!TextUtils.isEmpty(video.gifUrl)) {
                                AppHelper.preloadImage(video.gifUrl);
                            } else if (video.coverUrls != null && video.coverUrls.size() > 0) {
                                AppHelper.preloadImage(video.coverUrls.get(0));
                            }

                        }

                    }
                    break;
                case 6:

                    if (article.videos == null || article.videos.isEmpty()) break;
                    ListVideo video = article.videos.get(0);
                    if (video == null) return;

                    if (video.coverUrls != null && !video.coverUrls.isEmpty())
                        AppHelper.preloadImage(video.coverUrls.get(0));
                    break;
                case 7:
                    if (!com.google.android.gms.common.util.CollectionUtils.isEmpty(article.imgUrls)) {
                        AppHelper.preloadImage(article.imgUrls.get(0));
                    }
                    break;

                case 15:
                    if (microBlogs != null && microBlogs.size() > 0) {
                        for (MicroBlog microBlog : microBlogs) {
                            String url;
                            // The second argument is true when the article carries more than one
                            // microblog.
                            url = AppHelper.getMicroBlogUrl(microBlog, microBlogs.size() != 1);
                            AppHelper.preloadImage(url);
                        }
                    }
                    break;
                case 16:
                    if (microBlogs != null && microBlogs.size() > 0) {
                        MicroBlog microBlog = microBlogs.get(0);
                        String url;
                        // The download manager must be initialized before downloadTracker is read.
                        DownloadUtil downloadUtil = DownloadUtil.getInstance();
                        downloadUtil.ensureDownloadManagerInitialized();
                        DownloadTracker downloadTracker = downloadUtil.downloadTracker;
                        String name;
                        name = article.title;
                        // A null article title falls back to "title" as the download name.
                        if (name == null) name = "title";
                        Uri videoUri = Uri.parse(microBlog.originUrl);
                        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(AppContext.instance);

                        // A helper is prepared only for a URI not yet in the tracker's downloads;
                        // any earlier dialog helper's DownloadHelper is released first, so at most
                        // one pending helper stays held.
                        if (downloadTracker.downloads.get(videoUri) == null) {
                            if (downloadTracker.dialogHelper != null) {
                                downloadTracker.dialogHelper.downloadHelper.release();
                            }
                            // The type inferred from the URI picks the factory: DASH,
                            // SmoothStreaming and HLS need the tracker's data source factory and a
                            // renderers factory, progressive needs only the URI, and any other
                            // type throws IllegalStateException out of onBecameBackground.
                            int type = Util.inferContentType(videoUri, null);
                            DownloadHelper downloadHelper;

                            switch (type) {
                                case C.TYPE_DASH:
                                    downloadHelper = DownloadHelper.forDash(AppContext.instance, videoUri,
                                            downloadTracker.dataSourceFactory, renderersFactory);
                                    break;
                                case C.TYPE_SS:
                                    downloadHelper = DownloadHelper.forSmoothStreaming(AppContext.instance, videoUri,
                                            downloadTracker.dataSourceFactory, renderersFactory);
                                    break;
                                case C.TYPE_HLS:
                                    downloadHelper = DownloadHelper.forHls(AppContext.instance, videoUri,
                                            downloadTracker.dataSourceFactory, renderersFactory);
                                    break;
                                case C.TYPE_OTHER:
                                    downloadHelper = DownloadHelper.forProgressive(AppContext.instance, videoUri);
                                    break;
                                default:
                                    throw new IllegalStateException("Unsupported type: " + type);
                            }
                            // Uses downloadTracker.new because StartDownloadDialogHelper is an
                            // inner class of the tracker; the first argument is null.
                            downloadTracker.dialogHelper = downloadTracker.new StartDownloadDialogHelper(null, downloadHelper, name);
                        }


                        // The thumbnail is preloaded whether or not a download helper was prepared
                        // above.
                        url = microBlog.thumbnail;
                        AppHelper.preloadImage(url);
                    }
                    break;


                case 150:
                    if (!TextUtils.isEmpty(article.backgroundPic)) {

                        AppHelper.preloadImage(article.backgroundPic);

                    }
                    break;

            }
        }
    }
}
