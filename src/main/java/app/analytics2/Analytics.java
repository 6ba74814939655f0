/*
 * Central entry point for event reporting: start stores the SDK version, debug flag and context,
 * registers the app id and calls init, which builds the single Analytics instance, its
 * EventSender, a connectivity receiver and a delayed device report. onEvent validates the app id
 * and name, buffers events in pendingEvents while reporting is off and the screen is on, starts a
 * new session when the send interval has lapsed, and then hands events to EventSender, which
 * queues them on the StatsWorker handler. sendHeartbeat schedules a delayed flush message on that
 * handler and is driven by an idle handler and by network changes.
 */
package app.analytics2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.GlobalConfig;
import app.device.DeviceUtils;
import app.report2.ErrorCodeRegistry;
import app.report2.JsonParams;
import app.report2.ReportConfig;
import app.service2.DeviceIds;
import app.util3.AppContextHolder;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class Analytics {
    /**
     * Monitor for creating instance and for adding to, replaying and clearing pendingEvents.
     */
    public static final Object lock = new Object();
    public static Listener listener = new Listener() {};

    public static Analytics instance;

    /**
     * Events received while ReportConfig.enabled is false and the screen is on; the next onEvent
     * call that reaches the sender replays them and clears the list.
     */
    public ArrayList<PendingEvent> pendingEvents = new ArrayList<>();

    public static Analytics init(int appId) {
        // The app id must have at least four characters in decimal form: 123 is rejected and 1234
        // passes, and onEvent later checks its first four characters against the registry.
        if (String.valueOf(appId).length() < 4) {
            throw new IllegalArgumentException("Length of appId must be large than 4");
        }
        ErrorCodeRegistry.register(appId);

        synchronized (lock) {
            // Only the first call builds the instance, so the receiver and the device report are
            // set up once per process; later calls only register the id and return the existing
            // instance.
            if (instance == null) {
                instance = new Analytics();
                instance.getSender();

                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                NetChangeReceiver netReceiver = new NetChangeReceiver();
                // Needs AppContextHolder to be initialized already, which start does before
                // calling init.
                AppContextHolder.getAppContext().registerReceiver(netReceiver, filter);

                // When entered through start, sdkVersion is already set, at worst to "un set", so
                // on that path the device report is always scheduled.
                if (!TextUtils.isEmpty(ReportConfig.sdkVersion)) {
                    // report device info once, shortly after startup
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!Analytics.isEnabled()) {
                                        return;
                                    }

                                    GlobalConfig globalConfig = GlobalConfig.getInstance();

                                    // No device report is sent without stored path bytes in the
                                    // global config.
                                    if (globalConfig.pathBytes == null || globalConfig.pathBytes.size() == 0) {
                                        return;
                                    }

                                    // debugMode is set to true after a successful report below, so
                                    // with onceOnly on, the first run with debugMode false sends
                                    // and saves true, and later runs return here.
                                    if (globalConfig.onceOnly && globalConfig.debugMode) {
                                        return;
                                    }

                                    try {
                                        final JSONObject js = new JSONObject();

                                        js.put("mcc", DeviceIds.getMcc());

                                        // From API 24 the first entry of the user's locale list is
                                        // used, otherwise the default locale; cl becomes
                                        // language-country, for example en-US.
                                        Locale mLocale = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                                                ? LocaleList.getDefault().get(0)
                                                : Locale.getDefault();

                                        js.put("cl", mLocale.getLanguage() + "-" + mLocale.getCountry());
                                        js.put("cn", ReportConfig.sdkVersion);

                                        js.put("aver", Build.VERSION.RELEASE);
                                        js.put("model", Build.MODEL);
                                        js.put("brand", Build.BRAND);

                                        js.put("aid", DeviceIds.getAid());
                                        if (!TextUtils.isEmpty(DeviceIds.getIid())) {
                                            js.put("iid", DeviceIds.getIid());
                                        }

                                        instance.getSender().enqueue("device", js, 2);

                                        // Marking the report as done only after enqueue means a
                                        // JSONException skips both steps, so the report is tried
                                        // again on the next init that creates the instance.
                                        GlobalConfig configs = GlobalConfig.getInstance();
                                        configs.debugMode = true;
                                        configs.save();
                                    } catch (JSONException e) {
                                    }
                                }
                            }, 8000);
                }
            }
        }

        return instance;
    }

    public static boolean isEnabled() {
        // Sending needs both flags, while onEvent uses enabled alone to decide whether to buffer.
        return ReportConfig.sendEnabled && ReportConfig.enabled;
    }

    public EventSender sender;

    /**
     * Lazily creates the sender; init calls this once, so later calls return the same object.
     */
    public final EventSender getSender() {
        if (sender == null) {
            sender = new EventSender(StatsWorker.getInstance());
        }
        return sender;
    }

    public final void onEvent(String eventName, JsonParams params, int appId) {
        // Rejects ids whose first four characters were not registered through init or start; an id
        // shorter than four characters throws from substring instead.
        if (!ErrorCodeRegistry.isRecorded(String.valueOf(appId).substring(0, 4))) {
            throw new IllegalArgumentException("the appId is not belong the app");
        }

        if (TextUtils.isEmpty(eventName)) {
            throw new IllegalArgumentException("event name is null.");
        }

        // While reporting is off but the screen is on, the event is kept for replay; with the
        // screen off it falls through and the enabled check drops it.
        if (!ReportConfig.enabled && DeviceUtils.isScreenOn()) {
            synchronized (lock) {
                pendingEvents.add(new PendingEvent(eventName, params, appId));
            }
            return;
        }

        if(!isEnabled()) {
            return;
        }

        boolean bottom = AppContextHolder.appContext != null;

        if(!bottom) {
            return;
        }

        // A session expires only when extras have been set and more than getInterval() ms have
        // passed since the last event; with an interval of 30000 and a last event 40000 ms ago, a
        // new session starts.
        boolean isExpired = ReportConfig.extras != null
                && System.currentTimeMillis() - ReportConfig.lastSendTime > ReportConfig.getInterval();

        if (isExpired) {
            // Updating lastSendTime before the nested session event makes that inner onEvent see
            // an unexpired session, which stops it from recursing again.
            ReportConfig.lastSendTime = System.currentTimeMillis();
            DeviceUtils.logger.log("changeSession:" + ReportConfig.getInterval());

            int sessionAppId = ReportConfig.sessionCount;
            Bundle sessionExtras = ReportConfig.extras;

            if (isEnabled()) {
                ReportConfig.prefix = DeviceUtils.generateUuid();
                DeviceUtils.logger.log("new session is "+ ReportConfig.prefix);

                DeviceUtils.logger.log("changeSession:" + ReportConfig.getInterval());
                JsonParams sessionParams = new JsonParams(sessionExtras);
                // Sends a session event with the saved extras under a fresh prefix ahead of the
                // current event, then restores the session fields the nested call may have
                // changed.
                init(sessionAppId).onEvent("session", sessionParams, sessionAppId);
                ReportConfig.sessionCount = sessionAppId;
                ReportConfig.extras = sessionExtras;
            }
        } else {
            // Each accepted event pushes the session deadline forward.
            ReportConfig.lastSendTime = System.currentTimeMillis();
        }

        // A null params object is sent as an empty JSON object; EventSender adds ts and event to
        // whichever object it receives.
        if (params != null) {
            getSender().enqueue(eventName, params.params, appId);
        } else {
            getSender().enqueue(eventName, new JSONObject(), appId);
        }

        // Buffered events go out after the current one, in arrival order, and the list is then
        // cleared so none is sent twice.
        if(pendingEvents.size() > 0) {
            synchronized (lock) {
                for (PendingEvent pendingEvent : pendingEvents) {
                    if (pendingEvent == null) {
                        continue;
                    }

                    if (pendingEvent.params != null) {
                        getSender().enqueue(pendingEvent.eventName, pendingEvent.params.params, pendingEvent.appId);
                    } else {
                        getSender().enqueue(pendingEvent.eventName, new JSONObject(), pendingEvent.appId);
                    }
                }
                pendingEvents.clear();
            }
        }
    }

    public final void sendHeartbeat() {
        if (!isEnabled()) {
            return;
        }

        if (!DeviceUtils.isScreenOn()) {
            return;
        }

        if (getSender() == null || getSender().engine == null) {
            return;
        }

        StatsWorker engine = getSender().engine;
        // Removing any queued 300 message before posting a new one keeps a single pending flush
        // and pushes it back by flushDelayMs on each call.
        engine.handler.removeMessages(300);

        Message ms = engine.handler.obtainMessage();
        ms.what = 300;
        engine.handler.sendMessageDelayed(ms, engine.flushDelayMs);
    }

    public static void start(Context mContext, String sdkVersion, int app, boolean debug) {
        if (TextUtils.isEmpty(ReportConfig.sdkVersion)
                && Looper.myLooper() != null) {
            // Registered only on the first start, when no SDK version is stored yet and the
            // calling thread has a looper.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (ReportConfig.enabled && instance != null) {
                        instance.sendHeartbeat();
                    }
                    // Returning true keeps the handler installed, so a heartbeat is scheduled each
                    // time this thread's queue goes idle.
                    return true;
                }
            });
        }

        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = "un set";
        }

        // The context holder must be set before init, which registers the network receiver through
        // it.
        AppContextHolder.init(mContext);

        // The first non-empty SDK version is kept; later start calls do not overwrite it.
        if (TextUtils.isEmpty(ReportConfig.sdkVersion)) {
            ReportConfig.sdkVersion = sdkVersion;
        }

        ReportConfig.debug = debug;

        ErrorCodeRegistry.register(app);

        Analytics.init(app);

        // Set last; until then EventSender stamps each event with the session prefix as scode.
        ReportConfig.initialized = true;
    }

    public static Config getConfig() {
        return null;
    }

    public interface Listener {
    }

    public interface Config {
    }
}
