/*
 * Builds a bottom-sheet dialog that lists the installed handlers for plain-text ACTION_SEND in two
 * horizontal rows, and acts as the ShareListener and ShareTextProvider for both rows.
 * onCreateDialog queries the package manager and sorts the handlers into a top row and an other
 * row. The top row holds in-app repost, four fixed packages and a copy-link tile; the other row
 * holds the remaining handlers plus a download tile for media type 2001. onCreateDialog also sends
 * the short-URL request. Per-target texts come from shareText with its "_share_" marker swapped.
 * Shares broadcast "ok", cancels broadcast "cancel", and any dismissal finishes a hosting
 * ShareActivity.
 */
package com.fentedex.news.newsdetail.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NoSnapItemAnimator;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.detail.share.ShareDialogObserver;
import news.detail.share.ShareTarget;
import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener, ShareAdapter.ShareListener, ShareAdapter.ShareTextProvider {

    /**
     * Read from the "CIRCLE" argument, which newInstance does not set, so with only its arguments
     * this stays null and no repost or download tile is offered.
     */
    public ICircle circle;
    /**
     * Both lists are cleared and refilled on every onCreateDialog; the adapters keep references to
     * these same lists.
     */
    public List<ShareTarget> topItems = new ArrayList<>();
    public List<ShareTarget> otherItems = new ArrayList<>();
    public String shareText;
    public String shareUrl;
    public String imageUri;
    public String subject;
    /**
     * When non-empty, getWhatsappText and getCopyText return it as-is instead of the derived text.
     */
    public String customText;

    /**
     * Captured once in onCreate, then used as the dialog's context, in the dismiss guards and in
     * the ShareActivity checks; it is not refreshed afterwards.
     */
    public Activity activity;

    /**
     * The second parameter is stored as "image_uri" and the third as "share_url", so callers pass
     * the image before the link.
     */
    public static ShareDialogFragment newInstance(String text, String uri, String linkUrl, String subject) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("share_text", text);
        bundle.putString("share_url", linkUrl);
        bundle.putString("image_uri", uri);
        bundle.putString("subject", subject);
        shareDialogFragment.setArguments(bundle);
        return shareDialogFragment;
    }

    /**
     * Dismisses only while the dialog is showing and its activity is not finishing.
     */
    public final void dismissSafely() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            circle = (ICircle) bundle.getParcelable("CIRCLE");
            shareText = bundle.getString("share_text");
            shareUrl = bundle.getString("share_url");
            imageUri = bundle.getString("image_uri");
            subject = bundle.getString("subject");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        // The window is made transparent and pinned to the bottom at full width and content
        // height, with the bottom animation style.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_share_panel);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        Context context = activity;
        List<ResolveInfo> resInfos;
        Map<String, ResolveInfo> resolveInfoMap = new HashMap<>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        PackageManager pm = context.getPackageManager();
        intent.setType("text/plain");

        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the same set
        // an implicit send would reach.
        resInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        topItems.clear();
        otherItems.clear();
        // The request body is {"url": <getWhatsappText()>}, built before the loop. When customText
        // is empty this needs a non-null shareText, because getWhatsappText dereferences it. The
        // response goes to ShareDialogObserver.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("url", getWhatsappText());
        ApiClient.createApi(ApiService.class)
                .shortURL(jsonObject.toString())
                .compose(NewsUtils::applyIoSchedulers)
                .subscribe(new ShareDialogObserver(this));

        for (ResolveInfo resolveInfo : resInfos) {
            // The app's own handler becomes a repost candidate only when there is a circle of one
            // of the listed media types. No continue follows, so that handler also falls through
            // into otherItems.
            if (AppContext.context.getApplicationContext().getPackageName().equals(resolveInfo.activityInfo.packageName) && circle != null) {
                int mediaType = circle.getMediaType();
                // media types that can be reposted inside the app
                if (mediaType == 7002 || mediaType == 7000 || mediaType == 6000 || mediaType == 10
                        || mediaType == 7 || mediaType == 0 || mediaType == 1 || mediaType == 2 || mediaType == 3
                        || mediaType == 16 || mediaType == 15 || mediaType == 150 || mediaType == 2000
                        || mediaType == 6) {
                    resolveInfoMap.put(resolveInfo.activityInfo.packageName, resolveInfo);
                }
            }
            if ("com.facebook.katana".equals(resolveInfo.activityInfo.packageName)
                    || "com.twitter.android".equals(resolveInfo.activityInfo.packageName)
                    || "com.facebook.lite".equals(resolveInfo.activityInfo.packageName)
                    || "com.whatsapp".equals(resolveInfo.activityInfo.packageName)) {
                // This activity of one of the fixed packages is dropped completely and reaches
                // neither row.
                if ("com.twitter.app.dm.DMActivity".equals(resolveInfo.activityInfo.name)) {
                    continue;
                }
                // The map keeps one activity per package: when a package resolves several, the
                // last one in query order wins and the others are listed nowhere.
                resolveInfoMap.put(resolveInfo.activityInfo.packageName, resolveInfo);
                continue;
            }
            // These two are skipped, one by activity name and the other by package name.
            if ("com.tencent.mm.ui.tools.AddFavoriteUI".equals(resolveInfo.activityInfo.name) || "com.google.android.apps.maps".equals(resolveInfo.activityInfo.packageName)) {
                continue;
            }
            ShareTarget item = new ShareTarget(resolveInfo);
            item.circle = circle;
            otherItems.add(item);
        }
        // Top-row order is fixed: repost, then the four packages in the order below, then copy
        // link. The copy tile exists only when at least one of these was found; with none of them
        // the top row is empty and hidden.
        if (resolveInfoMap.size() > 0) {
            if (resolveInfoMap.get(AppContext.context.getApplicationContext().getPackageName()) != null) {
                ShareTarget item = new ShareTarget(resolveInfoMap.get(AppContext.context.getApplicationContext().getPackageName()));
                // The repost tile keeps the app's own ResolveInfo but is marked type 2, so the
                // adapter logs and reposts instead of sending an intent.
                item.shareType = 2;
                item.circle = circle;
                topItems.add(item);
            }
            if (resolveInfoMap.get("com.whatsapp") != null) {
                ShareTarget item = new ShareTarget(resolveInfoMap.get("com.whatsapp"));
                item.circle = circle;
                topItems.add(item);
            }
            if (resolveInfoMap.get("com.facebook.katana") != null) {
                ShareTarget item = new ShareTarget(resolveInfoMap.get("com.facebook.katana"));
                item.circle = circle;
                topItems.add(item);
            }
            if (resolveInfoMap.get("com.facebook.lite") != null) {
                ShareTarget item = new ShareTarget(resolveInfoMap.get("com.facebook.lite"));
                item.circle = circle;
                topItems.add(item);
            }
            if (resolveInfoMap.get("com.twitter.android") != null) {
                ShareTarget item = new ShareTarget(resolveInfoMap.get("com.twitter.android"));
                item.circle = circle;
                topItems.add(item);
            }
            // The copy tile has no ResolveInfo; the adapter never reads one for type 3.
            ShareTarget item = new ShareTarget(null);
            item.shareType = 3;
            item.circle = circle;
            topItems.add(item);
        }

        if (circle != null && circle.getMediaType() == 2001) {
            ShareTarget item = new ShareTarget(null);
            item.shareType = 1;
            if (circle instanceof ListVideo) {
                item.shareText = ((ListVideo) circle).videoUrl.replace("_z.mp4", "_z_water.mp4");
            }
            item.circle = circle;
            otherItems.add(0, item);
        }

        RecyclerView topView = dialog.findViewById(R.id.recommend_recycler);
        // An empty list hides its RecyclerView instead of showing a blank row.
        if (topItems.size() > 0) {
            topView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            topView.setLayoutManager(layoutManager);
            ShareAdapter adapter = new ShareAdapter(this, topItems, true, imageUri, shareUrl, subject, this);
            adapter.listener = this;
            topView.setAdapter(adapter);
            topView.setItemAnimator(new NoSnapItemAnimator());
        } else {
            topView.setVisibility(View.GONE);
        }
        RecyclerView otherView = dialog.findViewById(R.id.other_recycler);
        if (otherItems.size() > 0) {
            otherView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            otherView.setLayoutManager(layoutManager);
            ShareAdapter adapter = new ShareAdapter(this, otherItems, false, imageUri, shareUrl, subject, this);
            adapter.listener = this;
            otherView.setAdapter(adapter);
            otherView.setItemAnimator(new NoSnapItemAnimator());
        } else {
            otherView.setVisibility(View.GONE);
        }
        final View layout = dialog.findViewById(R.id.cancel_btn);
        layout.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, whether after a share, a copy, the cancel button or an outside touch,
        // finishes the host if it is a ShareActivity.
        if (ShareActivity.class.isAssignableFrom(activity.getClass())) {
            activity.finish();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (ShareActivity.class.isAssignableFrom(activity.getClass())) {
            activity.finish();
        }
        // Only cancellation broadcasts "cancel"; dismissal after a copy sends no broadcast.
        if (getActivity() != null) {
            Intent intent = new Intent("com.fentedex.news.ACTION_SHARE");
            intent.putExtra("result", "cancel");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            final Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                if (activity != null && !activity.isFinishing()) {
                    // cancel() rather than dismiss(), so that onCancel and its broadcast run as
                    // well as onDismiss.
                    dialog.cancel();
                }
            }
        }
    }

    @Override
    public String getFacebookText() {
        // Drops one trailing newline, swaps every "_share_" and appends a marker:
        // "h/a?s=_share_\n" becomes "h/a?s=share_facebook&shareTo=facebook\n". The other
        // per-package getters follow the same pattern.
        return shareText.replaceFirst("\\n$", "")
                .replace("_share_", "share_facebook") + "&shareTo=facebook\n";
    }

    @Override
    public String getFacebookLiteText() {
        return shareText.replaceFirst("\\n$", "")
                .replace("_share_", "share_facebook_lite") + "&shareTo=facebook_lite\n";
    }

    @Override
    public String getTwitterText() {
        return shareText.replaceFirst("\\n$", "")
                .replace("_share_", "share_twitter") + "&shareTo=twitter\n";
    }

    @Override
    public String getShareText() {
        return shareText;
    }

    @Override
    public String getShareLink() {
        // The adapter searches this text for a "link=" part to get the item id for its share
        // report.
        return shareText;
    }

    @Override
    public String getWhatsappText() {
        if (!TextUtils.isEmpty(customText)) {
            return customText;
        }
        return shareText.replaceFirst("\\n$", "")
                .replace("_share_", "share_whatsapp") + "&shareTo=whatsapp\n";
    }

    @Override
    public String getCopyText() {
        if (!TextUtils.isEmpty(customText)) {
            return customText;
        }
        return shareText;
    }

    @Override
    public void onShared(int position, String packageName) {
        // The broadcast carries result "ok" and the target package. It is skipped when the
        // fragment is detached, but the dialog is still dismissed.
        if (getActivity() != null) {
            Intent intent = new Intent("com.fentedex.news.ACTION_SHARE");
            intent.putExtra("result", "ok");
            intent.putExtra("packagename", packageName);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
        dismissSafely();
    }

    @Override
    public void onCopied() {
        // Closes the dialog through the same guards as onShared, without a broadcast.
        dismissSafely();
    }
}
