/*
 * Describes one selectable country and language entry: flag drawable, display name, country code,
 * language and an operator id derived from the pair. The constructor maps the pair to operatorId
 * through a separate switch for each of en, ar, fr and sw. Unlisted countries and all other
 * languages get "2". It also marks the entry selected when its country equals the savedCountryCode
 * argument and its language equals the language CountryManager has saved.
 */
package app.country;

import androidx.annotation.DrawableRes;

public class CountryOption {
    /**
     * Drawable resource id of the country's flag.
     */
    @DrawableRes
    public final int flagRes;
    public final String name;
    public final String countryCode;
    public final String language;
    // "2" for any language/country pair not listed below
    public final String operatorId;
    /**
     * The only non-final field; its starting value is computed in the constructor.
     */
    public boolean selected;

    /**
     * Both countryCode and language must be non-null. A switch on a null String throws
     * NullPointerException, and so do the equals calls at the end.
     */
    public CountryOption(int flagRes, int index, String name, String countryCode, String language, String savedCountryCode) {
        this.flagRes = flagRes;
        this.name = name;
        this.countryCode = countryCode;
        this.language = language;
        String op;
        // The same country can map to different ids by language. For example, "ke" gives "1" with
        // "en" and "4" with "sw", and "ma" gives "25" with "ar" and "26" with "fr".
        if ("en".equals(language)) {
            switch (countryCode) {
                case "ke":
                    op = "1";
                    break;
                case "ng":
                    // "ng" is listed explicitly, yet it gets the same value as the fallback.
                    op = "2";
                    break;
                case "za":
                    op = "5";
                    break;
                case "tz":
                    op = "7";
                    break;
                case "gh":
                    op = "8";
                    break;
                case "ug":
                    op = "9";
                    break;
                case "et":
                    op = "10";
                    break;
                case "zm":
                    op = "11";
                    break;
                case "zw":
                    op = "12";
                    break;
                case "lr":
                    op = "13";
                    break;
                case "ss":
                    op = "14";
                    break;
                case "mw":
                    op = "15";
                    break;
                case "sl":
                    op = "16";
                    break;
                case "gm":
                    op = "17";
                    break;
                // For example, "en" with "eg" lands here and gets "2".
                default:
                    op = "2";
                    break;
            }
        } else if ("ar".equals(language)) {
            switch (countryCode) {
                case "eg":
                    op = "3";
                    break;
                case "sa":
                    op = "18";
                    break;
                case "dz":
                    op = "21";
                    break;
                case "ma":
                    op = "25";
                    break;
                case "ly":
                    op = "32";
                    break;
                case "tn":
                    op = "33";
                    break;
                case "ae":
                    op = "37";
                    break;
                case "sd":
                    op = "44";
                    break;
                case "so":
                    op = "45";
                    break;
                case "mr":
                    op = "46";
                    break;
                case "dj":
                    op = "47";
                    break;
                default:
                    op = "2";
                    break;
            }
        } else if ("fr".equals(language)) {
            switch (countryCode) {
                case "ci":
                    op = "19";
                    break;
                case "cm":
                    op = "20";
                    break;
                case "sn":
                    op = "23";
                    break;
                case "gn":
                    op = "24";
                    break;
                case "ma":
                    op = "26";
                    break;
                case "cd":
                    op = "27";
                    break;
                case "bf":
                    op = "30";
                    break;
                case "bj":
                    op = "31";
                    break;
                case "tn":
                    op = "34";
                    break;
                case "ml":
                    op = "35";
                    break;
                case "ne":
                    op = "36";
                    break;
                case "rw":
                    op = "38";
                    break;
                case "bi":
                    op = "40";
                    break;
                case "mg":
                    op = "41";
                    break;
                case "td":
                    op = "42";
                    break;
                case "tg":
                    op = "43";
                    break;
                case "ga":
                    op = "48";
                    break;
                default:
                    op = "2";
                    break;
            }
        } else if ("sw".equals(language)) {
            switch (countryCode) {
                case "ke":
                    op = "4";
                    break;
                case "cd":
                    op = "28";
                    break;
                case "ug":
                    op = "29";
                    break;
                case "rw":
                    op = "39";
                    break;
                case "tz":
                    // Case order does not matter; "tz" with "sw" gives "22" even though it is
                    // listed last.
                    op = "22";
                    break;
                default:
                    op = "2";
                    break;
            }
        } else {
            op = "2";
        }
        operatorId = op;
        // Both parts must match case-sensitively. An option for "ke" with "sw" is not selected
        // when the saved country is "ke" but the saved language is "en".
        selected = countryCode.equals(savedCountryCode) && language.equals(CountryManager.getSavedLanguage());
    }
}
