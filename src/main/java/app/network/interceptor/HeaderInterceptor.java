/*
 * Rebuilds every request with client headers: identity and version, channel, country and language,
 * network type and bandwidth, device model and board, and an optional User-Agent. User-Agent,
 * board and model are resolved once in the constructor; the other values are read from shared
 * singletons on each call. Circle ("/quanzi/") requests also get productId, plus accountId and
 * userToken when an account with a user token exists.
 */
package app.network.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.netease.tech.baseservice.AppInfoService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.account.AccountHelper;
import app.base.util.HeaderUtils;
import app.chat.helper.AppHelper;
import app.config.ChannelInfo;
import app.country.CountryManager;
import app.identity.NewsUtils;
import app.util.NetworkMonitor;

/**
 * <PRE>
 * 为每个请求添加客户端公共请求头
 * </PRE>
 */

public class HeaderInterceptor implements Interceptor {
    /**
     * This is null when AppInfoService is unavailable; then no User-Agent is set here, and the
     * request keeps whatever it already had.
     */
    public final String userAgent;
    public final String boardName;
    public final String modelName;

    public HeaderInterceptor() {
        AppInfoService appInfoService = NewsUtils.getService(AppInfoService.class);
        if (appInfoService != null) {
            userAgent = appInfoService.getUserAgent();
        } else {
            userAgent = null;
        }
        {
            // Board and model pass through HeaderUtils.encode. A null Build field becomes an empty
            // header value rather than a missing header.
            String board = Build.BOARD;
            boardName = board == null ? "" : HeaderUtils.encode(board);
        }

        String model = Build.MODEL;
        modelName = model != null ? HeaderUtils.encode(model) : "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing value with the same name, so these values override the
        // caller's. The exception is Platform, which is filled in only when absent.
        Request.Builder builder = chain.request().newBuilder()
                .header("ClientId", "app");
        try {
            builder.header("model", modelName);
        }catch (Exception e){
            //noop
        }
        if (TextUtils.isEmpty(chain.request().header("Platform"))) {
            builder.header("Platform", "android");
        }
        CountryManager.getCountryCode();
        String netType = NetworkMonitor.getInstance().currentNetworkType;
        builder.header("DeviceId", NewsUtils.getDeviceId() == null ? "" : NewsUtils.getDeviceId())
                .header("AppVersion", ChannelInfo.getVersionName())
                .header("Channel", ChannelInfo.getChannel());

        // Writing "more" back into the static field makes this fallback apply to later requests
        // too.
        if (TextUtils.isEmpty(ChannelInfo.baseChannel)) {
            ChannelInfo.baseChannel = "more";
        }
        // OkHttp throws on a null header value, so each of these getters must return non-null or
        // building the request fails here.
        builder.header("CurChannel", ChannelInfo.baseChannel)
                .header("ApiLevel", String.valueOf(9))
                .header("sdkInt", String.valueOf(Build.VERSION.SDK_INT))
                .header("OperId", CountryManager.getCountryId())
                .header("country", CountryManager.getCountryCode())
                .header("netType", netType)
                .header("lang", CountryManager.getSavedLanguage())
                .header("brand", boardName)
                .header("netQuality", AppHelper.getBandwidthQuality())
                .header("bandwidth", String.valueOf(AppHelper.getDownloadSpeedKbps()));
        {
            if (!TextUtils.isEmpty(userAgent)) {
                builder.header("User-Agent", userAgent);
            }
        }
        {
            final String path = chain.request().url().encodedPath();
            if (path.contains("/quanzi/")) {
                if (AccountHelper.getInstance().findAccount()!=null && AccountHelper.getInstance().getUserToken() != null) {
                    //点赞请求不带用户信息
                    if(!path.contains("quanzi/like")){
                        builder.header("accountId", AccountHelper.getInstance().getUserId())
                                .header("userToken", AccountHelper.getInstance().getUserToken());
                    }
                }
                // productId is added to every circle request, including like requests and requests
                // made without an account.
                builder.header("productId", CountryManager.getLanguageId());
            }
        }
        Request request = builder.build();
        return chain.proceed(request);
    }
}
