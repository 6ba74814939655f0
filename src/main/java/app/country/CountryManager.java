/*
 * Keeps the app's chosen country and language: it builds a static list of CountryOption entries
 * from string and drawable resources, stores the chosen code and language in a private
 * SharedPreferences file, and caches the matching option in selectedCountry. getCountries fills
 * the list lazily, getSelectedCountry resolves a choice from the cache, then the saved prefs, then
 * the segment, and saveSelection writes the prefs and re-marks which option is selected.
 * switchCountry moves push topic subscriptions, account binding and analytics to the new pair. All
 * state is static and shared by every caller, and the prefs are opened during class
 * initialisation.
 */
package app.country;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.netease.plugin.datacollection.service.DataCollectionCustomService;
import com.transsion.push.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.context.AppContext;
import app.account.AccountHelper;
import app.account.DeleteDeviceListener;
import app.account.UnbindCallback;
import app.config.AppConfig;
import app.identity.NewsUtils;
import app.report.Report;
import app.service.AppInfoProvider;
import app.util.CachePrefs;
import com.transsnet.news.more.ngblog.R;

public class CountryManager {
    /**
     * Opened in the static initialiser, so AppContext.context must already be set before any
     * member of this class is first used. Keys used here are "country" (default "none") and
     * "language" (default "en").
     */
    public static final SharedPreferences prefs = AppContext.context.getSharedPreferences("com.africanews.android.country.CountryManager", Context.MODE_PRIVATE);

    /**
     * Filled only by loadCountries, in insertion order; findCountry's two-entry fallback depends
     * on that order.
     */
    public static final ArrayList<CountryOption> countries = new ArrayList<>();
    /**
     * "none" means detection has not run yet; detectCountryByMcc replaces it with a code or null,
     * so detection runs once unless a caller sets it back to "none".
     */
    public static String detectedCountry = "none";


    // e.g. "common" or "normal"; this build is the "ngblog" product (package ...more.ngblog)
    public static String segment = "ngblog";


    /**
     * isSupported compares segment against these codes exactly and case-sensitively; the default
     * "ngblog" is in the list.
     */
    public final static List<String> supportedCodes = Arrays.asList("eg", "ng", "ngblog", "gh", "ke", "ci", "sn", "sa", "ma", "dz");

    /**
     * Cache for getSelectedCountry and getSavedLanguage; saveSelection clears it and sets it again
     * only if an option matches both code and language.
     */
    public static CountryOption selectedCountry;

    /**
     * Collects every option with the given code; one match is returned as is, several are narrowed
     * by language. If no language matches and exactly two options share the code, the first loaded
     * wins: ("tz", "de") gives the Swahili Tanzania entry, ("tn", "fr") gives the French Tunisia
     * entry. No match, or more than two with no language match, gives null.
     */
    public static CountryOption findCountry(String countryCode, String language) {
        List<CountryOption> allCountries = getCountries();
        ArrayList<CountryOption> countrys = new ArrayList<>();
        for (CountryOption countryOption : allCountries) {
            if (TextUtils.equals(countryCode, countryOption.countryCode)) {
                countrys.add(countryOption);
            }
        }
        if (countrys.size() == 0) {
            return null;
        }
        if (countrys.size() == 1) {
            return countrys.get(0);
        }
        for (CountryOption country : countrys) {
            if (TextUtils.equals(language, country.language)) {
                return country;
            }
        }
        if (countrys.size() == 2) {
            return countrys.get(0);
        }
        return null;
    }

    /**
     * Changes only what the next loadCountries builds; a list that is already filled is kept,
     * because getCountries reloads only when it is empty.
     */
    public static void setSegment(String segment) {
        CountryManager.segment = segment;
    }

    /**
     * Returns the shared static list itself, loading it with the app context on first use.
     */
    public static ArrayList<CountryOption> getCountries() {
        if (countries.size() == 0) {
            loadCountries(AppContext.context);
        }
        return countries;
    }

