/*
 * Turns incoming push notifications into ListNotification rows, inserts them, and then reloads the
 * list. PushDispatcher's processed set is shared with the push path. A target URL already marked
 * there is skipped, and each new one is marked before saving. The presenter must be a
 * NotificationListLoader, because run casts it to that class to trigger the reload.
 */
package app.push;

import android.net.Uri;
import android.text.TextUtils;

import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.ListNotification;
import com.fentedex.news.fcm.NotificationInfo;
import com.fentedex.news.fcm.NotificationListFragment;

import java.util.List;

import app.context.AppContext;
import app.chat.helper.AppHelper;

public class NotificationSaver implements Runnable {
    public final NotificationListFragment.Presenter callback;
    public final List<NotificationInfo> notifications;

    public NotificationSaver(NotificationListFragment fragment, NotificationListFragment.Presenter callback, List<NotificationInfo> notifications) {
        this.callback = callback;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        // With no presenter nothing is saved or reloaded.
        if (callback == null) {
            return;
        }
        for (NotificationInfo info : notifications) {
            // Entries with an empty or already processed target URL are skipped. Marking happens
            // before the id check, so a URL without an id is still marked and is not tried again.
            if (!PushDispatcher.InstanceHolder.instance.isProcessed(info.targetUrl) && !TextUtils.isEmpty(info.targetUrl)) {
                PushDispatcher.InstanceHolder.instance.markProcessed(info.targetUrl);

                final Uri targetUri = Uri.parse(info.targetUrl);

                ListNotification notificationBean = new ListNotification();
                // The type string maps to a fixed row type: lannetro 3, football_match 4, youtube
                // 5, listening 6, specialCoverage 7, live 8. For push, the URL host picks 1 for
                // news_article_detail or 2 for news_video_detail. Any other type or host leaves
                // the row type unset.
                if (TextUtils.equals("lannetro", info.type)) {
                    notificationBean.setType(3);
                } else if (TextUtils.equals("football_match", info.type)) {
                    notificationBean.setType(4);
                } else if (TextUtils.equals("youtube", info.type)) {
                    notificationBean.setType(5);
                } else if (TextUtils.equals("listening", info.type)) {
                    notificationBean.setType(6);
                } else if (TextUtils.equals("specialCoverage", info.type)) {
                    notificationBean.setType(7);
                } else if (TextUtils.equals("live", info.type)) {
                    notificationBean.setType(8);
                } else if (TextUtils.equals("push", info.type)) {
                    if (targetUri.getHost() != null) {
                        switch (targetUri.getHost()) {
                            case "news_article_detail":
                                notificationBean.setType(1);
                                break;
                            case "news_video_detail":
                                notificationBean.setType(2);
                                break;
                        }
                    }
                }
                // The id query parameter becomes the notification id. For example, a target ending
                // in news_article_detail?id=42 saves id 42, while a URL with no id is dropped.
                String id = (String) AppHelper.parseQueryParams(targetUri).get("id");
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                notificationBean.setNotificationId(id);
                notificationBean.setPushTime(info.timestamp);
                notificationBean.setImgUrl(info.imageUrl);
                notificationBean.setDuration(info.duration);
                notificationBean.setTitle(info.title);
                notificationBean.setContent(info.content);
                notificationBean.setAuthor(info.publisherName);
                notificationBean.setSpecialCoverageId(info.extraParam1);
                // New rows start unread; markAsRead in NotificationPermissionHelper later updates
                // this flag.
                notificationBean.setIsRead(0);
                notificationBean.setActionUrl(info.targetUrl);
                DBManager.getInstance(AppContext.instance).notificationDao().insert(notificationBean);

            }
        }
        ((NotificationListLoader) callback).loadNotifications();
    }
}
