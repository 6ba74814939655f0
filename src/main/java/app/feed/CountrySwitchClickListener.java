/*
 * Handles a tap on a country row in the country manager list. Tapping the country that is already
 * selected only returns to MainActivity on the for_you channel. Tapping another country clears
 * every row's selection, switches and saves the country and language, and refreshes the list. It
 * also wipes channel, follow, interest, notification and history data on background threads and
 * resets push and audio state. After a 3000 ms delay it restarts MainActivity in a fresh task. The
 * adapter is disabled first, and the activity's backDisabled flag stays true from the switch until
 * that delayed restart.
 */
package app.feed;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fentedex.news.activity.CountryManagerActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.ManagerCountryAdapter;
import com.fentedex.news.data.Ads;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.DBManager;

import java.io.File;
import java.util.Iterator;

import app.context.AppContext;
import app.account.AccountHelper;
import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.ChannelManager;
import app.ads.FollowLabelCache;
import app.ads.VideoChannelManager;
import app.audio.service.AudioPlayerConnector;
import app.audio.service.PlaylistCache;
import app.chat.helper.AppHelper;
import app.country.CountryManager;
import app.country.CountryOption;
import listening.interest.InterestManager;
import app.push.PushDispatcher;
import app.util.CachePrefs;
import app.util2.LocationHelper;
import app.util2.ThreadHelper;

public class CountrySwitchClickListener implements View.OnClickListener {
    public final ManagerCountryAdapter.CountryViewHolder adapterHolder;
    public final CountryOption countryItem;

    public CountrySwitchClickListener(ManagerCountryAdapter.CountryViewHolder adapterHolder, CountryOption countryItem) {
        this.adapterHolder = adapterHolder;
        this.countryItem = countryItem;
    }

    @Override
    public void onClick(View v) {
        ManagerCountryAdapter outerAdapter = adapterHolder.outerAdapter;
        // Disabled before either branch runs; nothing in this listener turns it back on.
        outerAdapter.enabled = false;

        // A country that is already selected needs no switch, so this branch only navigates.
        if (countryItem.selected) {
            CountryManagerActivity activity = outerAdapter.activity;
            activity.backDisabled = false;
            activity.backDisabled = false;
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "for_you");
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in
            // the task instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Resets the chosen channel to index 0 before MainActivity starts.
            ChannelItem.setChosenChannel(0);
            activity.startActivity(intent);
            activity.finish();

        } else {
            // Back stays disabled from here until the delayed runnable below sets it false again.
            outerAdapter.activity.backDisabled = true;
            // Clears the selected flag on every row, the tapped one included; the list is redrawn
            // only after the new country is applied and saved.
            Iterator<CountryOption> it = outerAdapter.countries.iterator();
            while (it.hasNext()) {
                it.next().selected = false;
            }
            LocationHelper.clearShowLocation();
            // The country and language are applied and persisted before the city list and channels
            // are requested below.
            CountryManager.switchCountry(countryItem.countryCode, countryItem.language, false);
            LocationHelper.saveCountryAndLanguage(countryItem.countryCode, countryItem.language);
            LocationHelper.fetchLocalCityList(null);

            adapterHolder.outerAdapter.notifyDataSetChanged();

            ChannelManager.getInstance().mergeChannels();
            ChannelManager.getInstance().fetchChannels();

            // clear cached channel, follow and interest data
            ThreadHelper.postBackground(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread, so the chosen channel is reset here together with
                    // the cached data rather than before the UI updates.
                    ChannelItem.setChosenChannel(0);
                    // Clear follow label cache
                    AppConfig.followLabels.clear();
                    VideoChannelManager.channels.clear();
                    CachePrefs.clearCache();
                    FollowLabelCache.saveFollowCache("");
                    CachePrefs.getNewsPrefs().edit().putString("device_follow_cache", "").apply();

                    InterestManager.interestCache.clear();
                    CachePrefs.getNewsPrefs()
                            .edit()
                            .remove("pick_interest_list")
                            .remove("interest_gender")
                            .remove("interest_list")
                            .remove("show_add_extra_interests")
                            .apply();

                    // Common config is fetched again only after the follow and interest caches
                    // have been emptied.
                    AppConfig.fetchCommonConfig();

                    // Recursively deletes the retrofit folder under the app cache directory.
                    AppHelper.deleteRecursively(new File(AppContext.application.getCacheDir(), "retrofit"));

                    // Saving a null list ad drops any stored one.
                    AdManager.saveListAd((Ads) null);
                }
            });

            // Only an account whose name is all digits is logged out on a switch; other accounts
            // stay signed in. findAccount() is called twice, so both calls must see the same
            // account.
            if (AccountHelper.getInstance().findAccount() != null && TextUtils.isDigitsOnly(AccountHelper.getInstance().findAccount().name)) {
                AccountHelper.getInstance().logout();
            }

            // clear notifications and reading history
            ThreadHelper.postBackground(new Runnable() {
                @Override
                public void run() {
                    DBManager.getInstance(AppContext.application).notificationDao().deleteAllItems();
                    DBManager.getInstance(AppContext.application).historyDao().deleteAllItems();
                }
            });

            VideoChannelManager.clearVideoChannelCache();

            PushDispatcher.Holder.INSTANCE.reset();

            // After 3000 ms, NEW_TASK together with CLEAR_TASK discards the whole back stack, this
            // activity included, and starts MainActivity with select_country set to true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(adapterHolder.outerAdapter.activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("select_country", true);
                    adapterHolder.outerAdapter.activity.startActivity(intent);
                    adapterHolder.outerAdapter.activity.backDisabled = false;
                    // The locale is re-applied with a flag that is true only when the saved
                    // language is "ar".
                    CountryManager.applyLocale("ar".equals(CountryManager.getSavedLanguage()));
                }
            }, 3000);

            // The audio player is disconnected and the article playlist cache cleared only when a
            // player is currently bound.
            AudioPlayerConnector connector = AudioPlayerConnector.getInstance();
            if (connector.audioPlayer != null) {
                connector.disconnect();
                PlaylistCache.getInstance().clearArticleCache();
            }
        }
    }
}
