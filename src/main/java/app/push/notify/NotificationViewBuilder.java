/*
 * Builds RemoteViews for push messages whose notiType is 3. It fills in the icon, title, content
 * and button, and when expanded it adds an extra text or a big image. A static cache keyed
 * "type#styleId" holds layouts registered through cacheNotification. When one matches the message
 * and has a positive layout ID, its view IDs replace those of the default layout. Bitmaps are
 * looked up by URL in the images map; a null map or a missing entry hides the matching image view.
 */
package app.push.notify;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.bean.PushNotification;

import java.util.HashMap;

import push.resource.NotificationLayoutIds;
import push.resource.NotificationViewIds;
import app.util3.AppContextHolder;
import app.identity.NewsUtils;

public final class NotificationViewBuilder {

    /**
     * Shared by all callers; registering a notification with the same type and style replaces the
     * earlier entry.
     */
    public static HashMap<String, PushNotification> notificationCache;

    static {
        NotificationViewBuilder.notificationCache = new HashMap<>();
    }

    public static void cacheNotification(PushNotification notification) {
        if(notification != null) {
            HashMap<String, PushNotification> cache = NotificationViewBuilder.notificationCache;
            StringBuilder key = new StringBuilder();
            // Key example: type 3 with style 5 gives "3#5", the same form getCachedNotification
            // builds.
            key.append(notification.getType());
            key.append("#");
            key.append(notification.getStyleId());
            cache.put(key.toString(), notification);
        }
    }

    public static PushNotification getCachedNotification(int type, int styleId) {
        HashMap<String, PushNotification> cache = NotificationViewBuilder.notificationCache;
        StringBuilder key = new StringBuilder();
        key.append(type);
        key.append("#");
        key.append(styleId);
        return cache.get(key.toString());
    }

    public static RemoteViews buildRemoteViews(Context context, PushMessage message, HashMap<String,Bitmap> images, boolean expanded) {
        // Any other notiType returns null, so no custom view is built.
        if (message.notiType != 3) {
            return null;
        }
        PushNotification notification = NotificationViewBuilder.getCachedNotification(message.notiType, message.layoutStyleId);
        boolean customNoti = notification == null ? false : true;
        // A cached entry with layout ID 0 or below counts as absent, so every view ID below falls
        // back to the default layout.
        if ((notification == null) || (notification.getLayoutId() <= 0)) {
            customNoti = false;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), customNoti ? notification.getLayoutId() : NotificationLayoutIds.tpush_notification_custom);
        int imgId = NotificationViewIds.tpush_notification_icon;
        if (customNoti) {
            imgId = notification.getIconId();
        }

        // The icon is looked up by its notiIcon URL, the same key ImageDownloadTask stores results
        // under.
        if ((images != null) && (images.get(message.notiIcon) != null)) {
            views.setImageViewBitmap(imgId, images.get(message.notiIcon));
            views.setViewVisibility(imgId, View.VISIBLE);
        } else {
            views.setViewVisibility(imgId, View.GONE);
        }

        int titleId = NotificationViewIds.tpush_notification_title;
        if (customNoti) {
            titleId = notification.getTitleId();
        }

        views.setTextViewText(titleId, message.notiTitle);
        int contentId = NotificationViewIds.tpush_notification_content;
        if (customNoti) {
            contentId = notification.getContentId();
        }

        views.setTextViewText(contentId, message.notiDes);
        int btId = NotificationViewIds.tpush_notification_btn;
        if (customNoti) {
            btId = notification.getBtnId();
        }
        // An empty button label hides the button instead of showing a blank one.
        if (!TextUtils.isEmpty(message.notiBtn)) {
            views.setTextViewText(btId, message.notiBtn);
            views.setViewVisibility(btId, View.VISIBLE);
        } else {
            views.setViewVisibility(btId, View.GONE);
        }

        // Only extra types 2 (text) and 3 (image) add anything, and only when expanded is true;
        // otherwise the collapsed views are returned as they are.
        if ((message.notiExType != 3) && (message.notiExType != 2)) {
            return views;
        }
        if (!expanded) {
            return views;
        }
        if (message.notiExType == 2) {
            // A non-empty notiTxtEx is shown in the big content view; an empty one hides that
            // view.
            if (!TextUtils.isEmpty(message.notiTxtEx)) {
                if (customNoti) {
                    views.setTextViewText(notification.getContentBigId(), message.notiTxtEx);
                    views.setViewVisibility(notification.getContentBigId(), View.VISIBLE);
                } else {
                    views.setTextViewText(NotificationViewIds.tpush_notification_content_ex, message.notiTxtEx);
                    views.setViewVisibility(NotificationViewIds.tpush_notification_content_ex, View.VISIBLE);
                }
            } else if (customNoti) {
                views.setViewVisibility(notification.getContentBigId(), View.GONE);
            } else {
                views.setViewVisibility(NotificationViewIds.tpush_notification_content_ex, View.GONE);
            }
        } else if (message.notiExType == 3) {
            // A missing notiImgEx bitmap hides the big image view of whichever layout is in use.
            if ((images != null) && (images.get(message.notiImgEx) != null)) {
                Bitmap bigBimp = images.get(message.notiImgEx);
                if (customNoti) {
                    views.setViewVisibility(notification.getImgBigId(), View.VISIBLE);
                } else {
                    views.setViewVisibility(NotificationViewIds.tpush_notification_img_ex, View.VISIBLE);
                }

                // Only the default layout is scaled to the screen width; custom layouts get the
                // bitmap unchanged.
                if ((NewsUtils.getScreenWidth(AppContextHolder.getAppContext()) > 0.0f) && (!customNoti) && (bigBimp != null)) {
                    float maxWidht = NewsUtils.getScreenWidth(AppContextHolder.getAppContext());
                    // Half the screen width is the fallback height, used only when the bitmap
                    // lacks a positive width or height.
                    float heightProportion = maxWidht / 2.0f;
                    if ((bigBimp.getWidth() > 0) && (bigBimp.getHeight() > 0)) {
                        // The height keeps the aspect ratio: a 400x200 bitmap on a 1080-wide
                        // screen scales to 1080x540.
                        heightProportion = (maxWidht * bigBimp.getHeight()) / bigBimp.getWidth();
                    }

                    // The int casts drop any fraction, and false turns off bitmap filtering while
                    // scaling.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bigBimp, ((int) maxWidht), ((int) heightProportion), false);
                    if (scaledBitmap != null) {
                        views.setImageViewBitmap(NotificationViewIds.tpush_notification_img_ex, scaledBitmap);
                    } else {
                        views.setImageViewBitmap(NotificationViewIds.tpush_notification_img_ex, bigBimp);
                    }
                } else if (customNoti) {
                    views.setImageViewBitmap(notification.getImgBigId(), bigBimp);
                } else {
                    views.setImageViewBitmap(NotificationViewIds.tpush_notification_img_ex, bigBimp);
                }
            } else if (customNoti) {
                views.setViewVisibility(notification.getImgBigId(), View.GONE);
            } else {
                views.setViewVisibility(NotificationViewIds.tpush_notification_img_ex, View.GONE);
            }
        }

        return views;
    }
}
