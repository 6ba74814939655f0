package net.jalvovia;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.context.AppContext;
import app.chat.helper.AppHelper;
import app.config.AppConfig;
import app.network.interceptor.AuthInterceptor;
import app.network.interceptor.CircleTokenInterceptor;
import app.network.interceptor.DecryptInterceptor;
import app.network.interceptor.HeaderInterceptor;
import app.network.interceptor.NetworkResponseInterceptor;
import app.network.interceptor.RequestTraceInterceptor;

public abstract class ApiClient {
    /**
     * Read from AppConfig when the class initializes, so later changes to AppConfig.apiHost do not
     * affect these base URLs.
     */
    public static final String HOST = AppConfig.apiHost;

    /**
     * Relies on apiRetrofit, which the static initializer sets before any static method of this
     * class can run.
     */
    public static <T> T createApi(Class<T> service) {
        return apiRetrofit.create(service);
    }

    public static <T> T create(Class<T> service) {
        return createApi(service);
    }

    public static volatile Retrofit apiRetrofit;

    /**
     * Base URL is the host root, for endpoints outside the "/api/" path.
     */
    public static volatile Retrofit webRetrofit;

    public static <T> T createWebApi(Class<T> service) {
        return webRetrofit.create(service);
    }

    static {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://" + HOST + "/api/");

        // A client already stored in AppHelper is reused as is; the settings below apply only when
        // none exists yet.
        if (AppHelper.okHttpClient == null) {
            AppHelper.okHttpClient = new OkHttpClient.Builder()
                    .dns(DnsResolver.INSTANCE)
                    .addNetworkInterceptor(new NetworkResponseInterceptor())
                    .cache(new Cache(new File(AppContext.context.getCacheDir(), "retrofit"), AppHelper.calculateDiskCacheSize(AppContext.context.getCacheDir())))
                    .followRedirects(true)
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .authenticator(new AuthRetryAuthenticator())
                    .cookieJar(new WebCookieJar())
                    .eventListenerFactory(HttpEventLogger.FACTORY)
                    .addInterceptor(new CircleTokenInterceptor())
                    .addInterceptor(new RequestTraceInterceptor())
                    .addInterceptor(new DecryptInterceptor())
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new AuthInterceptor())
                    .build();
        }


        // Retrofit tries converter factories in order. Scalars comes first, so String and
        // primitive bodies are handled as plain text, and everything else goes to Gson.
        apiRetrofit = builder
                .client(AppHelper.okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Retrofit.Builder webBuilder = new Retrofit.Builder()
                .baseUrl(new StringBuilder().append("https://").append(HOST).append("/").toString());

        if (AppHelper.secondaryOkHttpClient == null) {
            // The secondary client reuses the first client's disk cache when it has one. Otherwise
            // it builds its own cache in the same "retrofit" directory. It also speaks only
            // HTTP/1.1.
            AppHelper.secondaryOkHttpClient = new OkHttpClient.Builder()
                    .dns(DnsResolver.INSTANCE)
                    .cache(AppHelper.okHttpClient.cache() != null ? AppHelper.okHttpClient.cache() : new Cache(new File(AppContext.context.getCacheDir(), "retrofit"), AppHelper.calculateDiskCacheSize(AppContext.context.getCacheDir())))
                    .followRedirects(true)
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .authenticator(new AuthRetryAuthenticator())
                    .cookieJar(new WebCookieJar())
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .eventListenerFactory(HttpEventLogger.FACTORY)
                    .addInterceptor(new CircleTokenInterceptor())
                    .addInterceptor(new RequestTraceInterceptor())
                    .addInterceptor(new DecryptInterceptor())
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new AuthInterceptor())
                    .build();
        }


        webRetrofit = webBuilder
                .client(AppHelper.secondaryOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

}