    /**
     * Uses the saved code when present; otherwise it falls back to getSelectedCountry, which may
     * resolve and save a choice as a side effect. The result is still "none" when nothing
     * resolves.
     */
    @Deprecated
    public static String getCountryCode() {
        String country = prefs.getString("country", "none");
        if ("none".equals(country)) {
            CountryOption selected = getSelectedCountry();
            if (selected != null) {
                country = selected.countryCode;
            }
        }
        return country;
    }

    /**
     * Resolution order is the cached option, then the saved code and language, then the segment.
     * Example: with nothing saved and segment "ngblog", getCountriesByPrefix returns only the "ng"
     * option, so it is chosen and saved. In common mode the whole list comes back, so the size
     * check fails and null is returned. A saved pair with an unknown language, such as ("tz",
     * "de"), is resolved by findCountry to ("tz", "sw"), and that pair is then written back to
     * prefs.
     */
    public static CountryOption getSelectedCountry() {
        if (selectedCountry != null) {
            return selectedCountry;
        }
        String countryCode = prefs.getString("country", "none");
        String language = prefs.getString("language", "en");
        if ("none".equals(countryCode)) {
            List<CountryOption> countries = CountryManager.getCountriesByPrefix(segment);
            if (countries != null && countries.size() == 1) {
                selectedCountry = countries.get(0);
            } else {
                return null;
            }
        } else {
            selectedCountry = findCountry(countryCode, language);
        }
        if (selectedCountry != null) {
            // saveSelection resets selectedCountry and then reassigns it from the list, so after
            // this call the field points to the option flagged in the list.
            CountryManager.saveSelection(selectedCountry.countryCode, selectedCountry.language);
        }
        return selectedCountry;
    }

    /**
     * Gets the saved country code.
     *
     * @return "none" if CountryManager dont know or country code
     */
    public static String getSavedCountryCode() {
        // Reads prefs only and never triggers resolution, unlike getCountryCode.
        return prefs.getString("country", "none");
    }

    public static String getSavedLanguage() {
        // The cached option's language takes precedence over the stored one, and "en" is used when
        // neither exists.
        if (selectedCountry != null) {
            return selectedCountry.language;
        }
        final String language = prefs.getString("language", "en");
        return language;
    }

