/*
 * Turns a Firebase Cloud Messaging broadcast into a PushMessage and passes it, as JSON, to the
 * target intent service. onReceive first drops the broadcast if push is self-destroying,
 * initialises PushManager, and accepts only the RECEIVE and REGISTRATION actions. It then copies
 * each string extra into a field, turning numeric ones into ints. A message without a positive id,
 * a positive type and a package id is dropped. For a valid message it stops an ordered broadcast,
 * records receipt with Tracker and starts the service with service type "channel_message".
 */
package com.transsion.push.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.transsion.push.PushManager;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

import app.lib.data.json.codec.util.MediaTrackUtils;
import app.util3.AppContextHolder;
import app.sdk.push.util.NotifyUtils;

/**
 * This class handles incoming Firebase messages and hands them to the target intent service.
 */
public class FCMMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked before PushManager init, so a self-destroying push does no setup at all.
        if (NotifyUtils.isSelfDestroying()) {
            PushLogUtils.LOG.warn("push self-destroying");
            return;
        }
        // Runs for every broadcast past the self-destroy check, including ones dropped just below
        // for a missing extras bundle or a wrong action.
        PushManager.getInstance().init(context.getApplicationContext());
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        boolean isFcmMessage = "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()) ||
                "com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction());

        if (!isFcmMessage) {
            return;
        }

        Bundle bundle = intent.getExtras();
        PushMessage message = new PushMessage();

        String messageId = bundle.getString("tcm_msg_id");
        // message id, -1 when missing or not a number
        long id = -1L;
        if (!TextUtils.isEmpty(messageId)) {
            try {
                // A value such as "12a" throws NumberFormatException, which is caught and printed,
                // so the id stays -1 and the message later fails the validity check.
                id = Long.valueOf(messageId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        message.messageId = id;
        // type
        message.type = NotifyUtils.parseInt(bundle.getString("tcm_msg_type"));
        // pkgId
        message.pkgId = bundle.getString("tcm_msg_pkg");
        // package name
        message.packageName = bundle.getString("tcm_msg_pkgname");
        // rpkg
        try {
            // rpkg is the receiving app's own package name; any exception from the context holder
            // leaves it as an empty string instead.
            message.rpkg = AppContextHolder.getAppContext().getPackageName();
        } catch (Exception e) {
            message.rpkg = "";
        }
        // noti type
        message.notiType = NotifyUtils.parseInt(bundle.getString("noti_type"));
        // noti ex type
        int notiExType = NotifyUtils.parseInt(bundle.getString("noti_ex_type"));
        // Zero and negative values become 1: a parsed 0 yields 1, while 3 stays 3.
        message.notiExType = notiExType <= 0 ? 1 : notiExType;
        // noti title
        message.notiTitle = bundle.getString("noti_title");
        // noti des
        message.notiDes = bundle.getString("noti_desc");
        // noti img
        message.notiImg = bundle.getString("noti_img");
        // noti icon
        message.notiIcon = bundle.getString("noti_icon");
        // noti btn
        message.notiBtn = bundle.getString("noti_btn");
        // noti ex img
        message.notiImgEx = bundle.getString("noti_img_ex");
        // noti ex title
        message.notiTitleEx = bundle.getString("noti_title_ex");
        // noti ex txt
        message.notiTxtEx = bundle.getString("noti_txt_ex");
        // open type
        message.notiOpenType = NotifyUtils.parseInt(bundle.getString("noti_open_type"));
        // open content
        message.notiOpenContent = bundle.getString("noti_open_content");
        // trans data
        String transData = bundle.getString("trans_data");
        // The payload arrives Base64-encoded and is decoded into bytes, then into a String using
        // the platform default charset; a missing or empty extra stores null rather than an empty
        // string.
        message.transData = TextUtils.isEmpty(transData) ? null : new String(Base64.decode(transData, Base64.DEFAULT));
        // timestamp
        message.timeStamp = bundle.getString("tcm_msg_timestamp");
        // small icon
        message.notiSmallIcon = bundle.getString("noti_small_icon");
        // display policy
        message.displayPolicy = NotifyUtils.parseInt(bundle.getString("display_policy"));
        // app name
        message.appName = bundle.getString("app_name");
        // layout style id
        message.layoutStyleId = NotifyUtils.parseInt(bundle.getString("noti_layout_id"));
        // channel id
        message.channelId = bundle.getString("noti_channel_id");
        // small icon color
        message.iconColor = bundle.getString("noti_small_icon_color");
        // imp url list
        message.impUrlList = bundle.getString("noti_imp_urls");
        // click url list
        message.clickUrlList = bundle.getString("noti_click_urls");
        // is show heads up
        message.isHeadsUp = NotifyUtils.parseInt(bundle.getString("noti_is_headsup"));

        PushLogUtils.LOG.log("Receiving FCM messages packageName:" + context.getPackageName() + "  " + message);

        // The id must be above zero, so the -1 left for a missing or unparsable id fails here, as
        // does a type of 0 or less or an empty package id.
        boolean paramsLegal = ((message.messageId > 0) && (message.type > 0) && (!TextUtils.isEmpty(message.pkgId)));

        if (!paramsLegal) {
            // An invalid message still gets RESULT_OK but is not aborted, so other receivers of an
            // ordered broadcast still see it.
            if (isOrderedBroadcast())
                setResultCode(Activity.RESULT_OK);
            return;
        }

        if (isOrderedBroadcast()) {
            // Aborting keeps lower-priority receivers from handling a message this receiver has
            // taken; both calls are guarded because they apply only to ordered broadcasts.
            abortBroadcast();
            setResultCode(Activity.RESULT_OK);
        }

        // Receipt is recorded before the hand-off, with the raw timestamp string and the fixed
        // values "all" and 0.
        Tracker.getInstance().trackMessage(message.messageId, message.type, message.timeStamp, "all", 0);
        Bundle data = new Bundle();
        data.putString("message", MediaTrackUtils.toJson(message));
        data.putString("service_type", "channel_message");
        ServiceUtils.startTargetIntentService(context.getApplicationContext(), data);
    }
}
