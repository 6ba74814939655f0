package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;

import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.context.AppContext;
import app.country.CountryManager;
import app.offline.select.AppUtils;
import app.ui.views.RoundBackgroundSpan;
import app.ui.views.TextSizeRoundSpan;

/**
 * Generic text formatting and UI render utilities.
 *
 * Provides:
 * - String formatting with locale-aware resources
 * - Number abbreviation (k/m for counters)
 * - Smart time formatting (contextual display)
 * - Ordinal date formatting ("Mon, 5th Mar")
 * - Live badge / tag span builders for SpannableStringBuilder
 */
public class TextFormatter {

    public static SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.US);
    /**
     * Indexed by day of month, 1 to 31; index 0 is never used. 1, 21 and 31 take "st", 2 and 22
     * "nd", 3 and 23 "rd", and 11 to 13 "th".
     */
    public static String[] ordinalSuffixes = {
            "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",
            "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",
            "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "st"
    };

    /**
     * Format a localized string with arguments using the US locale.
     *
     * @param context app context for resource access
     * @param resId   string resource ID
     * @param args    format arguments
     * @return formatted string, or empty string if context is null
     */
    public static String getFormattedString(Context context, @StringRes int resId, Object... args) {
        // A null context gives "" instead of throwing.
        if (context != null) {
            String fmt = context.getString(resId);
            // Locale.US keeps digits and the decimal point ASCII whatever the device locale is.
            return String.format(Locale.US, fmt, args);
        }
        return "";
    }

    /**
     * Format integer count with k/m abbreviation (up to 1 decimal).
     * e.g. 1500 → "1.5k", 2_300_000 → "2.3m"
     */
    public static String formatCompactCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 999_950) {
            // Rounding mode 4 is HALF_UP. Dividing by 1000 always terminates, so divide() can't
            // throw. For example, 1550 → 1.55 → "1.6k"; from 999_950 on, which would round to
            // "1000.0k", the "m" step below gives "1.0m".
            float val = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(1000))
                    .setScale(1, 4).floatValue();
            return String.format(Locale.US, "%.1f", val) + "k";
        }
        // One decimal is always shown: 1_000_000 → "1.0m", and 2_345_678 → 2.3 → "2.3m".
        float val = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(1000_000))
                .setScale(1, 4).floatValue();
        return String.format(Locale.US, "%.1f", val) + "m";
    }

    /**
     * Format long count with k suffix (up to 1 decimal).
     * e.g. 12_500L → "12.5k"
     */
    public static String formatCompactLong(long count) {
        if (count < 1000L) {
            return String.valueOf(count);
        }
        // There is no "m" step here: 12_500_000 gives "12500.0k".
        float val = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(1000L))
                .setScale(1, 4).floatValue();
        return String.format(Locale.US, "%.1f", val) + "k";
    }

    /**
     * Format int count with k suffix only.
     * Only abbreviates from 1000 on.
     */
    public static String formatThousandsInt(int count) {
        // Negative counts are below 1000, so they are returned unchanged.
        if (count < 1000) {
            return String.valueOf(count);
        }
        float val = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(1000L))
                .setScale(1, 4).floatValue();
        return String.format(Locale.US, "%.1f", val) + "k";
    }

    /**
     * Smart contextual time display.
     * - Same day → timestamp with AM/PM suffix
     * - Different day → date (yyyy/MM/dd)
     */
    public static String formatSmartTime(long millis) {
        // 0 means no time and gives "".
        if (millis == 0L) return "";
        if (TimeUtils.isSameDay(millis)) {
            // e.g. "14:30 PM" — hour:minute with AM/PM suffix
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(millis);
            // HH is 24-hour, so the suffix repeats the information: 14:30 becomes "14:30 PM".
            String timeStr = TimeUtils.formatWithPattern("HH:mm", millis) +
                    (cal.get(Calendar.AM_PM) == Calendar.AM ? " AM" : " PM");
            return timeStr;
        } else {
            return TimeUtils.formatWithPattern("yyyy/MM/dd", millis);
        }
    }

    /**
     * Show only time with AM/PM suffix: "14:30 PM" or "09:00 AM".
     */
    public static String formatTimeAmPm(long millis) {
        if (millis == 0L) return "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return TimeUtils.formatWithPattern("HH:mm", millis) +
                (cal.get(Calendar.AM_PM) == Calendar.AM ? " AM" : " PM");
    }

    /**
     * Show only date in yyyy-MM-dd format.
     */
    public static String formatDateOnly(long millis) {
        if (millis == 0L) return "";
        return TimeUtils.formatWithPattern("yyyy-MM-dd", millis);
    }

    /**
     * Ordinal day-suffix date formatting.
     * Produces: "Mon, 5th Mar" / localized variants (ar/en/fr).
     */
    public static String formatWeekdayWithOrdinal(long timestamp) {
        Date d = new Date(timestamp);
        String lang = CountryManager.getSavedLanguage();

        if ("ar".equals(lang)) {
            // Arabic: "الإثنين 5 مارس"
            SimpleDateFormat sdf = new SimpleDateFormat("EEE \u060c # MMM", new Locale("ar"));
            // '#' is not a pattern letter, so it survives formatting and is then swapped for the
            // day taken from the US-locale format.
            return sdf.format(d).replace("#", dayFormat.format(d));
        }

        if ("fr".equals(lang)) {
            // French: "lun. 5 mars"
            SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM", new Locale(lang));
            return sdf.format(d);
        }

        // English (default): "Mon, 5th Mar"
        int dayNum = Integer.parseInt(dayFormat.format(d));
        // dayNum is between 1 and 31, which matches the table; 22 gives "22nd".
        String dayWithSuffix = dayNum + ordinalSuffixes[dayNum];
        // SimpleDateFormat has no ordinal field, so the suffixed day is spliced in through the '#'
        // placeholder.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, # MMM", Locale.US);
        return sdf.format(d).replace("#", dayWithSuffix);
    }

    /**
     * 24-hour format time: "14:30"
     */
    public static String formatTime24h(long millis) {
        Date d = new Date(millis);
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.US);
        return fmt.format(d);
    }

    /**
     * Format timestamp with today prefix and locale-aware date format.
     */
    public static String formatTodayOrDate(long timestamp, boolean showToday) {
        SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.US);
        Date d = new Date(timestamp);

        // DateUtils.isToday uses the device time zone.
        if (showToday && DateUtils.isToday(timestamp)) {
            return AppContext.context.getString(R.string.today) + " " + timeFmt.format(d);
        }

        String lang = CountryManager.getSavedLanguage();

        if ("ar".equals(lang)) {
            SimpleDateFormat monthFmt = new SimpleDateFormat("MMM", new Locale("ar"));
            // Gives the time, an Arabic comma, then the day immediately followed by the month
            // name, with no space between them.
            return timeFmt.format(d) + " \u060c " + dayFormat.format(d) + monthFmt.format(d);
        }

        if ("fr".equals(lang)) {
            SimpleDateFormat monthFmt = new SimpleDateFormat(", MMM ", new Locale("fr"));
            // French and English share one layout and differ only in the month locale; English
            // gives "14:30, Mar 5".
            return timeFmt.format(d) + monthFmt.format(d) + dayFormat.format(d);
        }

        // English (default)
        SimpleDateFormat monthFmt = new SimpleDateFormat(", MMM ", Locale.US);
        return timeFmt.format(d) + monthFmt.format(d) + dayFormat.format(d);
    }

    // ===== SpannableStringBuilder decorative spans =====

    /**
     * Build a live indicator badge + text.
     * e.g. "【LIVE】 Breaking headlines"
     */
    public static SpannableStringBuilder buildLiveBadge(String text) {
        String liveLabel = AppContext.context.getResources().getString(R.string.live);
        int textColor = Color.parseColor("#37841c");
        int bgColor = Color.parseColor("#e8f0e5");

        RoundBackgroundSpan badgeSpan = new RoundBackgroundSpan(bgColor, 1, textColor);
        badgeSpan.paddingX = AppUtils.dpToPxInt(AppContext.context, 4);
        badgeSpan.paddingY = AppUtils.dpToPxInt(AppContext.context, 2);

        SpannableString spannableBadge = new SpannableString(liveLabel);
        // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text appended after the badge stays outside
        // the span.
        spannableBadge.setSpan(badgeSpan, 0, liveLabel.length(), 17);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (AppUtils.isArabicLocale()) {
            // In an Arabic locale a fixed extra character sits between the badge spacing and the
            // text.
            sb.append(spannableBadge).append("  ").append("\u200f").append(text == null ? "" : text);
        } else {
            sb.append(spannableBadge).append("  ").append(text == null ? "" : text);
        }
        return sb;
    }

    /**
     * Build a tag/label span wrapped in padding spaces.
     * e.g. " [tag_name] " with rounded background
     */
    public static SpannableStringBuilder buildTagSpan(String tagText) {
        int textColor = AppContext.context.getResources().getColor(R.color.bluey_grey);
        int bgColor = AppContext.context.getResources().getColor(R.color.pale_grey_two);

        TextSizeRoundSpan tagSpan = new TextSizeRoundSpan(bgColor, 1.0f, textColor);
        tagSpan.paddingX = AppUtils.dpToPxInt(AppContext.context, 4);
        tagSpan.paddingY = AppUtils.dpToPxInt(AppContext.context, 2);

        SpannableString spannableTag = new SpannableString(tagText);
        // tagText must not be null; unlike buildLiveBadge there is no fallback to "".
        spannableTag.setSpan(tagSpan, 0, tagText.length(), 17);

        // The spaces sit outside the span, so the rounded background doesn't touch neighbouring
        // text.
        return new SpannableStringBuilder().append(" ").append(spannableTag).append(" ");
    }
}
