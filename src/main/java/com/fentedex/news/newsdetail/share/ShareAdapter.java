/*
 * Turns a list of ShareTarget entries into tappable icon-and-label tiles for one horizontal row,
 * and carries out the chosen share when a tile is tapped. Binding and clicking both branch on
 * shareType. External-app tiles send an ACTION_SEND aimed at one exact activity, with text picked
 * per package from the ShareTextProvider, then call ShareListener.onShared and log a share event.
 * Copy tiles write the clipboard and call onCopied, repost tiles log an event and pass the item to
 * a login-gated listener, and download tiles open a URL. The DialogFragment supplies the activity
 * and starts the outgoing intents.
 */
package com.fentedex.news.newsdetail.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.ListArticle;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import news.detail.share.ShareRepostListener;
import news.detail.share.ShareTarget;
import app.message.TagEvent;
import app.context.AppContext;
import app.account.AccountHelper;
import app.report.Report;
import app.util.RxBus;
import app.identity.NewsUtils;
import app.dialog.CustomToast;

public class ShareAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks after an external-app send (tile position and target package) or a clipboard copy;
     * the dialog fragment in this document handles both by dismissing itself, and broadcasts a
     * result only for onShared.
     */
    public interface ShareListener {
        void onShared(int position, String packageName);

        void onCopied();
    }

    /**
     * Text is requested at tap time, not at bind time, so a change the provider makes after the
     * list is shown still reaches the next share.
     */
    public interface ShareTextProvider {
        String getFacebookText();

        String getFacebookLiteText();

        String getTwitterText();

        String getWhatsappText();

        String getShareText();

        String getCopyText();

        String getShareLink();
    }

    /**
     * Optional; every call site checks it for null, so an adapter without a listener still shares
     * but notifies no one.
     */
    public ShareListener listener;
    @NonNull
    public ShareTextProvider textProvider;
    public final DialogFragment fragment;
    public final List<ShareTarget> items;
    /**
     * Read only in onCreateViewHolder, where it selects the top-row layout or the other-row layout
     * for every tile.
     */
    public final boolean topRow;
    public final String subject;

    /**
     * The list is kept by reference and read on each bind and count, so it must not change without
     * notifying the adapter.
     */
    public ShareAdapter(@NonNull DialogFragment fragment, @NonNull List<ShareTarget> items, boolean topRow, String imageUri, String shareUrl, String subject, ShareTextProvider textProvider) {
        this.fragment = fragment;
        this.items = items;
        this.topRow = topRow;
        this.subject = subject;
        this.textProvider = textProvider;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the item root's own layout params, so the layout
        // manager supplies default ones for each tile.
        return new ShareItemHolder(LayoutInflater.from(parent.getContext()).inflate(topRow ? R.layout.item_share_top_list : R.layout.item_share_other_list, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShareItemHolder itemHolder = (ShareItemHolder) holder;
        // The bound target is stored on the holder so that onClick acts on the item now shown,
        // even after recycling.
        itemHolder.shareItem = items.get(position);
        // share types: 0 external app, 1 download, 2 repost inside the app, 3 copy link
        if (itemHolder.shareItem.shareType == 0) {
            // The label comes from the resolved activity. The branches below override the icon for
            // four fixed package names, and for the first of them also the label; any other
            // package shows the activity's own icon.
            itemHolder.nameView.setText(itemHolder.shareItem.resolveInfo.activityInfo.loadLabel(AppContext.context.getPackageManager()).toString());
            if ("com.twitter.android".equals(itemHolder.shareItem.resolveInfo.activityInfo.packageName)) {
                itemHolder.iconView.setImageResource(R.drawable.share_twitter);
                itemHolder.nameView.setText(R.string.twitter);
            } else if ("com.facebook.katana".equals(itemHolder.shareItem.resolveInfo.activityInfo.packageName)) {
                itemHolder.iconView.setImageResource(R.drawable.share_facebook);
            } else if ("com.facebook.lite".equals(itemHolder.shareItem.resolveInfo.activityInfo.packageName)) {
                itemHolder.iconView.setImageResource(R.drawable.ic_facebook_lite);
            } else if ("com.whatsapp".equals(itemHolder.shareItem.resolveInfo.activityInfo.packageName)) {
                itemHolder.iconView.setImageResource(R.drawable.share_whatsapp);
            } else {
                itemHolder.iconView.setImageDrawable(itemHolder.shareItem.resolveInfo.activityInfo.loadIcon(AppContext.context.getPackageManager()));
            }
        } else if (itemHolder.shareItem.shareType == 1) {
            itemHolder.iconView.setImageResource(R.drawable.ic_download);
            itemHolder.nameView.setText(R.string.download);
        } else if (itemHolder.shareItem.shareType == 2) {
            itemHolder.iconView.setImageResource(R.mipmap.ic_launcher);
            itemHolder.nameView.setText(R.string.repost);
        } else if (itemHolder.shareItem.shareType == 3) {
            itemHolder.iconView.setImageResource(R.drawable.ic_copy_link);
            itemHolder.nameView.setText(R.string.copy_link);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ShareItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public ImageView iconView;
        public ShareTarget shareItem;
        public final ShareAdapter shareAdapter = ShareAdapter.this;

        public ShareItemHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.share_app_name);
            iconView = view.findViewById(R.id.shareImage);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (shareItem.shareType == 2) {
                ICircle circle = shareItem.circle;
                if (circle != null && fragment.getActivity() != null) {
                    // A 7002-type ListArticle with no originContent makes the tap a no-op: no
                    // report and no login step.
                    if (circle.getMediaType() == 7002 && circle instanceof ListArticle) {
                        if (((ListArticle) circle).originContent == null) {
                            return;
                        }
                    }
                    String sourceType = circle.getSourceType();

                    // The repost event is logged before login is required, so it is recorded
                    // whether or not the login step completes.
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = circle.getId();
                    builder.channelId = "share";
                    builder.sourceType = sourceType;
                    builder.action = "repost";
                    builder.refer = "list_share";
                    NewsUtils.reportNewsEvent(builder.build());
                    // The repost itself is handed to ShareRepostListener, passed to the account
                    // helper together with this holder, the item and the source "share".
                    AccountHelper.getInstance().requireLoginWithSource(fragment.getActivity(), new ShareRepostListener(this, circle), "share");
                }
            } else if (shareItem.shareType == 3) {
                // Clipboard failures are swallowed, so the toast and onCopied below still run when
                // nothing was copied, for example when the service is null.
                String text = textProvider.getCopyText();
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", text);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clip);
                    }
                } catch (Exception ignored) {
                }
                CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.link_copied), Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.onCopied();
                }
            } else {
                // Reached for shareType 0, 1 and any unknown type; this intent is only sent in the
                // type 0 branch.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (shareItem != null && shareItem.circle != null) {
                    // The TagEvent for the item id goes out before the type check, so it is sent
                    // for downloads and unknown types too. It is skipped when the id is empty.
                    if (!TextUtils.isEmpty(shareItem.circle.getId())) {
                        RxBus.Holder.INSTANCE.subject.onNext(new TagEvent(shareItem.circle.getId()));
                    }
                }

                if (shareItem != null) {
                    if (shareItem.shareType == 0) {
                        // Setting the class targets the exact activity found by the dialog's
                        // query, so no chooser is shown.
                        intent.setClassName(shareItem.resolveInfo.activityInfo.packageName, shareItem.resolveInfo.activityInfo.name);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        // Default text for any package; the four fixed packages replace it with
                        // their own variant from the provider.
                        String text = textProvider.getShareText();

                        if ("com.twitter.android".equals(shareItem.resolveInfo.activityInfo.packageName)) {
                            text = textProvider.getTwitterText();
                        } else if ("com.facebook.katana".equals(shareItem.resolveInfo.activityInfo.packageName)) {
                            text = textProvider.getFacebookText();
                        } else if ("com.facebook.lite".equals(shareItem.resolveInfo.activityInfo.packageName)) {
                            text = textProvider.getFacebookLiteText();
                        } else if ("com.whatsapp".equals(shareItem.resolveInfo.activityInfo.packageName)) {
                            text = textProvider.getWhatsappText();
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        fragment.startActivity(intent);
                        if (listener != null) {
                            // Called only after startActivity has returned; the dialog fragment
                            // broadcasts the package name here and dismisses itself.
                            listener.onShared(getAdapterPosition(), shareItem.resolveInfo.activityInfo.packageName);
                        }

                        // The share event is logged only when the provider's share link is
                        // non-empty; a failed id extraction still logs it, with a null id.
                        if (!TextUtils.isEmpty(textProvider.getShareLink())) {
                            String id = null;
                            try {
                                // the item id sits in the "link=" part, as "id" query parameter or last path segment
                                String url = Uri.decode(Uri.decode(textProvider.getShareLink()));
                                if (url != null) {
                                    String[] keys = url.split("link=");
                                    // Anything but exactly one "link=" leaves id null. Split drops
                                    // trailing empty strings, so text ending in "link=" gives one
                                    // part, and two occurrences give three.
                                    if (keys.length == 2) {
                                        Uri uri = Uri.parse(keys[1]);
                                        id = uri.getQueryParameter("id");
                                        if (id == null) {
                                            id = uri.getLastPathSegment();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Unlike the repost report, this one sets no channel or source type,
                            // and refer holds the target package name.
                            Report.Builder builder = new Report.Builder();
                            builder.action = "share";
                            builder.itemId = id;
                            builder.refer = shareItem.resolveInfo.activityInfo.packageName;
                            NewsUtils.reportNewsEvent(builder.build());
                        }
                    } else if (shareItem.shareType == 1) {
                        // Here shareText holds the download URL, which the dialog sets only for
                        // ListVideo items. A null URL makes the tap a no-op, and a missing viewer
                        // is ignored; neither case calls the listener.
                        String url = shareItem.shareText;
                        if (url != null) {
                            Uri uri = Uri.parse(url);
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                fragment.startActivity(viewIntent);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    }
                }
            }
        }

    }
}
