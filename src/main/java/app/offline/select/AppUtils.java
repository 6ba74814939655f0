package app.offline.select;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VideoSourceApp;
import com.fentedex.news.newsdetail.share.ShareDialogFragment;
import com.fentedex.news.tribe.data.TribeInfo;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.chat.db.TribeDaoImpl;
import app.config.AppConfig;
import app.context.AppContext;
import app.country.CountryManager;
import app.util.CachePrefs;
import app.util2.ThreadHelper;

/**
 * Shared helpers for views, the status bar, the network, share links and counts.
 */
public class AppUtils {

    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_PICK_IMAGE = 101;

    // ---- sizes and layout direction ----

    public static int dpToPxInt(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPxFloat(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isRtlLayout(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlDirection(Context context) {
        return isRtlLayout(context)
                || TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isArabicLocale() {
        return "ar".equals(CountryManager.getSavedLanguage());
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int[] getVisibleItemRange(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            return new int[]{manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()};
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] first = manager.findFirstVisibleItemPositions(null);
            int[] last = manager.findLastVisibleItemPositions(null);
            int min = first[0];
            int max = last[0];
            for (int i : first) {
                min = Math.min(min, i);
            }
            for (int i : last) {
                max = Math.max(max, i);
            }
            return new int[]{min, max};
        }
        return null;
    }

    // ---- views ----

    public static boolean isFragmentActive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static Toast showToast(String text) {
        Toast toast = Toast.makeText(AppContext.context, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static Toast showToast(int resId) {
        return showToast(AppContext.context.getString(resId));
    }

    public static Toast showToastRes(int resId) {
        return showToast(resId);
    }

    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static Spanned toHtmlSpannable(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * A "#name" label that runs the listener on a tap.
     */
    public static View createHashtagView(Context context, String name, View.OnClickListener listener) {
        return createTagView(context, true, name, listener);
    }

    public static View createTagView(Context context, boolean hashtag, String name, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText(hashtag ? "#" + name : name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.parseColor("#3a7be2"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dpToPxInt(context, 4);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(listener);
        return textView;
    }

    // ---- status bar ----

    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Draws the content under the status bar, colours the bar and sizes the holder view (when
     * given) to the bar's height.
     */
    public static void setTranslucentStatusBar(Activity activity, int color, View statusBarHolder) {
        setTransparentStatusBar(activity);
        activity.getWindow().setStatusBarColor(color);
        if (statusBarHolder != null) {
            ViewGroup.LayoutParams params = statusBarHolder.getLayoutParams();
            if (params != null) {
                params.height = getStatusBarHeight(activity);
                statusBarHolder.setLayoutParams(params);
            }
        }
    }

    public static void setStatusBarAlpha(Activity activity, int color, int alpha) {
        int a = 255 - alpha;
        activity.getWindow().setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public static void setStatusBarDarkMode(Activity activity) {
        setLightStatusBar(activity);
    }

    /**
     * Dark icons on a light status bar.
     */
    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setViewTopInset(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    // ---- network ----

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getNetworkTypeName() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String subtype = info.getSubtypeName();
        return TextUtils.isEmpty(subtype) ? "MOBILE" : subtype;
    }

    public static boolean isNetworkException(Throwable e) {
        return e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof SocketTimeoutException || e instanceof IOException;
    }

    // ---- permissions, camera, gallery ----

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static List<String> getPermissionNames(Context context, String[] permissions) {
        List<String> names = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String permission : permissions) {
            String name = permission;
            try {
                PermissionInfo info = pm.getPermissionInfo(permission, 0);
                CharSequence label = info.loadLabel(pm);
                if (label != null) {
                    name = label.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep the permission's own name
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public static Uri savedPhotoUri;

    /**
     * The uri the last camera capture writes to.
     */
    public static Uri getSavedPhotoUri(Context context) {
        return savedPhotoUri;
    }

    public static void startCameraCapture(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        savedPhotoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, savedPhotoUri);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openImagePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---- names and counts ----

    /**
     * "User" plus the last four characters of the id, for someone without a name.
     */
    public static String maskId(String id) {
        if (TextUtils.isEmpty(id)) {
            return "User";
        }
        return "User" + (id.length() > 4 ? id.substring(id.length() - 4) : id);
    }

    public static String firstNonEmptyOrMasked(String name, String id) {
        return TextUtils.isEmpty(name) ? maskId(id) : name;
    }

    /**
     * 999, 1.2K, 3.4M.
     */
    public static String formatCompactCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 999950) {
            return trimZero(String.format(Locale.US, "%.1f", count / 1000f)) + "K";
        }
        return trimZero(String.format(Locale.US, "%.1f", count / 1000000f)) + "M";
    }

    private static String trimZero(String value) {
        return value.endsWith(".0") ? value.substring(0, value.length() - 2) : value;
    }

    /**
     * The like count as shown under a comment; zero shows as empty unless showZero.
     */
    public static String formatLikeCount(int count, boolean showZero) {
        if (count <= 0) {
            return showZero ? "0" : "";
        }
        return formatCompactCount(count);
    }

    public static String formatLikeCountInt(int count, boolean showZero) {
        return formatLikeCount(count, showZero);
    }

    // ---- links and sharing ----

    /**
     * The video player's API key, from the manifest's meta-data.
     */
    public static String buildApiKey() {
        try {
            android.os.Bundle metaData = AppContext.context.getPackageManager()
                    .getApplicationInfo(AppContext.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("com.google.android.youtube.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String nativeLink(String host, String id) {
        return String.format("morebuzz://%s?id=%s", host, id);
    }

    public static String buildArticleUrl(String id, boolean isVideo) {
        return nativeLink(isVideo ? "news_video_detail" : "news_article_detail", id);
    }

    public static String buildMicroBlogUrl(String id) {
        return nativeLink("micro_blog_detail", id);
    }

    public static String buildPodcastUrl(String id) {
        return nativeLink("podcast_detail", id);
    }

    public static String buildVoteUrl(String id) {
        return nativeLink("vote_detail", id);
    }

    /**
     * "&deeplink=" plus the encoded app link, appended to a web link so the app can open it.
     */
    public static String encodeShareParams(String nativeLink) {
        if (TextUtils.isEmpty(nativeLink)) {
            return "";
        }
        try {
            return "&deeplink=" + URLEncoder.encode(nativeLink, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String langParams() {
        return String.format("?lang=%s&country=%s", CountryManager.getSavedLanguage(), CountryManager.getSavedCountryCode());
    }

    public static String buildShareUrl(String nativeLink) {
        return AppConfig.homeUrl + "share" + langParams() + encodeShareParams(nativeLink) + "\n";
    }

    public static String buildTopicUrl(FollowLabelData label, String nativeLink) {
        return "topic/" + label.id + langParams() + encodeShareParams(nativeLink) + "\n";
    }

    public static String buildAuthorUrl(FollowLabelData label, String nativeLink) {
        return "author/" + label.id + langParams() + encodeShareParams(nativeLink) + "\n";
    }

    public static String buildVideoShareText(String id, String nativeLink) {
        return AppConfig.homeUrl + "video/" + id + langParams()
                + encodeShareParams(TextUtils.isEmpty(nativeLink) ? buildArticleUrl(id, true) : nativeLink) + "\n";
    }

    /**
     * The web link of a piece of content by its content type (0 article, 1 video, 4 micro blog).
     */
    public static String buildContentShareText(int contentType, String contentId) {
        if (contentType == 1) {
            return buildVideoShareText(contentId, null);
        }
        if (contentType == 4) {
            return AppConfig.homeUrl + "microblogs_detail?id=" + contentId
                    + String.format("&lang=%s&country=%s", CountryManager.getSavedLanguage(), CountryManager.getSavedCountryCode())
                    + encodeShareParams(buildMicroBlogUrl(contentId)) + "\n";
        }
        return AppConfig.homeUrl + "article/" + contentId + langParams()
                + encodeShareParams(buildArticleUrl(contentId, false)) + "\n";
    }

    /**
     * A web link that carries an app link in its "deeplink" parameter opens that; any other link
     * opens as it is.
     */
    public static Uri rewriteDeepLink(Uri uri, String url) {
        if (TextUtils.isEmpty(url)) {
            return uri;
        }
        Uri target = Uri.parse(url);
        if (target.isHierarchical()) {
            String deeplink = target.getQueryParameter("deeplink");
            if (!TextUtils.isEmpty(deeplink)) {
                return Uri.parse(deeplink);
            }
        }
        return target;
    }

    public static void showShareDialogTag(FragmentManager fragmentManager, String text) {
        ShareDialogFragment.newInstance(text, null, null, "").show(fragmentManager, "share");
    }

    public static void showShareDialogCircle(FragmentManager fragmentManager, ICircle circle) {
        ShareDialogFragment fragment = ShareDialogFragment.newInstance(circle.getShareText(), circle.getShareImg(), null, "");
        fragment.getArguments().putParcelable("CIRCLE", circle);
        fragment.show(fragmentManager, "share");
    }

    /**
     * Shares the item's text straight to one app (by package), or through the chooser when that
     * app is missing.
     */
    public static void shareCircle(Activity activity, ICircle circle, String packageName) {
        shareText(activity, circle.getShareText(), packageName);
    }

    public static void shareArticle(Activity activity, ListArticle article, String packageName) {
        shareText(activity, article.getShareText(), packageName);
    }

    private static void shareText(Activity activity, String text, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }

    /**
     * The app (from the common config's video sources) whose id is the publisher's id; null for
     * other publishers.
     */
    public static VideoSourceApp getVideoSourceApp(ArticleSource source) {
        if (source == null || source.authorId == null) {
            return null;
        }
        for (VideoSourceApp sourceApp : app.ads.AppConfig.videoSources) {
            if (source.authorId.equals(sourceApp.getId())) {
                return sourceApp;
            }
        }
        return null;
    }

    // ---- stored lists ----

    /**
     * The channels chosen for offline reading, saved comma-separated by the download panel.
     */
    public static List<String> getSettingsChannelList() {
        String saved = CachePrefs.getNewsPrefs().getString("settings_channel_list", null);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    /**
     * Stores the user's tribes in the database off the main thread, dropping those no longer listed, then runs
     * the callback.
     */
    public static void syncTribeList(List<TribeInfo> tribes, Runnable callback) {
        ThreadHelper.postBackground(() -> {
            TribeDaoImpl dao = (TribeDaoImpl) DBManager.getInstance(AppContext.context).myTribeDao();
            if (tribes != null) {
                // Tribes the user has left since the last sync are dropped.
                java.util.Set<String> ids = new java.util.HashSet<>();
                for (TribeInfo tribe : tribes) {
                    ids.add(tribe.id);
                }
                for (TribeInfo stored : dao.getAllTribes()) {
                    if (!ids.contains(stored.id)) {
                        dao.tribeDeletionAdapter.handle(stored);
                    }
                }
                for (TribeInfo tribe : tribes) {
                    dao.insertTribe(tribe);
                }
            }
            if (callback != null) {
                callback.run();
            }
        });
    }

    public static void updateTribeLastPost(TribeInfo tribe, Runnable callback) {
        ThreadHelper.postBackground(() -> {
            tribe.lastUpdateTime = System.currentTimeMillis();
            ((TribeDaoImpl) DBManager.getInstance(AppContext.context).myTribeDao()).insertTribe(tribe);
            if (callback != null) {
                callback.run();
            }
        });
    }

    // ---- images and players ----

    public static Bitmap fastBlur(Bitmap source, int radius, boolean reuse) {
        return blurBitmap(source, radius, reuse);
    }

    /**
     * Box blur over the bitmap's pixels; reuse blurs the given bitmap in place.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius, boolean reuse) {
        if (source == null || radius < 1) {
            return source;
        }
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int xx = pass == 0 ? x + k : x;
                        int yy = pass == 0 ? y : y + k;
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                            continue;
                        }
                        int c = pix[yy * w + xx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
            int[] tmp = pix;
            pix = out;
            out = tmp;
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static SimpleExoPlayer createExoPlayer(Context context, RenderersFactory renderersFactory,
                                                  TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
    }
}
