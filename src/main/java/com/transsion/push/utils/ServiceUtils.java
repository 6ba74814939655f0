package com.transsion.push.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.transsion.push.service.PushService;

/**
 * Hands push work ("service_type" in the bundle) to the app's push service.
 */
public class ServiceUtils {
    public static final String ACTION_PUSH_SERVICE = "tpush.intent.action.PUSH_SERVICE";

    public static void startTargetIntentService(Context context, Bundle data) {
        try {
            Intent intent = new Intent(ACTION_PUSH_SERVICE);
            intent.setClass(context, PushService.class);
            intent.putExtras(data);
            context.startService(intent);
        } catch (Exception e) {
            PushLogUtils.LOG.error(e);
        }
    }
}
