/*
 * Applies a chosen UI language to an activity through a lazily created shared instance.
 * applyLanguage turns a language code into a Locale, or the device default when the code is empty.
 * It sets right-to-left layout for Arabic and left-to-right otherwise. It then writes the locale
 * into the resource configuration of both the activity and the application context.
 * getLanguageLabel returns the prompt text for a language code.
 */
package app.country;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class LocaleManager {
    public static volatile LocaleManager instance;

    /**
     * The volatile field and the second null check inside the lock keep concurrent first callers
     * from creating two instances.
     */
    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }
    public final void updateContextLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // LocaleList exists only from API 24; setLocale and the locale field cover older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
        }
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

    }

    public void applyLanguage(Activity activity, String lang) {
        Locale locale;
        if (TextUtils.isEmpty(lang)) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(lang);
        }
        int layoutDirFlag = "ar".equals(locale.getLanguage()) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        activity.getWindow().getDecorView().setLayoutDirection(layoutDirFlag);
        updateContextLocale(activity, locale);
        // The application context is updated too, so resources read outside this activity use the
        // same locale.
        updateContextLocale(activity.getApplicationContext(), locale);
    }

    public String getLanguageLabel(String lang) {
        // A null code throws here; any unlisted code falls back to the English label.
        switch (lang) {
            case "en":
                return "Select English";
            case "fr":
                return "Sélectionnez Français";
            case "ar":
                return "اختر العربية";
            case "sw":
                return "Chagua Swahili";
        }
        return "Select English";
    }
}