    /**
     * Reads the first three digits of the network operator string (the mobile country code) only
     * when a SIM is ready. It maps them through MccCountry.countryByMcc and keeps the result only
     * if some loaded option has that code, ignoring case. Parse failures leave temp at -1, which
     * gives no country. The event is reported even when the result is null, and later calls return
     * the stored result without detecting again.
     */
    public static String detectCountryByMcc() {
        if ("none".equalsIgnoreCase(detectedCountry)) {
            detectedCountry = null;
            TelephonyManager tm = ((TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE));
            int temp = -1;
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String imsi = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(imsi) && imsi.length() >= 3) {
                    try {
                        temp = Integer.parseInt(imsi.substring(0, 3));
                    } catch (Exception ignored) {
                    }
                }
            }
            String country = temp == -1 ? null : MccCountry.countryByMcc.get(temp);
            if (TextUtils.isEmpty(country)) {
            } else {
                for (CountryOption cc : getCountries()) {
                    if (country.equalsIgnoreCase(cc.countryCode)) {
                        detectedCountry = country;
                        break;
                    }
                }
            }
            Report.Builder builder = new Report.Builder();
            builder.action = "action_mcc_detected";
            builder.actionParam = detectedCountry;
            NewsUtils.reportNewsEvent(builder.build());
        }
        return detectedCountry;
    }

    /**
     * Gives the selected option's operatorId, or "2" when no option resolves.
     */
    public static String getCountryId() {
        CountryOption selected = getSelectedCountry();
        return selected != null ? selected.operatorId : "2";
    }


    /**
     * Switches on the saved code from prefs only; "none" or any code not listed gives an empty
     * string. Example: a saved "ke" returns "254".
     */
    public static String getCallingCode() {
        String result = "";
        switch (CountryManager.getSavedCountryCode()) {
            case "ae":
                result = "971";
                break;
            case "dz":
                result = "213";
                break;
            case "ke":
                result = "254";
                break;
            case "ng":
                result = "234";
                break;
            case "gh":
                result = "233";
                break;
            case "ci":
                result = "225";
                break;
            case "cm":
                result = "237";
                break;
            case "tz":
                result = "255";
                break;
            case "sn":
                result = "221";
                break;
            case "zm":
                result = "260";
                break;
            case "za":
                result = "27";
                break;
            case "cd":
                result = "243";
                break;
            case "ug":
                result = "256";
                break;
            case "bf":
                result = "226";
                break;
            case "bj":
                result = "229";
                break;
            case "zw":
                result = "263";
                break;
            case "et":
                result = "251";
                break;
            case "ml":
                result = "223";
                break;
            case "lr":
                result = "231";
                break;
            case "sl":
                result = "232";
                break;
            case "mw":
                result = "265";
                break;
            case "rw":
                result = "250";
                break;
            case "gm":
                result = "220";
                break;
            case "ss":
                result = "211";
                break;
            case "ma":
                result = "212";
                break;
            case "eg":
                result = "20";
                break;
            case "sa":
                result = "966";
                break;
            case "ly":
                result = "218";
                break;
            case "tn":
                result = "216";
                break;
            case "sd":
                result = "249";
                break;
            case "so":
                result = "252";
                break;
            case "mr":
                result = "222";
                break;
            case "ga":
                result = "241";
                break;
            case "dj":
                result = "253";
                break;
        }
        return result;
    }


    /**
     * From Android N onward the first entry of the user's locale list is used instead of the
     * process default. Only the language part is returned, for example "fr" from fr-CI.
     */
    public static String getSystemLanguage() {
        String lan;
        final Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        lan = locale.getLanguage();
        return lan;
    }

    /**
     * Case-insensitive and accepts both "common" and "normal". loadCountries, however, tests only
     * the exact string "common", so with "normal" the full list is built while this returns true.
     */
    public static boolean isCommon() {
        return "common".equalsIgnoreCase(segment) || "normal".equalsIgnoreCase(segment);
    }

    /**
     * Exact, case-sensitive lookup in supportedCodes.
     */
    public static boolean isSupported() {
        return supportedCodes.contains(segment);
    }


    /**
     * Saves the selected country code and language and marks the matching option as selected
     *
     * @param coutry The country code
     * @param lang   The country language
     */

    public static void saveSelection(String coutry, String lang) {
        // commit writes synchronously, so the new pair is on disk before the list is re-marked.
        prefs.edit().putString("country", coutry).putString("language", lang).commit();
        // Cleared first so that a pair matching no option leaves the cache empty rather than
        // stale. The next getSelectedCountry then retries the lookup through findCountry.
        selectedCountry = null;
        if (countries.size() == 0) {
            loadCountries(AppContext.context);
        }
        for (CountryOption cc : countries) {
            // Only the option equal in both code and language is flagged; every other option is
            // explicitly unflagged.
            cc.selected = cc.countryCode.equals(coutry) && cc.language.equals(lang);
            if (cc.selected) {
                selectedCountry = cc;
            }
        }
    }


    /**
     * Maps the saved language to an id: "ar" gives "2", "fr" gives "4", and every other value,
     * including "en" and "sw", gives "1". Each branch calls getSavedLanguage again.
     */
    public static String getLanguageId() {
        String result = "";
        if ("en".equals(CountryManager.getSavedLanguage())) {
            result = "1";
        } else if ("ar".equals(CountryManager.getSavedLanguage())) {
            result = "2";
        } else if ("sw".equals(CountryManager.getSavedLanguage())) {
            result = "1";
        } else if ("fr".equals(CountryManager.getSavedLanguage())) {
            result = "4";
        } else {
            result = "1";
        }
        return result;
    }

    /**
     * Gets the country options whose code the given string starts with, or all options for a common segment
     *
     * @return The matching country options
     */
    public static List<CountryOption> getCountriesByPrefix(@NonNull String prefix) {
        // In common mode it ignores the argument and returns the shared list itself, so changes
        // made by a caller affect every user of the list.
        if (isCommon()) {
            return getCountries();
        }
        ArrayList<CountryOption> result = new ArrayList<>();
        for (CountryOption countryOption : getCountries()) {
            // The test runs in the direction where the option's code must be a prefix of the
            // argument: "ngblog" matches "ng", while "n" matches nothing.
            if (prefix.startsWith(countryOption.countryCode)) {
                result.add(countryOption);
            }
        }
        return result;
    }


    public static void switchCountry(String countryCode, String language, boolean bindAccount) {
        // A null code or language leaves both the saved choice and the subscriptions untouched.
        if (countryCode == null || language == null) {
            return;
        }
//        复位
        if (!countryCode.equals(CountryManager.getSavedCountryCode()) || !language.equals(prefs.getString("language", "en"))) {
            // The old topic is built from the saved values before saveSelection below overwrites
            // them; changing that order would unsubscribe the new topic instead. With nothing
            // saved, the old topic is "none-en".
            final String oldTopic = CountryManager.getSavedCountryCode() + "-" + prefs.getString("language", "en");
            FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTopic);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTopic + "-test");
            PushManager.getInstance().unsubscribeFromTopic(oldTopic, null);
            PushManager.getInstance().unsubscribeFromTopic(oldTopic + "-test", null);
            AccountHelper accountHelper = AccountHelper.getInstance();

            Task<InstanceIdResult> instanceId = FirebaseInstanceId.getInstance().getInstanceId();

            UnbindCallback callback = new UnbindCallback(accountHelper);
            // Once the instance id task completes, DeleteDeviceListener runs on the main thread
            // with an UnbindCallback for the same AccountHelper.
            instanceId.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new DeleteDeviceListener(accountHelper, callback));
        }

        // Runs whether or not the pair changed, so selecting the same pair again still re-marks
        // the list and subscribes again.
        CountryManager.saveSelection(countryCode, language);
        // Resets the subscription-success flag in the news prefs so that a later subscription is
        // not treated as already done.
        CachePrefs.getNewsPrefs().edit()
                .putBoolean("subscribe_success_transsion", false)
                .commit();
        // Topic format is "<code>-<language>", with "-test" appended in test builds, for example
        // "ke-en-test".
        AccountHelper.getInstance().subscribeNotifications(countryCode + "-" + language + (AppConfig.isTest ? "-test" : ""));
        if (bindAccount)
            AccountHelper.getInstance().bindPushTokens();
        DataCollectionCustomService mDCService = NewsUtils.getService(DataCollectionCustomService.class);
        AppInfoProvider infoProvider = NewsUtils.getService(AppInfoProvider.class);
        // The app key is reset only when both services are available; otherwise this step is
        // skipped.
        if (mDCService != null && infoProvider != null) {
            mDCService.resetAppkey(infoProvider.getChannelId());
        }
        FirebaseAnalytics.getInstance(AppContext.context).setUserProperty("country", countryCode + "-" + language);
    }


    /**
     * Goes through getCountryCode, so it may resolve and save a selection. It returns a
     * plus-prefixed code only for "ke", "gh" and "ng"; "ng" gives "+234" and every other code
     * gives an empty string.
     */
    public static String getDialPrefix() {
        final String cc = CountryManager.getCountryCode();
        String result;
        switch (cc) {
            case "ke":
                result = "+254";
                break;
            case "gh":
                result = "+233";
                break;
            case "ng":
                result = "+234";
                break;
            default:
                result = "";
        }
        return result;
    }


    /**
     * When true, Arabic is forced as the locale; when false, the current default locale is applied
     * again. The JVM default is changed before the resource configuration is rebuilt and pushed
     * through updateConfiguration.
     */
    public static void applyLocale(boolean changeLayoutDirection) {
        final Context c = AppContext.context.getApplicationContext();
        final Resources res = c.getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        final Locale currentLocale = Locale.getDefault();
        Locale wantLocale;
        if (changeLayoutDirection)
            wantLocale = new Locale("ar");
        else
            wantLocale = currentLocale;


        Locale.setDefault(wantLocale);

        // The configuration is copied so the locale change does not alter the Resources' own
        // Configuration object until updateConfiguration applies it.
        final Configuration conf = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(wantLocale);
        } else {
            conf.locale = wantLocale;
        }
        res.updateConfiguration(conf, dm);
        c.createConfigurationContext(conf);
    }


    /**
     * @param context from APP
     */
    public static void loadCountries(Context context) {
        // Rebuilding replaces every option object, so selected flags set by saveSelection are
        // lost. selectedCountry then refers to an object outside the list until saveSelection runs
        // again.
        countries.clear();
        // Read once and passed unchanged to every option built in this call.
        String currentCode = prefs.getString("country", "none");
        // Exact, case-sensitive check: with segment "common", the ng, ke, gh, eg, sa and ci
        // entries, and later dz, sn and ma, are left out.
        if (!segment.equals("common")) {
            // nigeria
            countries.add(new CountryOption(R.drawable.flag_ng, R.drawable.flag_ng_round, context.getString(R.string.ng_english), "ng", "en", currentCode));

// kenya
            countries.add(new CountryOption(R.drawable.flag_ke, R.drawable.flag_ke_round, context.getString(R.string.kenya_english), "ke", "en", currentCode));

// ghana

            countries.add(new CountryOption(R.drawable.flag_gh, R.drawable.flag_gh_round, context.getString(R.string.ghana_english), "gh", "en", currentCode));


// egypt
            countries.add(new CountryOption(R.drawable.flag_eg, R.drawable.flag_eg_round, context.getString(R.string.egypt_arabic), "eg", "ar", currentCode));


// saudi arabia
            countries.add(new CountryOption(R.drawable.flag_suadi_arabia, R.drawable.flag_suadi_arabia_round, context.getString(R.string.suadi_arabia), "sa", "ar", currentCode));

// Ivory Coast
            countries.add(new CountryOption(R.drawable.flag_cote_divoire, R.drawable.flag_cote_divoire_round, context.getString(R.string.cote_divoire), "ci", "fr", currentCode));


        }
// tunisia
        countries.add(new CountryOption(R.drawable.flag_tunisia, R.drawable.flag_tunisia_round, context.getString(R.string.tunisia), "tn", "ar", currentCode));

        // The second Tunisia entry; findCountry picks between "ar" and "fr" by language, and the
        // Arabic entry added first is the fallback.
        countries.add(new CountryOption(R.drawable.flag_tunisia, R.drawable.flag_tunisia_round, context.getString(R.string.tunisia_fr), "tn", "fr", currentCode));


// libya
        countries.add(new CountryOption(R.drawable.flag_libya, R.drawable.flag_libya_round, context.getString(R.string.libya), "ly", "ar", currentCode));

// cameroon
        countries.add(new CountryOption(R.drawable.flag_cameroon, R.drawable.flag_cameroon_round, context.getString(R.string.cameroun), "cm", "fr", currentCode));

// algeria

        if (!segment.equals("common")) {
            // Algeria is loaded only outside the exact "common" segment, so "dz" in supportedCodes
            // can match here.
            countries.add(new CountryOption(R.drawable.flag_algeria, R.drawable.flag_algeria_round, context.getString(R.string.algeria), "dz", "ar", currentCode));
        }

// tanzania
        countries.add(new CountryOption(R.drawable.flag_tanzania, R.drawable.flag_tanzania_round, context.getString(R.string.tanzania_swahili), "tz", "sw", currentCode));

        // The English Tanzania entry comes after the Swahili one, so an unmatched language falls
        // back to Swahili.
        countries.add(new CountryOption(R.drawable.flag_tanzania, R.drawable.flag_tanzania_round, context.getString(R.string.tanzania_english), "tz", "en", currentCode));

// senegal
        if (!segment.equals("common")) {
            // Senegal is excluded in the exact "common" segment, like the other supported codes.
            countries.add(new CountryOption(R.drawable.flag_senegal, R.drawable.flag_senegal_round, context.getString(R.string.senegal), "sn", "fr", currentCode));
        }

// zambia
        countries.add(new CountryOption(R.drawable.flag_zambia, R.drawable.flag_zambia_round, context.getString(R.string.zambia), "zm", "en", currentCode));

// morocco
        if (!segment.equals("common")) {
            // Morocco's two entries are both skipped in the exact "common" segment; the Arabic
            // entry is first and is the fallback.
            countries.add(new CountryOption(R.drawable.flag_morocco, R.drawable.flag_morocco_round, context.getString(R.string.morocco), "ma", "ar", currentCode));
            // The French Morocco entry, chosen by findCountry only when the language is "fr".
            countries.add(new CountryOption(R.drawable.flag_morocco, R.drawable.flag_morocco_round, context.getString(R.string.morocco_fr), "ma", "fr", currentCode));
        }


// congo
        countries.add(new CountryOption(R.drawable.flag_drcongo, R.drawable.flag_dr_congo_round, context.getString(R.string.dr_congo), "cd", "fr", currentCode));

// uganda
        countries.add(new CountryOption(R.drawable.flag_ug, R.drawable.flag_ug_round, context.getString(R.string.uganda_english), "ug", "en", currentCode));

//burkina faso
        countries.add(new CountryOption(R.drawable.flag_burkina_faso, R.drawable.flag_burkina_faso_round, context.getString(R.string.burkina_faso), "bf", "fr", currentCode));

// benin
        countries.add(new CountryOption(R.drawable.flag_benin, R.drawable.flag_benin_round, context.getString(R.string.benin), "bj", "fr", currentCode));

// zimbabwe
        countries.add(new CountryOption(R.drawable.flag_zimbabwe, R.drawable.flag_zimbabwe_round, context.getString(R.string.zimbabwe_english), "zw", "en", currentCode));


// ethiopia
        countries.add(new CountryOption(R.drawable.flag_ethiopia, R.drawable.flag_ethiopia_round, context.getString(R.string.ethiopia_english), "et", "en", currentCode));

// mali
        countries.add(new CountryOption(R.drawable.flag_mali, R.drawable.flag_mali_round, context.getString(R.string.mali), "ml", "fr", currentCode));

// liberia
        countries.add(new CountryOption(R.drawable.flag_liberia, R.drawable.flag_liberia_round, context.getString(R.string.liberia_english), "lr", "en", currentCode));

// Sierra Leone
        countries.add(new CountryOption(R.drawable.flag_sierraleone, R.drawable.flag_sierraleone_round, context.getString(R.string.sierra_leone), "sl", "en", currentCode));

// malawi
        countries.add(new CountryOption(R.drawable.flag_malawi, R.drawable.flag_malawi_round, context.getString(R.string.malawi_english), "mw", "en", currentCode));

// uae
        countries.add(new CountryOption(R.drawable.flag_uea, R.drawable.flag_uea_round, context.getString(R.string.uea), "ae", "ar", currentCode));

// rwanda
        countries.add(new CountryOption(R.drawable.flag_rwanda, R.drawable.flag_rwanda_round, context.getString(R.string.rwanda_francais), "rw", "fr", currentCode));

// gambia
        countries.add(new CountryOption(R.drawable.flag_gambia, R.drawable.flag_gambia_round, context.getString(R.string.gambia_english), "gm", "en", currentCode));

// south sudan
        countries.add(new CountryOption(R.drawable.flag_southsudan, R.drawable.flag_southsudan_round, context.getString(R.string.south_sudan), "ss", "en", currentCode));


// gabon
        countries.add(new CountryOption(R.drawable.flag_gabon, R.drawable.flag_gabon_round, context.getString(R.string.gabon), "ga", "fr", currentCode));

// sudan
        countries.add(new CountryOption(R.drawable.flag_sudan, R.drawable.flag_sudan, context.getString(R.string.sudan), "sd", "ar", currentCode));

// somalia
        countries.add(new CountryOption(R.drawable.flag_somalia, R.drawable.flag_somalia_round, context.getString(R.string.somalia), "so", "ar", currentCode));

// mauritania
        countries.add(new CountryOption(R.drawable.flag_mauritania, R.drawable.flag_mauritania_round, context.getString(R.string.mauritania), "mr", "ar", currentCode));

// djibouti
        countries.add(new CountryOption(R.drawable.flag_djibouti, R.drawable.flag_djibouti, context.getString(R.string.djibouti), "dj", "ar", currentCode));


            // South Africa
        countries.add(new CountryOption(R.drawable.flag_za, R.drawable.flag_za_round, context.getString(R.string.south_africa), "za", "en", currentCode));
    }
}
