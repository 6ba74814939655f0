/*
 * Supplies app identity values (name, channel, device id, user agent, version, product, test flag)
 * to both service interfaces it implements. Most values are read from CountryManager, ChannelInfo,
 * NewsUtils or AppConfig on each call. The user agent is the one value kept between calls.
 */
package app.info;

import com.netease.tech.baseservice.AppInfoService;

import app.config.AppConfig;
import app.config.ChannelInfo;
import app.country.CountryManager;
import app.identity.NewsUtils;

public class AppInfoProvider implements app.service.AppInfoProvider, AppInfoService {

    /**
     * Holds the cached user agent; because it is public and static, anything written here is
     * returned by getUserAgent instead of a freshly built value.
     */
    public static String userAgent;

    @Override
    public String getAppName() {
        // The app name is the country id from CountryManager, not a fixed label.
        return CountryManager.getCountryId();
    }

    @Override
    public String getChannelId() {
        String countryId = CountryManager.getCountryId();
        // The "none" country code is checked first, so it wins even when the country id is "2".
        if ("none".equals(CountryManager.getCountryCode())) {
            return "none";
        }
        // For example, country id "2" gives "news_africa_android", while country code "ng" with
        // saved language "en" gives "more_ng_en".
        return "2".equals(countryId) ? "news_africa_android" : "more_" + CountryManager.getCountryCode() + "_" + CountryManager.getSavedLanguage();
    }

    @Override
    public String getChannel() {
        return ChannelInfo.getChannel();
    }

    @Override
    public String getDeviceId() {
        return NewsUtils.getDeviceId();
    }

    @Override
    public String getUserAgent() {
        // The user agent is built on the first call and reused afterwards, so later changes to the
        // inputs of ChannelInfo.buildUserAgent are not seen.
        if (userAgent == null) {
            userAgent = ChannelInfo.buildUserAgent();
        }
        return userAgent;
    }

    @Override
    public String getVersion() {
        return ChannelInfo.getVersionName();
    }

    @Override
    public String getVersionCode() {
        return ChannelInfo.versionCode;
    }

    @Override
    public int getAPILevel() {
        // Always reports 0 rather than a device API level.
        return 0;
    }

    @Override
    public boolean isTest() {
        return AppConfig.isTest;
    }

    @Override
    public String getProduct() {
        return "news_africa";
    }
}
