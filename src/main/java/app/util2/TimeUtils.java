/*
 * Formats timestamps as relative labels or calendar dates for the news UI and throttles repeated
 * clicks. Relative labels measure the gap from the current wall-clock time in whole days, hours or
 * minutes. Under five minutes they give the "just now" string, and the day, hour and minute
 * strings are filled with the truncated count. Dates use the device time zone. Month names follow
 * the saved language, with a separate layout for Arabic.
 */
package app.util2;

import android.os.SystemClock;

import com.transsnet.news.more.ngblog.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.context.AppContext;
import app.country.CountryManager;

public class TimeUtils {
    /**
     * Uptime of the last accepted click; it starts at 0.
     */
    public static long lastClickTime;
    /**
     * Month abbreviation, two-digit day and four-digit year in US English, with no space after the
     * comma. It is shared by every formatShortTime call.
     */
    public static final SimpleDateFormat monthDayYearFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.US);

    /**
     * isDotStyle picks the dot-prefixed form over the plain one. Unless forceFullDate is set, a
     * timestamp a full day (86,400,000 ms) or more in the past gives an empty string. So the
     * calendar-date output of formatShortTime only appears when forceFullDate is true.
     */
    public static String formatTimestamp(long timestampMillis, boolean isDotStyle, boolean forceFullDate) {
        if (isDotStyle) {
            if (forceFullDate) {
                return formatDotTime(timestampMillis);
            }
            if (System.currentTimeMillis() - timestampMillis >= 86400000L) {
                return "";
            }
            return formatDotTime(timestampMillis);
        }
        if (forceFullDate) {
            return formatShortTime(timestampMillis);
        }
        if (System.currentTimeMillis() - timestampMillis >= 86400000L) {
            return "";
        }
        return formatShortTime(timestampMillis);
    }

    // Returns true when called again within 500 ms of the last accepted call.
    /**
     * The time in the given date pattern, US locale and the device time zone.
     */
    public static String formatTime(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new java.util.Date(timeMillis));
    }

    public static boolean isRapidClick() {
        long currentTimeMillis = SystemClock.uptimeMillis();
        // Rejected calls do not move lastClickTime, so the window runs from the last accepted
        // call: accepted at 1000, a call at 1300 returns true and one at 1600 returns false.
        // Uptime is used, so wall-clock changes have no effect.
        if (Math.abs(currentTimeMillis - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * The bands are three days or more for a calendar date, one to three days for days, one hour
     * for hours, over five minutes for minutes, and otherwise "just now". Division truncates:
     * 216,000,000 ms (2.5 days) shows 2.
     */
    public static String formatPublishDate(long timestampMillis) {
        long value = System.currentTimeMillis() - timestampMillis;
        if (value >= 259200000) {
            // For Arabic the month name is Arabic while the day and year are formatted in English.
            // The # placeholder is then replaced by the month.
            if ("ar".equals(CountryManager.getSavedLanguage())) {
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", new Locale("ar"));
                SimpleDateFormat dayYearFormat = new SimpleDateFormat("dd # ، yyyy", new Locale("en"));
                Date date = new Date(timestampMillis);
                return dayYearFormat.format(date).replace("#", monthFormat.format(date));
            }
            // Other languages take the month name in the saved language's locale and append the
            // day and year in US format.
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", new Locale(CountryManager.getSavedLanguage()));
            SimpleDateFormat dayYearFormat = new SimpleDateFormat(" dd, yyyy", Locale.US);
            Date date = new Date(timestampMillis);
            return monthFormat.format(date) + dayYearFormat.format(date);
        } else if (value >= 172800000) {
            return TextFormatter.getFormattedString(AppContext.AppContext, R.string.d_suffix, value / 86400000);
        } else if (value >= 86400000) {
            return TextFormatter.getFormattedString(AppContext.AppContext, R.string.d_suffix, value / 86400000);
        } else if (value >= 3600000) {
            return TextFormatter.getFormattedString(AppContext.AppContext, R.string.h_suffix, value / 3600000);
        } else {
            if (value > 300000) {
                return TextFormatter.getFormattedString(AppContext.AppContext, R.string.min_suffix, value / 60000);
            }
            return AppContext.AppContext.getString(R.string.just_now);
        }
    }

    /**
     * Non-positive timestamps give an empty string. There is no date fallback, so old items read
     * as a day count. Future timestamps give a negative gap and fall through to "just now".
     */
    public static String formatTimeAgo(long timestampMillis) {
        if (timestampMillis <= 0) {
            return "";
        }
        long diff = System.currentTimeMillis() - timestampMillis;
        if (diff >= 86400000) {
            return TextFormatter.getFormattedString(AppContext.AppContext, R.string.d_ago_suffix, diff / 86400000);
        }
        if (diff >= 3600000) {
            return TextFormatter.getFormattedString(AppContext.AppContext, R.string.h_ago_suffix, diff / 3600000);
        }
        if (diff > 300000) {
            return TextFormatter.getFormattedString(AppContext.AppContext, R.string.min_ago_suffix, diff / 60000);
        }
        return AppContext.AppContext.getString(R.string.just_now);
    }

    public static String formatShortTime(long timestampMillis) {
        long diff = System.currentTimeMillis() - timestampMillis;
        // An exact gap of 300,000 ms is not above the minute threshold, so it still gives "just
        // now".
        if (diff >= 86400000) {
            return monthDayYearFormat.format(new Date(timestampMillis));
        }
        if (diff >= 3600000) {
            return TextFormatter.getFormattedString(AppContext.AppContext, R.string.h_suffix, diff / 3600000);
        }
        if (diff > 300000) {
            return TextFormatter.getFormattedString(AppContext.AppContext, R.string.min_suffix, diff / 60000);
        }
        return AppContext.AppContext.getString(R.string.just_now);
    }

    public static String formatDotTime(long timestampMillis) {
        String result = "· " + formatShortTime(timestampMillis);
        // Prefix a right-to-left embedding mark for Arabic
        return "ar".equals(CountryManager.getSavedLanguage()) ? "\u202b" + result : result;
    }

    public static boolean isSameDay(long timestampMillis) {
        Calendar eventDate = Calendar.getInstance();
        eventDate.setTimeInMillis(timestampMillis);
        Calendar today = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, compared in the default
        // time zone.
        return eventDate.get(1) == today.get(1) && eventDate.get(2) == today.get(2)
                && eventDate.get(5) == today.get(5);
    }

    public static String formatDayLabel(long timestampMillis) {
        // Times are shown in 24-hour HH:mm; a timestamp that is neither today nor tomorrow gets
        // the month, day and year.
        if (isSameDay(timestampMillis)) {
            return AppContext.AppContext.getString(R.string.today) + " " + formatWithPattern("HH:mm", timestampMillis);
        }
        // One day earlier is today, so the timestamp falls on tomorrow
        if (isSameDay(timestampMillis - 86400000)) {
            return AppContext.AppContext.getString(R.string.tomorrow) + " " + formatWithPattern("HH:mm", timestampMillis);
        }
        return formatMonthDay(timestampMillis) + " " + formatWithPattern("HH:mm", timestampMillis);
    }

    public static String currentHourMinute() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    public static String formatWithPattern(String pattern, long timestampMillis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timestampMillis));
    }

    /**
     * The output includes the year, in the same layout as the calendar-date branch of
     * formatPublishDate.
     */
    public static String formatMonthDay(long timestampMillis) {
        if ("ar".equals(CountryManager.getSavedLanguage())) {
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", new Locale("ar"));
            SimpleDateFormat dayYearFormat = new SimpleDateFormat("dd # ، yyyy", new Locale("en"));
            Date date = new Date(timestampMillis);
            return dayYearFormat.format(date).replace("#", monthFormat.format(date));
        }
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", new Locale(CountryManager.getSavedLanguage()));
        SimpleDateFormat dayYearFormat = new SimpleDateFormat(" dd, yyyy", Locale.US);
        Date date = new Date(timestampMillis);
        return monthFormat.format(date) + dayYearFormat.format(date);
    }

    public static boolean isSameDate(long timestampMillis1, long timestampMillis2) {
        // Both timestamps become yyyy-MM-dd strings in the device time zone, so the same calendar
        // day matches at any time of day.
        return formatWithPattern("yyyy-MM-dd", timestampMillis1)
                .equalsIgnoreCase(formatWithPattern("yyyy-MM-dd", timestampMillis2));
    }
}
