/*
 * Manages native ads from the Google Mobile Ads SDK, plus a splash ad and a list ad that are
 * fetched and stored. initialize starts the SDK only when an app id is set and the ad_mob_enabled
 * flag is true. It then preloads two ad units into preloadedAds, the second one five seconds
 * later. Callers draw ads with takePreloadedAd, which requests more whenever a unit's queue is
 * left empty. fetchSplashAd stores the first splash ad as JSON under splash_ad and prefetches its
 * image with Glide for getSplashAd to read later. saveListAd and getListAd keep list_ad the same
 * way, skipping an ad equal to the one stored under ignore_ad.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AdSpots;
import com.fentedex.news.data.Ads;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.network.ApiService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context.AppContext;
import app.util.CachePrefs;
import app.util.GsonUtils;
import app.util2.ThreadHelper;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.report.Report;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AdManager {

    /**
     * Read from string resources when the class loads, so AppContext.instance must already be set
     * before any member of this class is first touched.
     */
    @Nullable
    public static final String forYouAdUnitId = AppContext.instance.getString(R.string.ad_mob_ad_unit_for_you);

    @Nullable
    public static final String microDetailAdUnitId = AppContext.instance.getString(R.string.ad_mob_ad_unit_micro_detail);

    /**
     * Both checks return silently, so with an empty app id or the flag off nothing is preloaded
     * here. takePreloadedAd does not check these conditions and requests ads whenever its queue is
     * empty.
     */
    public static void initialize(Context context) {
        if (TextUtils.isEmpty(AppContext.instance.getString(R.string.ad_mob_app_id))) {
            return;
        }
        if (!isAdMobEnabled()) {
            return;
        }
        MobileAds.initialize(context);

        // Two ads for the first unit are requested now. The second unit's single ad is requested
        // 5000 ms later through a main-thread post.
        preloadAd(forYouAdUnitId, 2);

        ThreadHelper.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                preloadAd(microDetailAdUnitId, 1);
            }
        }, 5000L);
    }


    /**
     * Per ad unit id, a queue of loaded ads not yet handed out. It is appended to by preloadAd's
     * load listener and drained from the front by takePreloadedAd, and either side creates the
     * list on first use.
     */
    public static Map<String, List<UnifiedNativeAd>> preloadedAds = new HashMap<>();

    /**
     * Returns the oldest queued ad, or null when none is queued, and requests two more whenever
     * the queue is empty after the take. For example, with one ad queued the caller gets it and a
     * refill starts; with none the caller gets null and a refill starts, so the first call for a
     * unit can return null. Each call made before a load finishes starts another request.
     */
    public static UnifiedNativeAd takePreloadedAd(String adUnitId) {
        List<UnifiedNativeAd> ads = preloadedAds.get(adUnitId);
        if (ads == null) {
            ads = new ArrayList<>();
            preloadedAds.put(adUnitId, ads);
        }
        UnifiedNativeAd ad = ads.size() == 0 ? null : ads.remove(0);

        if (ads.size() <= 0) {
            preloadAd(adUnitId, 2);
        }
        return ad;
    }

    /**
     * Requests up to count native ads for the unit, capped at 5, so preloadAd(id, 8) asks for 5.
     * Each ad that arrives is appended to that unit's queue and reported as a preload success,
     * while a load failure is reported as failed. The method returns at once and results arrive
     * only through these listeners.
     */
    public static void preloadAd(final String adUnitId, int count) {
        AppContext context = AppContext.instance;
        NewsUtils.requireNonNull(context, "context cannot be null");
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, adUnitId);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = unifiedNativeAd -> {
            List<UnifiedNativeAd> ads = preloadedAds.get(adUnitId);
            if (ads == null) {
                ads = new ArrayList<>();
                preloadedAds.put(adUnitId, ads);
            }
            ads.add(unifiedNativeAd);
            Report.Builder reportBuilder = new Report.Builder();
            reportBuilder.action = "admob_request";
            reportBuilder.progress = "preload";
            reportBuilder.refer = adUnitId;
            reportBuilder.actionParam = "success";
            NewsUtils.reportNewsEvent(reportBuilder.build());
        };
        loaderBuilder.forUnifiedNativeAd(adLoadedListener);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Report.Builder reportBuilder = new Report.Builder();
                reportBuilder.action = "admob_request";
                reportBuilder.progress = "preload";
                reportBuilder.refer = adUnitId;
                reportBuilder.actionParam = "failed";
                NewsUtils.reportNewsEvent(reportBuilder.build());
            }
        };
        loaderBuilder.withAdListener(adListener);
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        // Lets each ad carry several images instead of one.
        optionsBuilder.setRequestMultipleImages(true);
        NativeAdOptions adOptions = optionsBuilder.build();
        loaderBuilder.withNativeAdOptions(adOptions);
        AdLoader adLoader = loaderBuilder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        int loadCount = Math.min(count, 5);
        adLoader.loadAds(adRequest, loadCount);
    }

    /**
     * Asks the ad list endpoint for the splash_screen spot, with a body like
     * {"adSpots":[{"spotId":"splash_screen"}]}. Only the first spot's first ad is used: a spot
     * without an ad clears the stored splash ad, otherwise the ad replaces it. An empty spot list
     * or a request error leaves any earlier stored ad in place.
     */
    @SuppressLint("CheckResult")
    public static void fetchSplashAd() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject o = new JSONObject();
            o.put("spotId", "splash_screen");
            jsonArray.put(o);
            jsonObject.put("adSpots", jsonArray);
        } catch (JSONException e) {
        }
        ApiClient.createApi(ApiService.class)
                .getAdsList(jsonObject.toString())
                .compose(NewsUtils::applyIoSchedulers)
                .subscribe(new Observer<BaseResponse<AdsData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AdsData> b) {
                        if (b != null && b.data != null) {
                            if (b.data != null && b.data.adSpots != null
                                    && !b.data.adSpots.isEmpty()) {
                                AdSpots o = b.data.adSpots.get(0);
                                if (o != null) {
                                    Ads ads = o.getFirstAd();
                                    if (ads == null) {
                                        CachePrefs.getNewsPrefs().edit().remove("splash_ad").apply();
                                    } else {
                                        CachePrefs.getNewsPrefs().edit().putString("splash_ad", GsonUtils.gson.toJson(ads)).apply();
                                    }
                                    // Downloads the image ahead of time with requestOptions; the
                                    // result of submit() is not waited on.
                                    if (ads != null && !TextUtils.isEmpty(ads.imgUrl)) {
                                        Glide.with(AppContext.instance).load(ads.imgUrl).apply(requestOptions).submit();
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Caches every form of a loaded image on disk; used by the splash image prefetch.
     */
    public static RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Returns the ad last stored by fetchSplashAd, or null when the splash_ad key is absent.
     */
    @Nullable
    public static Ads getSplashAd(){
        String adsJson = CachePrefs.getNewsPrefs().getString("splash_ad",null);
        Ads ads = null;
        if (adsJson!=null){
            ads = GsonUtils.parseJson(adsJson,Ads.class);
        }
        return ads;
    }

    /**
     * Defaults to false, so ads stay off until the firebase_remote_config preference file holds
     * ad_mob_enabled set to true.
     */
    public static boolean isAdMobEnabled() {
        return AppContext.instance.getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE).getBoolean("ad_mob_enabled", false);
    }


    /**
     * Reads the ad last saved by saveListAd, or null when the list_ad key is absent.
     */
    @Nullable
    public static Ads getListAd() {
        String adsJson = CachePrefs.getNewsPrefs().getString("list_ad", null);
        Ads ads = null;
        if (adsJson != null) {
            ads = GsonUtils.parseJson(adsJson, Ads.class);
        }
        return ads;
    }

    /**
     * Saves the list ad, or clears it when it is null or the ignored ad.
     */
    public static void saveListAd(@Nullable Ads ads) {
        if (ads==null){
            CachePrefs.getNewsPrefs().edit().remove("list_ad").apply();
            return;
        }
        // The match uses Ads.equals against a freshly parsed copy of ignore_ad, so it depends on
        // what that method compares, not on object identity.
        String adsJson = CachePrefs.getNewsPrefs().getString("ignore_ad", null);
        Ads ignoreAd = null;
        if (adsJson != null) {
            ignoreAd = GsonUtils.parseJson(adsJson, Ads.class);
        }
        if (ads!=null&&ads.equals(ignoreAd)){
            CachePrefs.getNewsPrefs().edit().remove("list_ad").apply();
            return;
        }
        CachePrefs.getNewsPrefs().edit().putString("list_ad", GsonUtils.gson.toJson(ads)).apply();
    }
}
