/*
 * Collects static helpers for a chat and news client. They store chat messages through the
 * generated Room DAO internals and keep each Conversation row's latest message current, send text
 * and image messages over the network, and format sizes and durations. They also encrypt small
 * files with AES and push launcher badge counts per device. A chat send starts in sendMessageAsync
 * or uploadChatImages, goes through insertMessage or saveMessage (both end in updateConversation),
 * and then reaches sendChatMessage or uploadChatImage, whose observers receive the server reply.
 * Shared mutable state lives in the public static fields: bandwidth peak bookkeeping and two
 * lazily built Cipher objects reused by every later call.
 */
package app.chat.helper;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.App;
import com.fentedex.news.chat.ChatActivity;
import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.chat.data.UserInfo;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.HashTag;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.db.ChatDatabase;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.follow.homepage.TeamHomepageActivity;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.microblog.ui.MicroBlogAuthorActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.user.UserInfoActivity;
import com.fentedex.news.video.ui.RelatedVideoActivity;
import com.fentedex.news.vote.activity.VoteDetailActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.news.player.download.MyDownloadService;
import com.transsnet.news.more.ngblog.R;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import app.context.AppContext;
import app.account.AccountHelper;
import app.config.AppConfig;
import app.config.ChannelInfo;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.logging.Logger;
import app.report.Report;
import app.report2.ReportConfig;
import app.util.CachePrefs;
import app.util.ClickableTextBuilder;
import app.util.Md5Util;
import app.util.PrefsStore;
import app.util.TaskExecutor;
import app.ui.views.TextSizeRoundSpan;
import app.feed.item.ClickableLinkMovementMethod;
import app.feed.item.HashTagClickHandler;
import app.feed.item.HashTagWithTitleClickHandler;
import app.chat.send.AvatarUploadObserver;
import app.chat.send.DefaultMessageSendListener;
import app.chat.send.FileCallback;
import app.chat.send.FileCallbackWrapper;
import app.chat.send.MessageSendListener;
import app.chat.send.MessageSendObserver;
import app.chat.send.RetryMessageListener;
import app.chat.db.ChatHistoryDao;
import app.chat.db.ChatMessageDaoImpl;
import app.chat.db.ConversationDaoImpl;
import app.util2.ThreadHelper;
import app.util2.TimeUtils;
import app.foreground.ForegroundDetector;
import app.follow2.FollowManager;
import app.download.DownloadTracker;
import app.download.DownloadUtil;
import com.google.android.exoplayer2.offline.DownloadService;

public class AppHelper {
    public static volatile OkHttpClient okHttpClient;
    public static volatile OkHttpClient secondaryOkHttpClient;
    /**
     * Highest download speed seen by stopBandwidthSampling, in kilobits divided by eight; it only
     * ever grows.
     */
    public static int peakSpeedKbps;
    public static long lastTimestamp;
    public static long lastCheckTime;

    /**
     * Writes an already stored message back by primary key through the generated update adapter,
     * then refreshes its conversation. Any exception from the database step is caught and dropped,
     * so updateConversation still runs even when the row was not written.
     */
    public static void saveMessage(@NonNull ChatMessage message) {

        try {
            // A message with status 2 and no time gets the current time, so the time comparison in
            // updateConversation sees a real value rather than 0.
            if (message.getStatus() == 2 && message.getTime() == 0) {
                message.setTime(System.currentTimeMillis());
            }
            // getChatMessageDao is cast to the message DAO and getChatHistoryDao to the
            // conversation DAO, as these casts stand.
            ChatMessageDaoImpl messageDao = (ChatMessageDaoImpl) ChatDatabase.getInstance(AppContext.AppContext).getChatMessageDao();
            // These steps follow the generated DAO: begin, run the adapter, mark success, and
            // always end in finally, so the write commits only when handle returns normally.
            messageDao.__db.assertNotSuspendingTransaction();
            messageDao.__db.beginTransaction();
            try {
                messageDao.__updateAdapterOfChatMessage.handle(message);
                messageDao.__db.setTransactionSuccessful();
            } finally {
                messageDao.__db.endTransaction();
            }
        } catch (Exception e) {
        }
        // Runs outside the try, so an exception thrown while reading or writing the conversation
        // reaches the caller.
        updateConversation(message);
    }

