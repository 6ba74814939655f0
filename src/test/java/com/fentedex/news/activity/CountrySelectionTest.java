package com.fentedex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.adapter.ManagerCountryAdapter;
import com.fentedex.news.fcm.PushTurnOnHintActivity;
import com.transsnet.news.more.ngblog.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import app.country.CountryManager;
import app.country.CountryOption;

/** A build for all countries ("common" segment): the first start asks for the country, the drawer switches it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CountrySelectionTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @After
    public void backToNgblog() {
        CountryManager.setSegment("ngblog");
        CountryManager.countries.clear();
        CountryManager.selectedCountry = null;
    }

    @Test
    public void firstStartListsCountriesAndSwitchRestartsMain() throws Exception {
        CountryManager.setSegment("common");
        CountryManager.countries.clear();
        CountryManager.selectedCountry = null;
        CountryManager.prefs.edit().clear().commit();
        Shell.recordCalls();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Screen screen = Screen.open(launch, 5000);
        RecyclerView list = screen.activity.findViewById(R.id.country_list);
        assertEquals(CountryManager.getCountries().size(), list.getAdapter().getItemCount());
        // an English option: the stand-in's version config is kept for English only
        int row = english(CountryManager.getCountries(), "none");
        String picked = CountryManager.getCountries().get(row).countryCode;
        tap(screen, list, row);
        screen.run(4000);
        Shell.pastGuide(screen);
        assertTrue(screen.activity instanceof MainActivity);
        assertEquals(picked, CountryManager.getSavedCountryCode());

        screen.click("country_language_container");
        CountryManagerActivity manager = (CountryManagerActivity) screen.activity;
        List<CountryOption> shown = ((ManagerCountryAdapter) manager.countryList.getAdapter()).countries;
        CountryOption other = shown.get(english(shown, picked));
        int channelLoads = Shell.calls("GET /api/contentQuery/channels");
        tap(screen, manager.countryList, shown.indexOf(other));
        assertEquals(other.countryCode, CountryManager.getSavedCountryCode());
        screen.run(4000);
        assertTrue(Shell.calls("GET /api/contentQuery/channels") > channelLoads);
        if (screen.activity instanceof PushTurnOnHintActivity) {
            screen.click("tv_not_now");
        }
        assertTrue(screen.activity instanceof MainActivity);
        assertTrue(screen.activity.getIntent().getBooleanExtra("select_country", false));
    }

    private static int english(List<CountryOption> options, String notCountry) {
        for (int i = 0; i < options.size(); i++) {
            if ("en".equals(options.get(i).language) && !notCountry.equals(options.get(i).countryCode)) {
                return i;
            }
        }
        throw new AssertionError("no English option");
    }

    private static void tap(Screen screen, RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        screen.run(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
