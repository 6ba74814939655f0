/*
 * Shows the push-notification history list as a RecyclerView adapter over the public notifications
 * list, where each entry's type picks both the row layout and the click behavior.
 * onCreateViewHolder maps the type to one of five holder classes, and onBindViewHolder hands
 * binding to that holder's bind. Article-like and video-like rows fill their views from
 * ListNotification data and report an impression when bound. On click they open a detail screen,
 * mark the row read, queue a database update and report the click. A turn-on row enables
 * notifications and removes the first entry when it is the turn-on entry, and a footer row shows a
 * no-more text.
 */
package com.fentedex.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext;
import app.chat.helper.AppHelper;
import app.support.StringConcat;
import app.identity.NewsUtils;
import app.push.NotificationPermissionHelper;
import app.report.Report;
import app.util.ImageUtil;
import app.util2.ThreadHelper;

import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.ListNotification;
import com.fentedex.news.data.NotificationBean;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter {

    /**
     * Used for image loading, resources and as the starting point for every detail screen; the
     * fragment below is only passed on to the notification settings helper.
     */
    public Activity activity;
    public Fragment fragment;

    /**
     * Filled by callers; entries are read by position and their type field drives the view type.
     * The adapter changes it itself only when the turn-on entry is removed, so callers that change
     * it must notify the adapter.
     */
    public List<NotificationBean> notifications = new ArrayList<>();

    public NotificationListAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is returned unchanged, so the same numbers arrive as viewType in
        // onCreateViewHolder.
        return notifications.get(position).type;
    }

    /**
     * Every holder created below extends NotificationBaseHolder, so the cast holds; the holder
     * does all of the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NotificationBaseHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NotificationBaseHolder holder;
        // Example: an entry of type 4 gets the single picture layout, type 6 the video layout, -1
        // the turn-on row and -2 the footer; 0 and any number not listed fall to the placeholder
        // layout.
        switch (viewType) {
            case 1:
            case 4:
            case 7:
            case 8:
                holder = new SinglePicHolder(StringConcat.inflate(parent, R.layout.item_list_single_pic, parent, false));
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                holder = new VideoHolder(StringConcat.inflate(parent, R.layout.item_video_noti_layout, parent, false));
                break;
            case -1:
                holder = new TurnOnPushHolder(StringConcat.inflate(parent, R.layout.item_notification_turn_on_layout, parent, false));
                break;
            case -2:
                holder = new SavedLoadHolder(StringConcat.inflate(parent, R.layout.item_saved_load, parent, false));
                break;
            case 0:
            default:
                holder = new UncertainTypeHolder(StringConcat.inflate(parent, R.layout.item_time_line_uncertain, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Common base so onBindViewHolder can bind any row through one call; as an inner class each
     * holder reads the adapter's list and activity directly.
     */
    public abstract class NotificationBaseHolder extends RecyclerView.ViewHolder {

        public NotificationBaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /**
     * Row for types 1, 4, 7 and 8.
     */
    public class SinglePicHolder extends NotificationBaseHolder {

        public final View itemRoot;
        public final TextView titleView;
        public final CircleImageView picView;
        public final TextView sourceView;

        public SinglePicHolder(@NonNull View itemView) {
            super(itemView);
            // These views are hidden once at creation and bind never shows them, so they stay
            // hidden while the holder is reused.
            itemView.findViewById(R.id.publish_time).setVisibility(View.GONE);
            itemView.findViewById(R.id.comment_pic).setVisibility(View.GONE);
            itemView.findViewById(R.id.comment_num).setVisibility(View.GONE);
            itemView.findViewById(R.id.not_interest).setVisibility(View.GONE);
            itemView.findViewById(R.id.logo_img).setVisibility(View.GONE);
            itemView.findViewById(R.id.listening_error_container_layout).setVisibility(View.GONE);
            picView = itemView.findViewById(R.id.pic);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            this.itemRoot = itemView;
        }

        /**
         * Only entries whose data is a ListNotification are filled; for any other data the views
         * and click listener keep whatever an earlier bind left.
         */
        @Override
        public void bind(int position) {
            if (notifications.get(position).data instanceof ListNotification) {
                ListNotification notification = (ListNotification) notifications.get(position).data;
                if (notification == null) {
                    return;
                }

                titleView.setText(notification.getContent());

                // Both branches set visibility because a reused holder may still show the previous
                // row's picture or author.
                if (!TextUtils.isEmpty(notification.getImgUrl())) {
                    ImageUtil.loadImageWithError(activity, notification.getImgUrl(), picView, R.drawable.ic_default);
                    picView.setVisibility(View.VISIBLE);
                } else {
                    picView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(notification.getAuthor())) {
                    sourceView.setText(notification.getAuthor());
                    sourceView.setVisibility(View.VISIBLE);
                } else {
                    sourceView.setVisibility(View.GONE);
                }

                // The listener captures this notification and position; the entry's type is looked
                // up again at click time through the captured position.
                itemRoot.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a notification id the click does nothing, even for type 7, which
                        // opens by its special coverage id instead.
                        if (TextUtils.isEmpty(notification.getNotificationId())) {
                            return;
                        }

                        // An action URL is opened through the router when the service is available
                        if (!TextUtils.isEmpty(notification.getActionUrl())) {
                            UIRouter busService = (UIBusService) NewsUtils.getService(UIBusService.class);
                            if (null != busService) {
                                busService.openUri(notification.getActionUrl(), null);
                                Report.Builder builder = new Report.Builder();
                                builder.itemId = notification.getActionUrl();
                                builder.refer = "refer_push_history_news";
                                NewsUtils.reportNewsEvent(builder.build());

                                ThreadHelper.postBackground(() -> {
                                    DBManager.getInstance(AppContext.AppContext).notificationDao()
                                            .update(notification);
                                });
                                // This path returns before the read flag and badge handling below,
                                // so the row is written back with its read state unchanged.
                                return;
                            }
                        }

                        // Example: type 1 opens the news detail with the id as key_news_id, 4 the
                        // match detail with it as MATCH_ID, 7 the special coverage screen and 8
                        // the LorvaZo screen.
                        int type = notifications.get(position).type;
                        if (type == 1 || type == 6) {
                            Intent intent = new Intent(activity, NewsDetailActivity.class);
                            intent.putExtra("key_news_id", notification.getNotificationId());
                            activity.startActivity(intent);
                        } else if (type == 4) {
                            Intent intent = new Intent(activity, MatchDetailsActivity.class);
                            intent.putExtra("MATCH_ID", notification.getNotificationId());
                            activity.startActivity(intent);
                        } else if (type == 7) {
                            SynoLorActivity.start(activity, notification.getSpecialCoverageId(), null, null);
                        } else if (type == 8) {
                            LorvaZoActivity.start(activity, notification.getNotificationId());
                        }

                        // Setting the flag before the update is queued lets the stored row read 1;
                        // example: a first click on an unread row takes isRead from 0 to 1 and
                        // lowers the badge once, while a second click finds 1 and leaves the badge
                        // alone.
                        if (notification.getIsRead() == 0) {
                            AppHelper.decrementBadgeCount(false);
                            notification.setIsRead(1);
                        }

                        ThreadHelper.postBackground(() -> {
                            DBManager.getInstance(AppContext.AppContext).notificationDao()
                                    .update(notification);
                        });

                        // Click reports use the list entry's type; clicks on types 7 and 8 send no
                        // report.
                        if (type == 1 || type == 4) {
                            NewsUtils.reportEvent(null, "0", "button_click", "refer_push_history_news");
                        } else if (type == 6) {
                            NewsUtils.reportEvent(null, "0", "button_click", "refer_push_history_listening");
                        }
                    }
                });

                // The impression report reads the type from the ListNotification itself rather
                // than from the list entry, and it runs on every bind, so a row rebound after
                // scrolling reports again.
                int type = notification.getType();
                if (type == 1 || type == 4) {
                    NewsUtils.reportEvent(null, "0",
                            "01", "refer_push_history_news");
                } else if (type == 6) {
                    NewsUtils.reportEvent(null, "0",
                            "01", "refer_push_history_listening");
                }
            }
        }
    }

    /**
     * Row for types 2, 3, 5 and 6; same layout handling as SinglePicHolder plus a duration label
     * and an icon chosen by type.
     */
    public class VideoHolder extends NotificationBaseHolder {

        public final View itemRoot;
        public final TextView durationView;
        public final TextView titleView;
        public final CircleImageView picView;
        public final TextView sourceView;
        public final ImageView pauseIcon;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(R.id.publish_time).setVisibility(View.GONE);
            itemView.findViewById(R.id.comment_pic).setVisibility(View.GONE);
            itemView.findViewById(R.id.comment_num).setVisibility(View.GONE);
            itemView.findViewById(R.id.not_interest).setVisibility(View.GONE);
            itemView.findViewById(R.id.logo_img).setVisibility(View.GONE);
            picView = itemView.findViewById(R.id.pic);
            titleView = itemView.findViewById(R.id.title);
            sourceView = itemView.findViewById(R.id.source);
            durationView = itemView.findViewById(R.id.tv_duration);
            pauseIcon = itemView.findViewById(R.id.iv_pause);
            this.itemRoot = itemView;
        }

        @Override
        public void bind(int position) {
            if (notifications.get(position).data instanceof ListNotification) {
                ListNotification notification = (ListNotification) notifications.get(position).data;
                if (notification == null) {
                    return;
                }

                titleView.setText(notification.getContent());

                if (!TextUtils.isEmpty(notification.getImgUrl())) {
                    ImageUtil.loadImageWithError(activity, notification.getImgUrl(), picView, R.drawable.ic_default);
                    picView.setVisibility(View.VISIBLE);
                } else {
                    picView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(notification.getAuthor())) {
                    sourceView.setText(notification.getAuthor());
                    sourceView.setVisibility(View.VISIBLE);
                } else {
                    sourceView.setVisibility(View.GONE);
                }

                // The duration string is shown as given and hidden when empty or null.
                if (!TextUtils.isEmpty(notification.getDuration())) {
                    durationView.setText(notification.getDuration());
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }

                // Type 6 gets the listen icon, every other type here the video icon.
                pauseIcon.setImageResource(notifications.get(position).type == 6 ? R.drawable.icons_listen_btn :
                        R.drawable.icons_video);

                itemRoot.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // There is no action URL path here; a click with an id goes straight to a
                        // detail screen chosen by type.
                        if (TextUtils.isEmpty(notification.getNotificationId())) {
                            return;
                        }

                        int type = notifications.get(position).type;
                        // Types 2 and 5 open the same video detail screen, 3 opens the Lannetro
                        // details with the id as VIDEO_ID and 6 opens the news detail.
                        if (type == 2) {
                            VideoDetailActivity.start(activity, notification.getNotificationId());
                        } else if (type == 3) {
                            Intent intent = new Intent(activity, LannetroDetailsActivity.class);
                            intent.putExtra("VIDEO_ID", notification.getNotificationId());
                            activity.startActivity(intent);
                        } else if (type == 5) {
                            VideoDetailActivity.start(activity, notification.getNotificationId());
                        } else if (type == 6) {
                            Intent intent = new Intent(activity, NewsDetailActivity.class);
                            intent.putExtra("key_news_id", notification.getNotificationId());
                            activity.startActivity(intent);
                        }

                        // The read flag is set before the update is queued so the stored row has
                        // isRead 1. The push badge count drops by one on the first click of an
                        // unread row.
                        if (notification.getIsRead() == 0) {
                            AppHelper.decrementBadgeCount(false);
                            notification.setIsRead(1);
                        }

                        // The update is queued even when the row was already read, so every click
                        // with an id writes the row back.
                        ThreadHelper.postBackground(() -> {
                            DBManager.getInstance(AppContext.AppContext).notificationDao()
                                    .update(notification);
                        });

                        // Type 6 clicks send no report here, and type 6 gets no impression report
                        // below either.
                        if (notifications.get(position).type == 2) {
                            NewsUtils.reportEvent(null, "1", "button_click",
                                    "refer_push_history_video");
                        } else if (notifications.get(position).type == 5) {
                            NewsUtils.reportEvent(null, "1", "button_click",
                                    "refer_push_history_youtube");
                        } else if (notifications.get(position).type == 3) {
                            NewsUtils.reportEvent(null, "1", "button_click",
                                    "refer_push_history_lannetro");
                        }
                    }
                });

                if (notifications.get(position).type == 2) {
                    NewsUtils.reportEvent(null, "1",
                            "01", "refer_push_history_video");
                } else if (notifications.get(position).type == 5) {
                    NewsUtils.reportEvent(null, "1",
                            "01", "refer_push_history_youtube");
                } else if (notifications.get(position).type == 3) {
                    NewsUtils.reportEvent(null, "1",
                            "01", "refer_push_history_lannetro");
                }
            }
        }
    }

    /**
     * Row for type -1; it binds nothing and reacts only to taps on its container view.
     */
    public class TurnOnPushHolder extends NotificationBaseHolder implements View.OnClickListener {

        public TurnOnPushHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(R.id.cl_turn_on_push_notification).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cl_turn_on_push_notification) {
                // Example: with system notifications off the settings screen opens and the row
                // stays; with them on but the app flag off, the flag is set and the row is
                // removed; with both on the tap only reports the event.
                if (!NotificationPermissionHelper.isNotificationEnabled(activity)) {
                    NotificationPermissionHelper.InstanceHolder.instance.openNotificationSettings(activity, fragment);
                } else if (!AppHelper.isNotificationOn()) {
                    AppHelper.setNotificationOn(true);
                    // get(0) needs a non-empty list, and the entry is removed only when the
                    // turn-on entry sits at index 0.
                    if (notifications.get(0).type == -1) {
                        notifications.remove(0);
                        // notifyDataSetChanged rebinds every row, which also repeats the
                        // impression reports sent in bind.
                        notifyDataSetChanged();
                    }
                }
                NewsUtils.reportEvent(null, null, "button_click",
                        "refer_push_history_turn_on");
            }
        }

        /**
         * Nothing to fill: the layout is static and the click listener was attached once in the
         * constructor.
         */
        @Override
        public void bind(int position) {

        }
    }

    /**
     * Footer row for type -2.
     */
    public class SavedLoadHolder extends NotificationBaseHolder {

        public final TextView savedLoadView;

        public SavedLoadHolder(@NonNull View itemView) {
            super(itemView);
            savedLoadView = itemView.findViewById(R.id.saved_load);
        }

        @Override
        public void bind(int position) {
            // The text is read from the activity's resources on each bind.
            savedLoadView.setText(activity.getResources().getString(R.string.no_more_notifications));
        }
    }

    /**
     * Placeholder for type 0 and any unmapped type; its layout is inflated but never filled.
     */
    public class UncertainTypeHolder extends NotificationBaseHolder {

        public UncertainTypeHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {

        }
    }
}
