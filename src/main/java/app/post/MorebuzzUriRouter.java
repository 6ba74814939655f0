/*
 * Routes "morebuzz" URIs to the publishing screens, where the URI host picks the activity to
 * start. openUri(String) parses the string and hands it to openUri(Uri), which returns true only
 * when a known host has started an activity. verifyUri checks only the scheme, so a URI can pass
 * verification and still open nothing. The caller's extras Bundle is copied onto the intent for
 * every host except the bottom-dialog one.
 */
package app.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.tech.uibus.UIRouter;
import com.news.publication.ui.MainActivity;
import com.news.publication.ui.PostLinkActivity;
import com.news.publication.ui.PostPhotosActivity;
import com.news.publication.ui.PostTextActivity;
import com.news.publication.ui.PostVideoActivity;
import com.news.publication.ui.RepostActivity;
import com.news.publication.ui.ShareActivity;

import app.context.AppContext;

public class MorebuzzUriRouter implements UIRouter {

    /**
     * Scheme accepted by verifyUri and openUri. Each HOST_ constant below is compared with the URI
     * host by String equality in the switch.
     */
    private static final String SCHEME_APP = "morebuzz";
    private static final String HOST_POST = "post_bottom_dialog";
    private static final String HOST_LINK = "post_link";
    private static final String HOST_TEXT_LINK = "post_text_or_link";
    private static final String HOST_TEXT = "post_text";
    private static final String HOST_VIDEO = "post_video";
    private static final String HOST_PHOTO = "post_photo";
    private static final String HOST_REPOST = "post_repost";

    @Override
    public boolean openUri(String uriStr, Bundle extras) {
        // A null or empty string is never parsed and yields false.
        if (!TextUtils.isEmpty(uriStr)) {
            return openUri(Uri.parse(uriStr), extras);
        }
        return false;
    }

    @Override
    public boolean verifyUri(Uri uri) {
        return uri != null && SCHEME_APP.equals(uri.getScheme());
    }

    @Override
    public boolean openUri(Uri uri, Bundle extras) {
        String scheme = uri.getScheme();
        boolean opened = false;
        // http and https URIs are declined at once, so opened stays false.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            // The context comes from the static AppContext field, not from the caller, which is
            // why each case checks whether it is an Activity.
            Context context = AppContext.context;
            if (SCHEME_APP.equals(uri.getScheme()) && uri.getHost() != null) {
                // A null host, as with an opaque URI like "morebuzz:post_text", is excluded above,
                // since a string switch would throw NullPointerException on it.
                switch (uri.getHost()) {
                    case HOST_POST: {
                        // This host ignores extras, and MainActivity is started without arguments.
                        Intent intent = new Intent(context, MainActivity.class);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called
                        // from a context that is not an Activity. Without it, the call throws.
                        // Every case below repeats this check.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case HOST_TEXT_LINK: {
                        Intent intent = new Intent(context, ShareActivity.class);
                        // Extras are copied only when present, so a null Bundle leaves the intent
                        // with no extras.
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case HOST_LINK: {
                        Intent intent = new Intent(context, PostLinkActivity.class);
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case HOST_TEXT: {
                        Intent intent = new Intent(context, PostTextActivity.class);
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case HOST_PHOTO: {
                        Intent intent = new Intent(context, PostPhotosActivity.class);
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case HOST_VIDEO: {
                        Intent intent = new Intent(context, PostVideoActivity.class);
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case HOST_REPOST: {
                        Intent intent = new Intent(context, RepostActivity.class);
                        if (extras != null) {
                            intent.putExtras(extras);
                        }
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    default:
                        return opened;
                }
                // This line is reached only after one of the known cases has called startActivity.
                opened = true;
            }
        }
        return opened;
    }
}