    /**
     * Looks up the conversation keyed by the message's conversation user id, maps the row by hand
     * the way the generated DAO would, and then either swaps in the message as the newest one or
     * inserts a fresh conversation built from it. Nothing happens when the message has no
     * conversation user. Database exceptions are not caught here.
     */
    public static void updateConversation(@NonNull ChatMessage message) {
        if (message.getConversationUser() != null) {
            String userId = message.getConversationUser().getUserId();
            ConversationDaoImpl conversationDao = (ConversationDaoImpl) ChatDatabase.getInstance(AppContext.AppContext).getChatHistoryDao();
            // The query comes from Room's shared pool with one bind slot and must be released,
            // which the finally block below does.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Conversation where conversationId=? limit 1", 1);
            // A null user id is bound as NULL; in SQL "conversationId = NULL" matches no row, so
            // the lookup finds nothing and the else branch at the end inserts a new conversation.
            if (userId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, userId);
            }
            conversationDao.database.assertNotSuspendingTransaction();
            // maybeCopy is false and no cancellation signal is passed, so the cursor is read
            // directly and closed in the finally block.
            Cursor cursor = DBUtil.query(conversationDao.database, query, false, null);
            Conversation conversation;
            try {
                // Every column index is resolved before moveToFirst, so a missing column throws
                // IllegalArgumentException even when no row matches.
                int conversationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                int unreadCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");
                int localIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_localId");
                int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_messageId");
                int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_time");
                int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_content");
                int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_type");
                int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_status");
                int sendByMeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_sendByMe");
                int fromUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_userId");
                int fromNicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_nickname");
                int fromAvatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_avatar");
                int toUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_userId");
                int toNicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_nickname");
                int toAvatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_avatar");
                // Only the first row is read; the query is limited to one row anyway.
                if (cursor.moveToFirst()) {
                    ChatMessage lastMessage;
                    // the embedded message is absent when all of its columns are null
                    if (cursor.isNull(localIdIndex) && cursor.isNull(messageIdIndex)
                            && cursor.isNull(timeIndex) && cursor.isNull(contentIndex)
                            && cursor.isNull(typeIndex) && cursor.isNull(statusIndex)
                            && cursor.isNull(sendByMeIndex) && cursor.isNull(fromUserIdIndex)
                            && cursor.isNull(fromNicknameIndex) && cursor.isNull(fromAvatarIndex)
                            && cursor.isNull(toUserIdIndex) && cursor.isNull(toNicknameIndex)
                            && cursor.isNull(toAvatarIndex)) {
                        lastMessage = null;
                    } else {
                        // The sender is left null only when all three sender columns are null; if
                        // any one is set, a UserInfo is built and the null fields are copied as
                        // they are.
                        UserInfo fromUser;
                        if (cursor.isNull(fromUserIdIndex) && cursor.isNull(fromNicknameIndex)
                                && cursor.isNull(fromAvatarIndex)) {
                            fromUser = null;
                        } else {
                            fromUser = new UserInfo();
                            fromUser.setUserId(cursor.getString(fromUserIdIndex));
                            fromUser.setNickname(cursor.getString(fromNicknameIndex));
                            fromUser.setAvatar(cursor.getString(fromAvatarIndex));
                        }
                        UserInfo toUser;
                        if (cursor.isNull(toUserIdIndex) && cursor.isNull(toNicknameIndex)
                                && cursor.isNull(toAvatarIndex)) {
                            toUser = null;
                        } else {
                            toUser = new UserInfo();
                            toUser.setUserId(cursor.getString(toUserIdIndex));
                            toUser.setNickname(cursor.getString(toNicknameIndex));
                            toUser.setAvatar(cursor.getString(toAvatarIndex));
                        }
                        lastMessage = new ChatMessage();
                        lastMessage.setLocalId(cursor.getLong(localIdIndex));
                        lastMessage.setMessageId(cursor.getLong(messageIdIndex));
                        lastMessage.setTime(cursor.getLong(timeIndex));
                        lastMessage.setContent(cursor.getString(contentIndex));
                        lastMessage.setType(cursor.getInt(typeIndex));
                        lastMessage.setStatus(cursor.getInt(statusIndex));
                        // sendByMe is stored as an integer, so any nonzero value reads as true.
                        lastMessage.setSendByMe(cursor.getInt(sendByMeIndex) != 0);
                        lastMessage.setUserInfo(fromUser);
                        lastMessage.setToUserInfo(toUser);
                    }
                    conversation = new Conversation();
                    conversation.setConversationId(cursor.getString(conversationIdIndex));
                    conversation.setName(cursor.getString(nameIndex));
                    conversation.setAvatar(cursor.getString(avatarIndex));
                    conversation.setUnreadCount(cursor.getInt(unreadCountIndex));
                    conversation.setMessage(lastMessage);
                } else {
                    conversation = null;
                }
            } finally {
                // Closing the cursor and releasing the pooled query in finally keeps the pool
                // usable even if mapping a row throws.
                cursor.close();
                query.release();
            }
            if (conversation != null) {
                // Replacement needs a stored last message with a strictly older time. For example,
                // stored time 1000 and new time 2000 replaces it, equal times keep the stored one,
                // and a conversation whose stored message is null is left unchanged.
                if (conversation.getMessage() != null && conversation.getMessage().getTime() < message.getTime()) {
                    conversation.setMessage(message);
                    ConversationDaoImpl updateDao = (ConversationDaoImpl) ChatDatabase.getInstance(AppContext.AppContext).getChatHistoryDao();
                    updateDao.database.assertNotSuspendingTransaction();
                    updateDao.database.beginTransaction();
                    try {
                        updateDao.conversationUpdateAdapter.handle(conversation);
                        updateDao.database.setTransactionSuccessful();
                    } finally {
                        updateDao.database.endTransaction();
                    }
                }
            } else {
                ChatHistoryDao chatHistoryDao = ChatDatabase.getInstance(AppContext.AppContext).getChatHistoryDao();
                // No row matched, so the message itself seeds a new conversation.
                Conversation newConversation = Conversation.createFromMessage(message);
                ((ConversationDaoImpl) chatHistoryDao).insertConversation(newConversation);
            }
        }
    }

    /**
     * Returns what hideSoftInputFromWindow reports; flag 0 adds no conditions on hiding.
     */
    public static boolean hideSoftInput(@NonNull View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * SHOW_FORCED shows the keyboard when it is hidden, and HIDE_IMPLICIT_ONLY is the flag used
     * when the toggle hides it.
     */
    public static void toggleSoftInput(@NonNull View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Loads the image with no target so it is only fetched into Glide's caches;
     * DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
     */
    public static void preloadImage(String path) {
        ((RequestBuilder) Glide.with(AppContext.AppContext).load(path).diskCacheStrategy(DiskCacheStrategy.ALL)).preload();
    }

    /**
     * Returns the enum constant's name for the connection-class library's current quality, or
     * "unknown" when it reports null.
     */
    public static String getBandwidthQuality() {
        Enum quality = ConnectionClassManager.getInstance().getCurrentBandwidthQuality();
        if (quality != null) {
            return quality.toString();
        } else {
            return "unknown";
        }
    }

    /**
     * Stops the shared sampler and then records the latest speed as the new peak if it is higher.
     */
    public static void stopBandwidthSampling() {
        DeviceBandwidthSampler.getInstance().stopSampling();
        // The cast applies before the shift, so the kilobit value is truncated and then divided by
        // eight, rounding down. For example, 1000.9 becomes 1000, then 125.
        int kbps = (int) getDownloadSpeedKbps() >> 3;
        if (kbps > peakSpeedKbps) {
            peakSpeedKbps = kbps;
        }
    }

    /**
     * Same kilobits-to-eighths conversion as the peak, but kept fractional with two decimals.
     * String.format without a Locale uses the device's default locale, so the decimal mark can
     * vary.
     */
    public static String formatDownloadSpeed() {
        return String.format("%.2f", getDownloadSpeedKbps() / 8.0);
    }

    /**
     * Deletes depth first. Children go before their directory, and the first failure returns false
     * at once, leaving the rest in place. A null file gives false; otherwise the result is
     * whatever the final delete reports.
     */
    public static boolean deleteRecursively(File f) {
        if (f == null) {
            return false;
        } else if (f.isDirectory() && f.list() != null) {
            String[] children = f.list();
            // Covers list() returning null on this second call after the first call succeeded.
            if (children == null) {
                return false;
            }

            for (String child : children) {
                if (!deleteRecursively(new File(f, child))) {
                    return false;
                }
            }
        }

        return f.delete();
    }

    /**
     * Formats whole seconds as minutes:seconds without ever rolling into hours. For example, 3725
     * gives "62:05", and a negative input is clamped to 0, giving "00:00".
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0L) {
            seconds = 0L;
        }

        long secs = seconds % 60L;
        long minutes = seconds / 60L;
        return new Formatter().format(Locale.US, "%02d:%02d", new Object[]{minutes, secs}).toString();
    }

    /**
     * Splits seconds into h:mm:ss, or mm:ss under one hour. For example, 3725.0 gives hours 1 and
     * hourMinutes 60, minutes (long)(62.08 - 60) = 2, seconds 3725 - 3600 - 120 = 5, so
     * "01:02:05". 75.9 gives minutes 1 and seconds (long)15.9 = 15, so "01:15".
     */
    public static String formatTime(float seconds) {
        long hours = (long) (seconds / 3600.0F);
        long hourMinutes = hours * 60L;
        long minutes = (long) (seconds / 60.0F - hourMinutes);
        long secs = (long) (seconds - hourMinutes * 60L - 60L * minutes);
        if (hours > 0L) {
            return String.format(Locale.US, "%s:%s:%s", padTwoDigits(hours), padTwoDigits(minutes), padTwoDigits(secs));
        }
        return String.format(Locale.US, "%s:%s", padTwoDigits(minutes), padTwoDigits(secs));
    }

    /**
     * Pads to two characters only below 10. For example, 7 gives "07" and 42 gives "42"; values of
     * 100 or more keep all their digits.
     */
    public static String padTwoDigits(long value) {
        if (value < 10L) {
            return String.format(Locale.US, "0%d", value);
        }
        return String.valueOf(value);
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first. For example, "1aF0" gives
     * {26, -16}, because 15*16+0 = 240 wraps to -16 as a byte. An empty string gives null, an odd
     * trailing digit is ignored, a non-hex digit throws NumberFormatException, and src must not be
     * null.
     */
    public static byte[] hexToBytes(String src) {
        if (src.length() < 1) {
            return null;
        } else {
            byte[] encrypted = new byte[src.length() / 2];

            for (int i = 0; i < src.length() / 2; ++i) {
                int high = Integer.parseInt(src.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(src.substring(i * 2 + 1, i * 2 + 2), 16);
                encrypted[i] = (byte) (high * 16 + low);
            }
            return encrypted;
        }
    }

    public static boolean isNotificationOn() {
        // Defaults to true when the flag has never been written.
        return ((PrefsStore) AppContext.appPrefs).getBoolean("notification_on", true);
    }

    public static void setNotificationOn(boolean on) {
        ((PrefsStore) AppContext.appPrefs).putBoolean("notification_on", on);
    }

    /**
     * Re-queues every tracked download whose state is not 3 with the download service, without
     * forcing it to the foreground.
     */
    public static void resumeDownloads() {
        DownloadUtil downloadUtil = DownloadUtil.getInstance();
        // Initialisation is requested before downloadTracker is read, so the tracker's download
        // map is looked up only after this call.
        downloadUtil.ensureDownloadManagerInitialized();
        DownloadTracker downloadTracker = downloadUtil.downloadTracker;
        for (Uri uri : downloadTracker.downloads.keySet()) {
            com.google.android.exoplayer2.offline.Download download = downloadTracker.downloads.get(uri);
            if (download.state != 3) {
                DownloadService.sendAddDownload(downloadTracker.context, MyDownloadService.class, download.request, false);
            }
        }
    }

    /**
     * Raw value from the connection-class library in kilobits per second; the speed helpers above
     * divide it by eight.
     */
    public static double getDownloadSpeedKbps() {
        return ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
    }

    /**
     * Sums the internal cache dir, plus the external cache dir only while external storage is
     * mounted. If the external dir is null, getFolderSize catches the resulting exception and adds
     * 0.
     */
    public static String getCacheSizeText(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatBytes((size));
    }

    /**
     * Returns 2% of the disk size, kept between 5 MB and 50 MB.
     */
    public static long calculateDiskCacheSize(File dir) {
        // The fallback is 5 MB (5 * 1024 * 1024 bytes) and is kept if StatFs rejects the path.
        long size = 5242880L;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // The cast is applied to the block count first, so the multiplication happens in long
            // and cannot overflow int. Dividing by 50 takes 2% of the total bytes.
            size = (long) statFs.getBlockCount() * statFs.getBlockSize() / 50L;
        } catch (IllegalArgumentException e) {
        }
        // The result is clamped between 5 MB and 50 MB. For example, a 32 GB volume gives about
        // 687 MB, which becomes 50 MB, while a 100 MB volume gives 2 MB, which becomes 5 MB.
        return Math.max(Math.min(size, 52428800L), 5242880L);
    }

    /**
     * The stored count applies only on the calendar day of its stored timestamp; on any other day
     * this returns 0 without touching the stored values.
     */
    public static int getPopupLimitShowCount() {
        long showPopupLimitTime = CachePrefs.getNewsPrefs().getLong("sp_key_popup_limit_show_time", 0);
        long now = System.currentTimeMillis();
        if (TimeUtils.isSameDate(now, showPopupLimitTime)) {
            return CachePrefs.getNewsPrefs().getInt("sp_key_popup_limit_show_count", 0);
        } else {
            return 0;
        }
    }

    /**
     * Same same-day rule as getPopupLimitShowCount, applied to the notification keys.
     */
    public static int getNotificationLimitShowCount() {
        long showPopupLimitTime = CachePrefs.getNewsPrefs().getLong("sp_key_notification_limit_show_time", 0);
        long now = System.currentTimeMillis();
        if (TimeUtils.isSameDate(now, showPopupLimitTime)) {
            return CachePrefs.getNewsPrefs().getInt("sp_key_notification_limit_show_count", 0);
        } else {
            return 0;
        }
    }

    /**
     * Posts toUserId, content and type as a JSON string and hands every response to
     * MessageSendObserver. On the way, three result codes show a dialog in the open chat. A
     * message with no recipient is dropped without a report or request.
     */
    public static void sendChatMessage(@NonNull ChatMessage message, boolean hasUserActedAction) {

        if (message.getToUserInfo() == null) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("toUserId", message.getToUserInfo().getUserId());
        jsonObject.addProperty("content", message.getContent());
        jsonObject.addProperty("type", message.getType());

        // The analytics event is sent only when the send came from a user action; sendMessageAsync
        // always passes true.
        if (hasUserActedAction) {
            Report.Builder builder = new Report.Builder();
            builder.action = "chat_send";
            builder.actionParam = message.actionParam();
            NewsUtils.reportNewsEvent(builder.build());
        }
        ApiClient.createApi(ApiService.class)
                .sendMessage(jsonObject.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(responseBody -> {
                    switch (responseBody.result) {
                        case 427:
                        case 429: {
                            // A non-empty resultDesc from the server takes precedence over the
                            // local string resource.
                            String reason = !TextUtils.isEmpty(responseBody.resultDesc) ? responseBody.resultDesc : AppContext.AppContext.getString(R.string.send_failed_reason_not_following);
                            showChatDialog(reason, message, R.string.follow,
                                    (dialog, which) -> {
                                        // Following happens only while some activity is in the
                                        // foreground and the message still has a recipient. The
                                        // follow request carries the recipient's id and nickname,
                                        // type "User" and isFollowed false.
                                        if (ForegroundDetector.getInstance(AppContext.AppContext).getCurrentActivity() != null) {
                                            if (message.getToUserInfo() != null) {
                                                FollowLabelData labelData = new FollowLabelData();
                                                labelData.id = message.getToUserInfo().getUserId();
                                                labelData.name = message.getToUserInfo().getNickname();
                                                labelData.isFollowed = false;
                                                labelData.followType = "User";
                                                FollowManager.getInstance().follow(labelData, null);
                                                dialog.dismiss();
                                            }
                                        }
                                    },
                                    R.string.cancel, null);
                        }
                        break;
                        case 428: {
                            String reason = !TextUtils.isEmpty(responseBody.resultDesc) ? responseBody.resultDesc : AppContext.AppContext.getString(R.string.send_failed_reason_not_be_followed);
                            // Passing 0 as the negative text id makes showChatDialog add no
                            // negative button, so only the OK button appears.
                            showChatDialog(reason, message, R.string.ok, null, 0, null);
                        }
                        break;
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new MessageSendObserver(message));
    }


    /**
     * Inserts the message in a transaction and stores the new row id as its localId. A message
     * without a server id (messageId 0) then gets -localId as its messageId and is saved again;
     * otherwise only the conversation is refreshed. For example, row id 17 gives messageId -17.
     * Insert failures propagate, unlike in saveMessage.
     */
    public static long insertMessage(@NonNull ChatMessage chatMessage) {
        ChatMessageDaoImpl messageDao = (ChatMessageDaoImpl) ChatDatabase.getInstance(AppContext.AppContext).getChatMessageDao();
        messageDao.__db.assertNotSuspendingTransaction();
        messageDao.__db.beginTransaction();
        long localId;
        try {
            localId = messageDao.__insertionAdapterOfChatMessage.insertAndReturnId(chatMessage);
            messageDao.__db.setTransactionSuccessful();
        } finally {
            messageDao.__db.endTransaction();
        }
        chatMessage.setLocalId(localId);
        if (chatMessage.getMessageId() == 0) {
            chatMessage.setMessageId(-localId);
            saveMessage(chatMessage);
        } else {
            updateConversation(chatMessage);
        }
        return localId;
    }

    /**
     * Returns only primitive values as strings, so a number like 5 comes back as "5". Objects,
     * arrays, JsonNull and a missing key all give null.
     */
    @Nullable
    public static String getJsonString(@NonNull JsonObject jsonObject, @NonNull String key) {
        JsonElement element = jsonObject.get(key);
        if (element != null && element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return null;
    }

    /**
     * Numbers are truncated, so 3.7 gives 3. A string primitive must parse as an integer, so "3.7"
     * or "abc" gives defValue, as do missing keys and non-primitives.
     */
    @Nullable
    public static int getJsonInt(@NonNull JsonObject jsonObject, @NonNull String key, int defValue) {
        JsonElement element = jsonObject.get(key);
        if (element != null && element.isJsonPrimitive()) {
            try {
                return element.getAsInt();
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /**
     * Opens the profile page for a followed item. A bizType of "1" or "2" takes precedence over
     * followType; otherwise followType picks the activity. An empty id, a null type or an unlisted
     * type opens nothing.
     */
    public static void openFollowPage(Context context, FollowLabelData data, @Nullable String... tabId) {
        String id = data.getId();
        String type = data.getFollowType();
        // The varargs carry two optional tab ids. For example, ("a", "b") gives pageTabId "a" and
        // newVideoTabId "b", while the two-argument overload passes a one-slot null array, so both
        // are null.
        String pageTabId = (tabId != null && tabId.length > 0) ? tabId[0] : null;
        String newVideoTabId = (tabId != null && tabId.length > 1) ? tabId[1] : null;
        if (!TextUtils.isEmpty(id) && type != null) {
            if ("1".equals(data.bizType)) {
                LeagueFollowLableActivity.start(context, id);
                return;
            } else if ("2".equals(data.bizType)) {
                TeamHomepageActivity.launch(context, id);
                return;
            }
            switch (type) {
                case "Video":
                    VideoAuthorActivity.launch(context, data.id);
                    break;
                case "MicroBlog":
                    MicroBlogAuthorActivity.launch(context, data.id);
                    break;
                case "SpCoverage":
                    SynoLorActivity.start(context, data.id, null, pageTabId);
                    break;
                case "NewsSource":
                case "Individual":
                case "Organization":
                case "Fake":
                case "Mixed":
                    ArticleAuthorActivity.start(context, data.id);
                    break;
                case "Tag":
                    NewsTopicHomepageActivity.launchWithRefer(context, data.id, pageTabId);
                    break;
                case "User":
                    UserInfoActivity.start(context, data.id, pageTabId, newVideoTabId);
                    break;
                case "Audio":
                    PodcastAuthorActivity.start(context, data.id);
                    break;
            }
        } else {
            boolean debug = AppConfig.isTest;
        }
    }

    /**
     * Copies the content behind a Uri into a chat_image folder, on external files when storage is
     * mounted and internal files otherwise, under the source's file name. Non-GIF files are then
     * decoded at reduced size and rewritten as JPEG at quality 80. It returns null when the folder
     * cannot be made, no usable name is found, no stream opens, or the image cannot be decoded.
     * I/O errors during the copy propagate.
     */
    public static File copyUriToFile(Context context, Uri uri) throws IOException {

        File filesDir = new File("mounted".equals(Environment.getExternalStorageState()) ?
                AppContext.AppContext.getExternalFilesDir(null) : AppContext.AppContext.getFilesDir(), "chat_image");

        if (!filesDir.exists() && !filesDir.mkdirs()) {
            return null;
        }

        String name = null;

        // Only content Uris are asked for a display name; a failing query is printed and the path
        // fallback below is used.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        // Fallback name: the text after the last separator in the Uri path.
        if (name == null) {
            name = uri.getPath();
            if (name != null) {
                int cut = name.lastIndexOf(File.separator);
                if (cut != -1) {
                    name = name.substring(cut + 1);
                }
            }
        }

        // Keeps only the last path component, so a name such as "a/../b.png" becomes "b.png" and
        // the target file sits directly in filesDir.
        if (name != null) {
            name = new File(name).getName();
        }

        // "." and ".." would name the folder itself or its parent, so these and empty names give
        // null.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return null;
        }

        InputStream in = context.getContentResolver().openInputStream(uri);

        if (in != null) {
            File file = null;
            final String prefix;
            final String suffix;
            // The split is at the last dot. For example, "photo.tar.png" gives prefix "photo.tar"
            // and suffix ".png"; a name with no dot gets suffix "".
            int cut = name.lastIndexOf(".");
            if (cut != -1) {
                prefix = name.substring(0, cut);
                suffix = name.substring(cut);
            } else {
                prefix = name;
                suffix = "";
            }

            String[] str = {prefix, suffix};

            // Appending the current millis keeps the prefix well above the three characters
            // createTempFile requires; with no directory argument the file goes in the system temp
            // directory.
            File tempFile = File.createTempFile(str[0] + System.currentTimeMillis(), str[1]);

            File cacheDirectory = new File(filesDir.getAbsolutePath());
            File cacheFile = new File(cacheDirectory, name);
            // The temp file and the target normally sit in different folders, so the else branch
            // replaces any existing file of the same name and moves the temp file there.
            boolean isRename = tempFile.equals(cacheFile);

            if (isRename) {
                file = tempFile;
            } else {
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                tempFile.renameTo(cacheFile);
                file = cacheFile;
            }

            // The stream is opened on the chosen file either way; if the rename did not happen,
            // this creates cacheFile, so the copy still ends up in filesDir. The copy runs in 4 KB
            // chunks until read returns -1.
            FileOutputStream out = new FileOutputStream(file);
            int read;
            byte[] buffer = new byte[4 * 1024];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();

            // GIF files are returned exactly as copied; every other name goes through decoding and
            // re-encoding, whatever its extension.
            if (!name.toLowerCase().endsWith(".gif")) {
                String fromPath = file.getAbsolutePath();
                Bitmap bitmap = null;
                if (TextUtils.isEmpty(fromPath) || !new File(fromPath).exists()) {
                    bitmap = null;
                } else {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // decode only the bounds to compute the sample size
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fromPath, opts);
                    // The sample size targets 720x1080. For example, a 3000x4000 image gives
                    // max(4, 3) = 4, so it decodes at 750x1000.
                    int sampleSize = calculateSampleSize(opts.outWidth, opts.outHeight, 720, 1080);
                    opts.inSampleSize = sampleSize;
                    opts.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(fromPath, opts);
                }

                if (bitmap != null) {
                    try {
                        FileOutputStream outputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        bitmap.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A file that BitmapFactory cannot decode is treated as a failure and null is
                    // returned, though the copied file remains on disk.
                    file = null;
                }
            }

            return file;
        } else {
            return null;
        }
    }

    /**
     * Reports a chat_send event unconditionally, then uploads the file as a multipart form with a
     * "file" part and a "hash" part holding the file's MD5. AvatarUploadObserver receives the
     * result together with the listener and the bound message. Parts come from a HashMap, so their
     * order follows the map's iteration order.
     */
    public static void uploadChatImage(File file, ChatMessage bindMessage, MessageSendListener listener) {
        {
            Report.Builder builder = new Report.Builder();
            builder.action = "chat_send";
            builder.actionParam = bindMessage.actionParam();
            NewsUtils.reportNewsEvent(builder.build());
        }
        ApiService apiService = ApiClient.createWebApi(ApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("file", file);
        // The type-dispatch loop below picks the part builder for whatever type getFileMD5
        // returns; a null hash becomes an empty form field.
        params.put("hash", Md5Util.getFileMD5(file));

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof File) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), (File) value);
                try {
                    // The file name is URL-encoded for the part's filename. UTF-8 is always
                    // available in Java, so the catch is not expected to run.
                    multipartBodyBuilder.addFormDataPart(key, URLEncoder.encode(((File) value).getName(), "UTF-8"), fileBody);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (value instanceof String) {
                // String values become plain fields with no filename and a text/plain body.
                multipartBodyBuilder.addFormDataPart(key, null, RequestBody.create(MediaType.parse("text/plain"), (String) value));
            } else if (value instanceof Integer) {
                multipartBodyBuilder.addFormDataPart(key, String.valueOf(value));
            } else if (value == null) {
                multipartBodyBuilder.addFormDataPart(key, "");
            } else {
                multipartBodyBuilder.addFormDataPart(key, value.toString());
            }
        }

        apiService.uploadChatImage(multipartBodyBuilder.build())
                .compose(NewsUtils::applyIoSchedulers)
                .subscribe(new AvatarUploadObserver(listener, bindMessage));
    }

    /**
     * Integer division, never below 1. For example, 1000x1500 against 720x1080 gives max(1, 1) =
     * 1, and 1500x2200 gives max(2, 2) = 2.
     */
    private static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = Math.max(1, Math.max(width / reqWidth, height / reqHeight));
        return sample;
    }

    /**
     * For each picked image, copies it locally, runs it through Luban compression into chat_luban,
     * and then, in the compression callback, stores a new outgoing message and uploads it. The
     * loop stops at the first image that cannot be copied, so images after it are not sent.
     */
    public static void uploadChatImages(ArrayList<Uri> images, UserInfo toUser) {
        Context context = AppContext.AppContext;
        for (Uri imageUri : images) {
            File file;
            try {
                file = copyUriToFile(context, imageUri);
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }

            if (file == null || !file.exists()) {
                break;
            }

            // Runs once per file Luban delivers. Each callback creates a message with status 1 and
            // the file path, inserts it, and uploads it with a RetryMessageListener, so rows
            // appear in the order compression finishes.
            FileCallback bmpFileCallback = bitMapFile -> {
                ChatMessage chatMessage = new ChatMessage(new UserInfo(AccountHelper.getInstance().userId), toUser, bitMapFile.getPath(), 2, true);
                chatMessage.setStatus(1);
                insertMessage(chatMessage);
                uploadChatImage(bitMapFile, chatMessage, new RetryMessageListener());
            };

            Luban.Builder lubanBuilder = Luban.with(AppContext.AppContext);
            lubanBuilder.load(file);
            // Luban's ignoreBy is in kilobytes, so files under 100 KB are passed through without
            // compression.
            lubanBuilder.ignoreBy(100);

            File cacheDir = new File("mounted".equals(Environment.getExternalStorageState()) ? AppContext.AppContext.getExternalFilesDir(null) : AppContext.AppContext.getFilesDir(), "chat_luban");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            lubanBuilder.setTargetDir(cacheDir.getPath());

            // compress everything except gifs
            lubanBuilder.filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
            lubanBuilder.setCompressListener(new FileCallbackWrapper(bmpFileCallback));

            // Each image is queued on AsyncTask.SERIAL_EXECUTOR, which runs one task at a time in
            // submission order.
            lubanBuilder.launch();
        }
    }

    /**
     * Queues a send on the shared executor. The message is marked status 1 and stored, inserted if
     * it has no localId yet or written back otherwise. A type 2 message whose content is a local
     * path is uploaded as an image; everything else goes to sendChatMessage with a report. A null
     * message or a missing recipient does nothing.
     */
    public static void sendMessageAsync(ChatMessage chatMessage) {
        if (chatMessage == null || chatMessage.getToUserInfo() == null) return;
        TaskExecutor.getInstance().executor.execute(() -> {
            chatMessage.setStatus(1);
            if (chatMessage.getLocalId() == 0) {
                insertMessage(chatMessage);
            } else {
                saveMessage(chatMessage);
            }

            // For type 2 the content is read as a file path. Content starting with "http" skips
            // the upload and falls through to sendChatMessage.
            if (chatMessage.getType() == 2) {
                String picPath = chatMessage.getContent();
                if (picPath != null && !picPath.startsWith("http")) {
                    File picFile = new File(picPath);
                    if (picFile.exists()) {
                        uploadChatImage(picFile, chatMessage, new DefaultMessageSendListener());
                    } else {
                        // The local file is gone, so the message gets status 2 and is saved
                        // without any network call.
                        chatMessage.setStatus(2);
                        AppHelper.saveMessage(chatMessage);
                    }
                    return;
                }
            }
            sendChatMessage(chatMessage, true);
        });

    }

    /**
     * Shows the dialog only when the app is in the foreground, the current activity is a
     * ChatActivity whose userId equals the message recipient, and that activity is not finishing;
     * otherwise it does nothing. A text id of 0 leaves out that button.
     */
    public static void showChatDialog(String messageText, @NonNull ChatMessage chatMessage, @StringRes int positiveTextResId, DialogInterface.OnClickListener listener, @StringRes int negativeTextResId, DialogInterface.OnClickListener negativeListener) {
        Activity activity = ForegroundDetector.getInstance(AppContext.AppContext).getCurrentActivity();
        if (ForegroundDetector.getInstance(AppContext.AppContext).isForeground
                && activity instanceof ChatActivity) {

            String pageUserId = ((ChatActivity) activity).userId;
            if (chatMessage.getToUserInfo() != null && TextUtils.equals(chatMessage.getToUserInfo().getUserId(), pageUserId) && !activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(messageText);
                if (positiveTextResId != 0) {
                    builder.setPositiveButton(positiveTextResId, listener);
                }
                if (negativeTextResId != 0) {
                    builder.setNegativeButton(negativeTextResId, negativeListener);
                }

                builder.show();
            }
        }
    }

    /**
     * The two ternaries choose the same key, so the count read is the one written. The value never
     * drops below 0: for example, 3 becomes 2 and 0 stays 0. apply() writes asynchronously.
     */
    public static void decrementBadgeCount(boolean isFromChat) {
        int badgeCount = CachePrefs.getBadgePrefs().getInt(isFromChat ? "badge_count_of_reply" : "badge_count_of_push", 0);
        CachePrefs.getBadgePrefs().edit()
                .putInt(!isFromChat ? "badge_count_of_push" : "badge_count_of_reply",
                        badgeCount > 0 ? badgeCount - 1 : 0)
                .apply();
    }

    /**
     * Returns each query parameter name with its first value. A null Uri gives an immutable empty
     * map; otherwise the result is a new HashMap. For example, "a=1&b&a=2" gives a->"1" and b->"",
     * because getQueryParameter returns the first match and "" for a name without "=".
     */
    @NonNull
    public static Map<String, String> parseQueryParams(Uri uri) {
        if (uri == null) {
            return Collections.emptyMap();
        }
        Map<String, String> queryParamMap = new HashMap<>();

        String query = uri.getEncodedQuery();
        final Set<String> nameSet;
        if (query == null) {
            nameSet = Collections.emptySet();
        } else {
            Set<String> names = new LinkedHashSet<>();
            int start = 0;
            do {
                // Each pass handles one name or name=value pair, ending at the next "&" or at the
                // end of the query.
                int next = query.indexOf('&', start);
                int end = (next == -1) ? query.length() : next;

                int separator = query.indexOf('=', start);
                // An "=" beyond this pair's end belongs to a later pair, so the whole pair is
                // taken as the name.
                if (separator > end || separator == -1) {
                    separator = end;
                }

                String name = query.substring(start, separator);
                try {
                    // Names are decoded with URLDecoder, which also turns "+" into a space; the
                    // LinkedHashSet drops repeated names and keeps first-seen order.
                    names.add(URLDecoder.decode(name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Skips past the "&". A trailing "&" makes start equal the length and ends the
                // loop, so no empty name is added for it.
                start = end + 1;
            } while (start < query.length());
            nameSet = Collections.unmodifiableSet(names);
        }
        for (String key : nameSet) {
            String value = uri.getQueryParameter(key);
            queryParamMap.put(key, value);
        }
        return queryParamMap;
    }


    public static boolean isEmail(String email) {
        // The whole string must match the platform email pattern; a null argument throws rather
        // than returning false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Created lazily by the first writeEncryptedFile or decrypt call and reused by every later
     * call. Each is initialised only once, so a key passed on a later call is not applied.
     */
    public static Cipher encryptCipher;
    public static Cipher decryptCipher;

    /**
     * Reads from a private preferences file and returns null when the key was never stored.
     */
    public static String getKeyValue(String keyName) {
        SharedPreferences sharedPreferences = AppContext.AppContext.getSharedPreferences("com.africanews.key", Context.MODE_PRIVATE);
        return sharedPreferences.getString(keyName, null);

    }

    /**
     * AES/CBC/PKCS5Padding decryption with a constant IV, the same one writeEncryptedFile uses, so
     * files it writes can be read back. The key must be 16, 24 or 32 bytes or init throws. Setup
     * errors propagate, but a failed doFinal (wrong key or bad padding) returns an empty array.
     */
    public static byte[] decrypt(byte[] contentKey, byte[] encrypted) throws Exception {
        if (decryptCipher == null) {
            SecretKeySpec skeySpec = new SecretKeySpec(contentKey, "AES");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("abcdefghijk1mnop"
                    .getBytes());
            decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        }
        byte[] original = new byte[0];
        try {
            // doFinal returns the cipher to its initialised state, so the shared cipher can
            // decrypt again on the next call.
            original = decryptCipher.doFinal(encrypted);
        } catch (Exception e) {
            //
        }
        return original;
    }

    /**
     * Treats size as kilobytes and shows megabytes rounded up to two decimals, with trailing zeros
     * dropped. For example, 1024 gives "1MB", 1536 gives "1.5MB", and 1000 gives ceil(97.66)/100 =
     * 0.98, so "0.98MB". Negative sizes give "0MB".
     */
    public static String formatMegabytes(float size) {
        if (size < 0) {
            return "0MB";
        } else {
            float dd = (float) (Math.ceil(size / 1024f * 100f) / 100.0);
            BigDecimal bd = new BigDecimal(String.format(Locale.US, "%.2f", dd));
            return bd.stripTrailingZeros().toPlainString() + "MB";
        }
    }

    /**
     * Divides by 1024 step by step and formats the first unit under 1024 with two decimals,
     * rounding half up. For example, 2048 gives "2.00KB" and 5242880 gives "5.00MB". Anything
     * below 1024 bytes returns "0K".
     */
    public static String formatBytes(double size) {
        double gbytes = size / 1024;
        if (gbytes < 1) {
            return "0K";
        }

        double mbytes = gbytes / 1024;
        if (mbytes < 1) {
            return new BigDecimal(Double.toString(gbytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double tbytes = mbytes / 1024;
        if (tbytes < 1) {
            return new BigDecimal(Double.toString(mbytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double pbytes = tbytes / 1024;
        if (pbytes < 1) {
            return new BigDecimal(Double.toString(tbytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        // The last branch builds the BigDecimal from the double directly rather than through its
        // string form, and the units stop at "TB".
        return new BigDecimal(pbytes)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * Recursively adds up file lengths. listFiles returns null for a plain file or an unreadable
     * folder, so those add 0; passing a single file returns 0, not its length. Any exception is
     * printed and the partial sum is returned.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList == null) return size;
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex digits, or the
     * input unchanged if MD5 is unavailable.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(string.getBytes());
            hash = digest.digest();

        } catch (Exception ex) {
            return string;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte aHash : hash) {
            // Masking with 0xFF turns a negative byte into 0-255, so -1 becomes "ff"; the loop
            // pads one-digit results, so 10 becomes "0a".
            String hexStr = Integer.toHexString(aHash & 0xFF);
            while (hexStr.length() < 2) {
                hexStr = "0" + hexStr;
            }
            hex.append(hexStr);
        }
        return hex.toString();
    }

    /**
     * Encrypts the UTF-8 bytes of time with the key from ReportConfig and overwrites filePath with
     * the ciphertext; readEncryptedFile reverses it. A null key means nothing is written. If
     * encryption fails, the content stays empty and an empty file is still written. Write errors
     * are logged with their stack trace, and all other exceptions are dropped.
     */
    public static void writeEncryptedFile(String filePath, String time) {
        byte[] sysKey = ReportConfig.encryptionKey;
        if (sysKey == null) return;
        try {
            if (encryptCipher == null) {
                SecretKeySpec skeySpec = new SecretKeySpec(sysKey, "AES");
                encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec("abcdefghijk1mnop"
                        .getBytes());
                encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            }

            // encrypt the content and write it to the file
            byte[] content = new byte[0];
            try {
                content = encryptCipher.doFinal((time).getBytes("UTF-8"));
            } catch (Exception e) {
                //
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                fos.write(content);
            } catch (Exception e) {
                String s = Log.getStackTraceString(e);
                Logger.instance.log(s);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        //
                    }
                }
            }
        } catch (Exception e) {
            //
        }
    }

    /**
     * Returns the decrypted contents of a file written by writeEncryptedFile, or "" when the file
     * is missing, cannot be read, or fails to decrypt. A null key makes SecretKeySpec throw, which
     * is caught here and also gives "".
     */
    public static String readEncryptedFile(File file) {
        if (!file.exists()) {
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // available() on a local file stream gives the bytes left to read, and one read call
            // is made into a buffer of that size.
            byte[] b = new byte[fis.available()];
            fis.read(b);
            return new String(decrypt(ReportConfig.encryptionKey, b));
        } catch (Exception e) {
            //
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    //
                }
            }
        }
        return "";
    }

    /**
     * Generates a random 128-bit AES key, which is 16 bytes, as 32 uppercase hex digits; single
     * digits are padded, so 0x0A becomes "0A". hexToBytes turns the result back into the 16 key
     * bytes.
     */
    public static String generateAesKeyHex() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);

        byte[] keyBytes = keyGen.generateKey().getEncoded();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keyBytes.length; i++) {
            String strHex = Integer.toHexString(keyBytes[i] & 0xFF);
            if (strHex.length() == 1) {
                strHex = "0" + strHex;
            }
            sb.append(strHex.toUpperCase());
        }
        return sb.toString();
    }


    /**
     * Returns the host Uri.parse finds. If there is none, as with a string lacking a scheme, it
     * returns the text before the first "/", or before "?" when there is no "/". For example,
     * "abc/def" gives "abc" and "abc?x=1" gives "abc". Null or empty input is returned as is, and
     * a string starting with "/" is returned whole.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }

        int end = url.indexOf("/");
        if (end < 0) {
            end = url.indexOf("?");
        }
        return end > 0 ? url.substring(0, end) : url;
    }

    /**
     * Reads a long system property by calling the platform's hidden SystemProperties.getLong
     * through reflection, returning def on any failure. Method.invoke wraps exceptions thrown
     * inside getLong in InvocationTargetException, so those also give def. An
     * IllegalArgumentException is rethrown only when it comes from the reflective call itself.
     */
    public static Long getSystemPropertyLong(Context context,
                                             String key, long def) throws IllegalArgumentException {
        Long ret;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl
                    .loadClass("android.os.SystemProperties");
            // 参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = Long.TYPE;
            Method get = SystemProperties.getMethod("getLong", typeArgs);
            // 参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Long(def);
            // getLong is static, so invoke ignores the receiver argument.
            ret = (Long) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iae) {
            throw iae;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * 背景启动activity 是否被运行
     */
    public static boolean isBackgroundStartAllowed(Context context) {
        // Reads the hidden OP_BACKGROUND_START_ACTIVITY op code through reflection and asks
        // AppOpsManager.checkOpNoThrow about it for this package. It returns true only for
        // MODE_ALLOWED; if the field or method is missing on the running platform, it returns
        // false. Outside a binder call, Binder.getCallingUid returns this process's own uid.
        final String AppOpsManagerName = "android.app.AppOpsManager";
        int op = -1;
        try {
            Class c = Class.forName(AppOpsManagerName);
            Method checkOp = c.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Field opField = c.getDeclaredField("OP_BACKGROUND_START_ACTIVITY");
            op = (Integer) opField.get(Integer.class);
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int ret = (Integer) checkOp.invoke(mAppOps, op, Binder.getCallingUid(), context.getPackageName());
            if (ret == AppOpsManager.MODE_ALLOWED) {
                return true;
            } else {
                return false;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On API 26 and above, creates the "badge" channel with badges enabled, then builds an empty
     * notification on it. On devices where the NewsUtils vendor check passes, it sets the message
     * count on the notification's extra field through reflection. It returns true whenever a
     * NotificationManager exists, even if the reflective call fails.
     */
    public static boolean setNotificationBadge(int count, Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) return false;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists does not change its badge setting, so
            // setShowBadge takes effect only on first creation.
            NotificationChannel mChannel = new NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Notification notification = new NotificationCompat.Builder(context, "badge")
                .setChannelId("badge")
                .build();

        if (NewsUtils.isXiaomi()) {
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Picks a launcher-specific badge mechanism by matching substrings of the lowercased
     * manufacturer, in order; the first match wins. Each branch returns true only once its
     * provider call or broadcast was issued without an exception. A negative count or a null
     * context returns false at once.
     */
    public static boolean setBadgeCount(int param, Context context) {
        boolean result;
        if (param < 0 || context == null) {
            return false;
        }

        String manufacturer = NewsUtils.getManufacturer().toLowerCase();
        // First branch: calls a launcher content provider method with the package, the launch
        // class and the count; it needs a launch class and reports true as soon as the call
        // returns.
        if (manufacturer.contains("honor") || manufacturer.contains("huawei")) {
            result = false;
            try {
                String launchClassName = getLauncherClassName(context);
                if (!TextUtils.isEmpty(launchClassName)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("package", context.getPackageName());
                    bundle.putString("class", launchClassName);
                    bundle.putInt("badgenumber", param);
                    Uri uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                    context.getContentResolver().call(uri, "change_badge", null, bundle);
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } else if (NewsUtils.getManufacturer().toLowerCase().contains("htc")) {
            try {
                ComponentName componentName = getLaunchComponent(context);
                if (null != componentName) {
                    Intent intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");

                    String shortClassName = componentName.flattenToShortString();
                    intent.putExtra("com.htc.launcher.extra.COMPONENT", shortClassName);
                    intent.putExtra("com.htc.launcher.extra.COUNT", param);
                    context.sendBroadcast(intent);

                    intent = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
                    intent.putExtra("packagename", componentName.getPackageName());
                    intent.putExtra("count", param);
                    context.sendBroadcast(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (NewsUtils.getManufacturer().toLowerCase().contains("vivo")) {
            try {
                String launchClassName = getLauncherClassName(context);
                if (!TextUtils.isEmpty(launchClassName)) {
                    Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                    intent.putExtra("packageName", context.getPackageName());
                    intent.putExtra("className", launchClassName);
                    intent.putExtra("notificationNum", param);
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent.addFlags(0x01000000);
                    }
                    context.sendBroadcast(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (NewsUtils.getManufacturer().toLowerCase().contains("oppo")) {
            boolean HaveSet = false;
            try {
                Bundle localBundle = new Bundle();
                localBundle.putInt("app_badge_count", param);
                Uri localUri = Uri.parse("content://com.android.badge/badge");
                context.getContentResolver().call(localUri, "setAppBadgeCount", String.valueOf(param), localBundle);
                HaveSet = true;
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            if (!HaveSet) {
                try {
                    Intent localIntent = new Intent("com.oppo.unsettledevent");
                    localIntent.putExtra("packageName", context.getPackageName());
                    localIntent.putExtra("number", param);
                    localIntent.putExtra("upgradeNumber", param);
                    List localList1 = context.getPackageManager().queryBroadcastReceivers(localIntent, 0);
                    if ((localList1 != null) && (localList1.size() > 0)) {
                        context.sendBroadcast(localIntent);
                    } else {
                        Bundle localbundles = new Bundle();
                        localbundles.putInt("app_badge_count", param);
                        context.getContentResolver()
                                .call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, localbundles);
                    }
                    HaveSet = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return HaveSet;
        } else if (NewsUtils.getManufacturer().toLowerCase().contains("lenovo")){
            boolean HaveSet = false;
            try {
                Bundle localBundle = new Bundle();
                ArrayList localList2 = new ArrayList();
                localBundle.putStringArrayList("app_shortcut_custom_id", localList2);
                localBundle.putInt("app_badge_count", param);
                Uri localUri = Uri.parse("content://com.android.badge/badge");
                if (context.getContentResolver().call(localUri, "setAppBadgeCount", null, localBundle) != null) {
                    HaveSet = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return HaveSet;
        } else {
            // This manufacturer gets false with no attempt; every unmatched manufacturer gets the
            // generic BADGE_COUNT_UPDATE broadcast below.
            if (NewsUtils.getManufacturer().toLowerCase().contains("sony")) {
                return false;
            } else {
                try {
                    String className = getLauncherClassName(context);
                    if (!TextUtils.isEmpty(className)) {
                        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                        intent.putExtra("badge_count", param);
                        intent.putExtra("badge_count_package_name", context.getPackageName());
                        intent.putExtra("badge_count_class_name", className);
                        context.sendBroadcast(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the generic path finds no launch class or throws.
        return false;
    }

    /**
     * Returns "" rather than null when the package has no launcher entry.
     */
    public static String getLauncherClassName(Context context) {
        ComponentName componentName = getLaunchComponent(context);
        return null == componentName ? "" : componentName.getClassName();
    }

    /**
     * Returns null when the package manager has no launch intent for this package.
     */
    public static ComponentName getLaunchComponent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (null != intent) {
            ComponentName launchComponent = intent.getComponent();
            return launchComponent;
        } else {
            return null;
        }
    }

    /**
     * Clears the launcher badge to 0, using the notification path on devices that pass the vendor
     * check and setBadgeCount everywhere else.
     */
    public static void refreshBadge(Context context) {
        if (NewsUtils.isXiaomi()) {
            setNotificationBadge(0, context);
        } else {
            setBadgeCount(0, context);
        }
    }

    /**
     * Zeroes only the counter selected by isFromChat; getTotalBadgeCount still adds in the other
     * one.
     */
    public static void resetBadgeCount(boolean isFromChat) {
        CachePrefs.getBadgePrefs().edit()
                .putInt(isFromChat ? "badge_count_of_reply" : "badge_count_of_push", 0)
                .apply();
    }

    /**
     * Keys that were never written count as 0.
     */
    public static int getTotalBadgeCount() {
        int pushBadgeCount = CachePrefs.getBadgePrefs().getInt("badge_count_of_push", 0);
        int replyBadgeCount = CachePrefs.getBadgePrefs().getInt("badge_count_of_reply", 0);
        return pushBadgeCount + replyBadgeCount;
    }

    /**
     * Walks the view tree breadth first. The root itself is never returned, and only descendants
     * with an id are collected, though ViewGroups without an id are still walked. A non-ViewGroup
     * root gives an empty list.
     */
    public static List<View> getAllChildViews(View root) {
        ArrayList<View> result = new ArrayList<>();
        if (root == null) {
            return result;
        }
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            LinkedList<ViewGroup> linkedList = new LinkedList<>();
            linkedList.add(viewGroup);
            ViewGroup temp = null;
            View childView = null;
            while (!linkedList.isEmpty()) {
                temp = linkedList.removeFirst();
                for (int i = 0; i < temp.getChildCount(); i++) {
                    childView = temp.getChildAt(i);
                    if (childView instanceof ViewGroup) {
                        // Queuing each child ViewGroup at the back makes the walk level by level.
                        linkedList.addLast((ViewGroup) temp.getChildAt(i));
                    }
                    if (childView.getId()!=View.NO_ID){
                        result.add(childView);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Opens the screen for an article by its type: 0-3, 7 and 11 go to NewsDetailActivity with id,
     * like count and the article; 9 and 10 go to the podcast page; 6 goes to the first video's
     * related page and does nothing without videos. 15, 16, 150, 7000 and 7002 go to the micro
     * blog detail, and 6000 to the vote detail, which needs voteVO to be set. Other types and a
     * null article open nothing.
     */
    public static void openArticle(Activity activity, ListArticle listArticle) {
        if(listArticle == null){
            return;
        }
        switch (listArticle.getType()){
            case 3:
            case 2:
            case 1:
            case 0: {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", listArticle.id); //id
                intent.putExtra("key_like_number", listArticle.likeNum);
                intent.putExtra("article", listArticle);
                activity.startActivity(intent);
            }
            break;
            case 9:
            case 10:
                PodcastDetailActivity.launch(activity, listArticle.id);
                break;
            case 11:{
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", listArticle.id); //id
                intent.putExtra("key_like_number", listArticle.likeNum);
                intent.putExtra("article", listArticle);
                activity.startActivity(intent);
            }
            break;
            case 7:
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("key_news_id", listArticle.id); //id
                intent.putExtra("key_like_number", listArticle.likeNum);
                intent.putExtra("article", listArticle);
                activity.startActivity(intent);
                break;
            case 6:
                if (listArticle.videos != null && listArticle.videos.size() > 0) {
                    RelatedVideoActivity.start(activity, listArticle.videos.get(0).id, null);
                }
                break;
            case 15:
                MicroBlogDetailActivity.launch(activity, "", listArticle.getId(), false);
                break;
            case 16:
                MicroBlogDetailActivity.launch(activity, "", listArticle.getId(), false);
                break;
            case 150:
                MicroBlogDetailActivity.launch(activity, "", listArticle.getId(), false);
                break;
            case 6000:
                VoteDetailActivity.start(activity, listArticle.voteVO.getId(), false);
                break;
            case 7000:
                MicroBlogDetailActivity.launch(activity, "", listArticle.getId(), false);
                break;
            case 7002:{
                MicroBlogDetailActivity.launch(activity, "", listArticle.getId(), false);
            }
            break;
        }
    }

    /**
     * Only type 1 yields a URL: the thumbnail when isThumb is set and it is non-empty, else the
     * webp URL, else originUrl, which may itself be null. Other types and a null blog give "".
     */
    public static String getMicroBlogUrl(MicroBlog microBlog, boolean isThumb) {
        if (microBlog == null) {
            return "";
        }
        if (microBlog.type == 1) {
            if (isThumb && !TextUtils.isEmpty(microBlog.thumbnail)) {
                return microBlog.thumbnail;
            } else if (!TextUtils.isEmpty(microBlog.webpUrl)) {
                return microBlog.webpUrl;
            } else {
                return microBlog.originUrl;
            }
        }
        return "";
    }

    public static void openFollowPage(Context context, FollowLabelData labelData) {
        // A one-slot array holding null makes both tab ids null in the varargs overload.
        openFollowPage(context, labelData, new String[1]);
    }

    /**
     * Wraps an audio item in a ListArticle flagged isAudio and copies its id, title and cover URLs
     * across.
     */
    public static ListArticle audioToArticle(AudioVO mAudioVO) {
        ListArticle listArticle = new ListArticle();
        listArticle.audioVO = mAudioVO;
        listArticle.isAudio = true;
        listArticle.id = mAudioVO.id;
        listArticle.title = mAudioVO.title;
        listArticle.imgUrls = mAudioVO.coverUrls;
        return listArticle;
    }

    /**
     * Turns each hash tag's start and length range into a coloured clickable link and returns the
     * builder as the text. A tag without a colour uses the default literal, and a malformed colour
     * string makes Color.parseColor throw. The shared link movement method is attached only when
     * there is at least one tag. A null tag list returns content unchanged.
     */
    public static CharSequence highlightHashTags(Context context, TextView textView, CharSequence content, List<HashTag> hashTags, String details, String title, String usefor) {
        if (hashTags == null) {
            return content;
        }
        ClickableTextBuilder builder = new ClickableTextBuilder(content);
        int extractTagColor;
        for (HashTag hashTag : hashTags) {
            String color = hashTag.getColor();
            if (color == null) {
                color = "#493de8";
            }
            extractTagColor = Color.parseColor(color);
            builder.addLink(hashTag.getStart(), hashTag.getLength(),
                    extractTagColor, new HashTagClickHandler(usefor, title, details, hashTag, context));
        }
        if (hashTags.size() > 0) {
            if (null == ClickableLinkMovementMethod.instance) {
                // One ClickableLinkMovementMethod is created lazily and shared by every TextView
                // that gets hash tag links.
                ClickableLinkMovementMethod.instance = new ClickableLinkMovementMethod();
            }
            textView.setMovementMethod(ClickableLinkMovementMethod.instance);
        }
        return builder;
    }
    /**
     * Works like highlightHashTags, but the tag whose id equals tagId is still coloured while
     * addLink receives a null handler for it; every other tag gets a HashTagWithTitleClickHandler
     * that also carries tagId.
     */
    public static CharSequence highlightHashTagsWithUserId(Context context, String tagId, TextView textView, CharSequence content, List<HashTag> hashTags, String details, String title, String usefor) {
        if (hashTags == null) {
            return content;
        }
        ClickableTextBuilder builder = new ClickableTextBuilder(content);
        int extractTagColor;
        for (HashTag hashTag : hashTags) {
            String color = hashTag.getColor();
            if (color == null) {
                color = "#493de8";
            }
            extractTagColor = Color.parseColor(color);
            HashTagWithTitleClickHandler item = null;
            if(!TextUtils.equals(tagId, hashTag.getId())){
                item = new HashTagWithTitleClickHandler(usefor, tagId, title, details, hashTag, context);
            }
            builder.addLink(hashTag.getStart(), hashTag.getLength(),
                    extractTagColor, item);
        }
        if (hashTags.size() > 0) {
            if (null == ClickableLinkMovementMethod.instance) {
                ClickableLinkMovementMethod.instance = new ClickableLinkMovementMethod();
            }
            textView.setMovementMethod(ClickableLinkMovementMethod.instance);
        }
        return builder;
    }

    /**
     * Puts the subtitle in front of the item text as a rounded, coloured label followed by one
     * space; an empty subtitle returns itemText unchanged.
     */
    public static CharSequence appendSubTitle(ListArticle data, CharSequence itemText) {
        String subTitle = data.getSubTitle();
        if(TextUtils.isEmpty(subTitle)){
            return itemText;
        }
        SpannableStringBuilder finalBuilder = new SpannableStringBuilder();
        TextSizeRoundSpan span = new TextSizeRoundSpan(
                Color.parseColor("#ffeff1"),
                NewsUtils.dpToPx(App.getContext(), 4),
                Color.parseColor("#ff3a4f"),
                NewsUtils.spToPx(AppContext.AppContext, 10.0F));
        // Padding is 5 dp across and 4 dp up and down, converted to pixels for the current
        // display.
        span.paddingY = NewsUtils.dpToPx(AppContext.AppContext, 4);
        span.paddingX = NewsUtils.dpToPx(AppContext.AppContext, 5);
        SpannableString titleSpan = new SpannableString(subTitle);
        // The span covers only the subtitle; with an exclusive end, the space and item text
        // appended after it are not styled.
        titleSpan.setSpan(span,0,subTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        finalBuilder.append(titleSpan).append(" ").append(itemText);
        return finalBuilder;
    }



    /**
     * Reads the install referrer string as a query by prefixing the home share URL, so
     * parseQueryParams can split it. A "link" value is opened through the UI router 100 ms later
     * on the main thread, and a source value sets the channel in both channel holders. Afterwards
     * the get_refer_enabled flag is cleared. An empty referrer does nothing.
     */
    public static void handleReferrer(com.android.installreferrer.api.ReferrerDetails referrerDetails) {
        String query = referrerDetails.getInstallReferrer();
        if (!TextUtils.isEmpty(query)) {
            String id = null;
            String sours = null;
            try {
                String shareUrL = AppConfig.homeUrl + "/share?" + query;
                Map<String, String> queryParams = parseQueryParams(Uri.parse(shareUrL));
                String link = queryParams.get("link");
                // getQueryParameter has already decoded once, so this decodes a second time. For
                // example, "%252F" becomes "%2F" and then "/".
                id = TextUtils.isEmpty(link) ? null : URLDecoder.decode(link, "UTF-8");
                if (!TextUtils.isEmpty(id)) {
                    String finalId = id;
                    ThreadHelper.postMainDelayed(() -> {
                        UIRouter router = NewsUtils.getService(UIBusService.class);
                        if (router != null) {
                            router.openUri(finalId, null);
                        }
                    }, 100L);
                }
                sours = queryParams.get("transsnet_source");
                if (sours != null) {
                    Sprite.getInstance().setChannel(sours);
                    ChannelInfo.setChannel(sours);
                }
                // The flag is cleared only when every step above succeeded; an exception skips it.
                CachePrefs.getNewsPrefs().edit().putBoolean("get_refer_enabled", false).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            {
                // The report is sent even after a parse failure, carrying whatever id and source
                // were set before the exception, plus the referrer click and install-begin
                // timestamps.
                Report.Builder builder = new Report.Builder();
                builder.refer = "receiver_refer";
                builder.actionParam = sours;
                builder.itemId = id;
                builder.progress = String.valueOf(referrerDetails.getReferrerClickTimestampSeconds());
                builder.channelId = referrerDetails.getGooglePlayInstantParam() ? "1" : "0";
                builder.intervalTime = referrerDetails.getInstallBeginTimestampSeconds();
                NewsUtils.reportNewsEvent(builder.build());
            }
        }
    }

    public static StringBuilder toStringBuilder(String url) {
        return new StringBuilder(url);
    }
}
