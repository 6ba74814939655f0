/*
 * A single background worker owns a high-priority looper thread and processes the analytics
 * message codes on it one at a time, in queue order. Startup (303) loads base report settings from
 * an embedded encoded string, makes sure a stored encryption key exists, creates the upload
 * manager and runs sendPending, which decides whether remote config must be requested for recorded
 * event codes. Event messages (302) are sampled by hash, then either sent at once or merged into
 * encrypted local files for "&add" and "&append" keys, and a delayed 298 message batches the
 * uploads. Messages 304 and 305 apply remote per-task and global push config, then run sendPending
 * again.
 */
package app.analytics2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cache.CacheWorker;
import app.cache.FileCache;
import app.chat.helper.AppHelper;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.config3.TaskEntry;
import app.config3.PushConfig;
import app.device.DeviceUtils;
import app.io.DebugConfig;
import app.io.LogWriter;
import app.report2.ErrorCodeRegistry;
import app.report2.EventReporter;
import app.report2.ReportConfig;
import app.store.KeyValueStore;
import app.upload.control.ConfigFiller;
import app.upload.control.UploadManager;
import app.upload.model.PendingEvent;
import app.upload.payload.EventData;
import app.util3.AppContextHolder;

/**
 * handleMessage always returns false, so the Handler does not treat any message as fully consumed.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class StatsWorker implements Handler.Callback {
    /**
     * Guards creation of the shared instance in getInstance.
     */
    public static final Object lock = new Object();
    /**
     * Counts handled 302 messages; the count is logged before the increment whenever it is a
     * multiple of 100, so at 0, 100, 200 and so on.
     */
    public static int messageCount = 0;
    public static StatsWorker instance;
    /**
     * Bound to the worker looper with this object as callback; the same handler is given to
     * CacheWorker.
     */
    public Handler handler;
    /**
     * True while a delayed 298 flush is queued, so events that arrive before it fires do not
     * schedule another one.
     */
    public boolean flushScheduled = false;
    /**
     * Delay before a batched upload; if zero or negative, each event triggers an immediate upload
     * instead.
     */
    public int flushDelayMs = 1000;
    /**
     * Null until message 303 has run; sendPending returns early while it is null.
     */
    public UploadManager sender;
    /**
     * While its loading flag is set, sendPending makes no indexed config request.
     */
    public CacheWorker messageTimer = null;
    /**
     * Decremented once for each handled event message.
     */
    public int pendingCount = 0;

    public String cacheDir;

    public StatsWorker() {
        // 创建工作者线程
        HandlerThread thread = new HandlerThread("Athena Worker");
        // The thread must be started before getLooper, otherwise no looper exists to bind the
        // handler to.
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        handler = new Handler(thread.getLooper(), this);
        messageTimer = new CacheWorker(handler);
        // Per-app files directory with a trailing separator, created if absent.
        cacheDir = AppContextHolder.getAppContext().getFilesDir() + File.separator + "cache" + File.separator;
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 通知线程启动
        handler.sendEmptyMessage(303);

    }

    /**
     * The instance is assigned inside the lock, so concurrent first callers share one worker and
     * one thread.
     */
    public static StatsWorker getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new StatsWorker();
            }
        }
        return instance;
    }

    // 1.是否允许上报 2.是网络状态
    public final void sendPending() {

        // Checks run in order: reporting switch, network, sender, then whether any config paths
        // are known; if no paths are known, it requests the global config and stops there.
        if (!ReportConfig.sendEnabled) {
            return;
        }
        final Context context = AppContextHolder.getAppContext();
        if (!DeviceUtils.hasNetworkConnection(context)) {
            return;
        }
        if (sender == null) return;

        // 配置还未拉取的情况下
        if (GlobalConfig.getInstance().pathBytes.size() == 0) {
            sender.requestConfig();
            return;
        }
        // 1 means no push time or duration was ever stored, 2 means the duration has elapsed, and
        // 3 means it is still current.
        int cfgType;
        long pushDuration = GlobalConfig.getInstance().pushDuration;
        long lastPushTime = GlobalConfig.getInstance().lastPushTime;
        // 还从未向后台请求过code
        if (lastPushTime == -1 || pushDuration == -1) {
            cfgType = 1;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            long mis = currentTimeMillis - lastPushTime;
            // For example, a push made 5,400,000 ms ago with a duration of 3,600,000 ms gives 2;
            // one made 1,800,000 ms ago gives 3.
            if (mis >= pushDuration) {
                cfgType = 2;

            } else {
                cfgType = 3;

            }
        }
        // 配置未拉取
        if (cfgType == 1 || cfgType == 2) {
            // For types 1 and 2, finds the first recorded code that has no local task and, if the
            // throttle allows, requests config for that code only. If every code already has a
            // task, nothing is requested, and the indexed walk below is skipped in all cases.
            for (Integer code : ErrorCodeRegistry.recordedCodes) {
                TaskEntry task = ConfigStore.getInstance().findTaskLoose(code);
                if (null == task) {
                    boolean flag = sender.allowConfigRequest();
                    if (!flag) return;

                    sender.triggerTask(code);
                    return;
                }
            }
            return;
        }

        // messageTimer防御性编程
        if (messageTimer == null || messageTimer.loading) {
            return;
        }
        // Timer Throttle
        boolean allow = sender.allowConfigRequest();
        if (!allow) {
            return;
        }
        // filterTid 记录上次已请求config的事件下标, 避免每次都从头顺序匹配
        boolean found = false;
        // The walk resumes after filterTid. With filterTid 2 and five codes, index 3 is tried; on
        // success filterTid becomes 3, and on failure it stays 2, so the next call retries index
        // 3. found is set either way, so at most one code is tried per call.
        for (int index = 0; index < ErrorCodeRegistry.recordedCodes.size(); index++) {
            if (index <= sender.filterTid) {
                continue;
            }
            Integer aTid = ErrorCodeRegistry.recordedCodes.get(index);
            boolean ok = sender.triggerTask(aTid);
            if (ok) {
                sender.filterTid = index;
            }
            found = true;
            break;
        }
        // Once the index has passed the last code, the cursor resets to -1 and the global config
        // is requested again.
        if (!found) {
            // 所有的EID 已经处理完毕, 则重新判断条件
            sender.filterTid = -1;
            sender.requestConfig();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 303: {
                // Debug flags are copied from ReportConfig before anything is logged.
                DebugConfig.debug = AppContextHolder.debugEnabled = ReportConfig.debug;
                AppContextHolder.initialized = ReportConfig.debug;
                DeviceUtils.logger.info("Athena SDK Version is 1.2.19.10");
                String data = "63D4BEBEBC6ABCA4BC7A6BB16A796B6AB06B767D72726A6C65B07B6F71BCB2D4BEBEBC6FBCA4BC7A6BB06B767D72726A6C65B07B6F71BCB2D4BEBEBC7BBCA4BCAF726F777B6F7078AF68ACAF696E726F7D7A7B6F7078BCB2D4BEBEBC77BCA4BCAF726F777B6F7078AF68ADAF6B797B6C796ABCB2D4BEBEBC69BCA4BCAF7D6A7679707DAF7B76797B736E6F75706AAF68ADAF696E726F7D7ABCB2D4BEBEBC787BBCA4BC68AEAC7BBCB2D4BEBEBC787ABCA4BC68AEAC7ABCB2D4BEBEBC7879BCA4BC68AEAC79BCD461";
                byte[] b = AppHelper.hexToBytes(data);
                // Each byte is replaced by 0xDE minus its value, taken modulo 256, and the result
                // is read as a string in the platform charset.
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) (0xDE - (char)b[i]);
                }
                data = new String(b);
                // 加载基础配置
                try {
                    if (!TextUtils.isEmpty(data)) {
                        // Single-letter keys map to ReportConfig fields. A missing key throws, the
                        // exception is caught below, and the fields after it keep their previous
                        // values.
                        JSONObject element = new JSONObject(data);
                        ReportConfig.primaryHost = element.getString("t");
                        ReportConfig.fallbackHost = element.getString("o");
                        ReportConfig.reportPath = element.getString("c");
                        ReportConfig.appKey = element.getString("g");
                        ReportConfig.channel = element.getString("u");
                        ReportConfig.cacheDirName = element.getString("fd");
                        ReportConfig.deviceId = element.getString("fe");
                        ReportConfig.userAgent = element.getString("fc");
                        // The key is generated only when none is stored, so the same AES key is
                        // reused across restarts.
                        String key = KeyValueStore.getInstance(AppContextHolder.getAppContext()).get("athena_ea");
                        if (TextUtils.isEmpty(key)) {
                            key = AppHelper.generateAesKeyHex();
                            KeyValueStore.getInstance(AppContextHolder.getAppContext()).put("athena_ea", key);
                        }
                        ReportConfig.encryptionKey = AppHelper.hexToBytes(key);

                    }
                } catch (Exception e) {
                }
                // Created after the settings load so the manager starts with them in place, and
                // the first config check follows at once.
                sender = new UploadManager();
                sendPending();
                break;
            }
            case 302: {
                // Running the config check on every event keeps config fetching moving forward as
                // events arrive.
                sendPending();
                PendingEvent event = (PendingEvent) msg.obj;

                if (messageCount%100 == 0) {
                    DeviceUtils.logger.info("----Count = " + messageCount);
                }
                messageCount++;

                UploadManager manager = sender;
                // getOrCreateTask is used here, so an event with an unknown tid still gets a task
                // with some config.
                TaskEntry task = manager.configStore.getOrCreateTask(event.tid);
                // a task the config turned off (negative push duration) drops its events
                long status = task.config.pushDuration();
                PushConfig rule = task.config;
                int userHashLimit = rule.urHash;
                // 按本地哈希与 gaid 哈希抽样, 不在范围内则忽略该事件
                if (userHashLimit != 100 || rule.gMin != 0 || rule.gMax != 100) {
                    long localHash = DeviceUtils.getLocalHash();
                    // For example, a uuid hash of -1234 gives 34, which is kept for a range of 20
                    // to 50. Separately, a local hash of 70 against an urHash of 60 drops the
                    // event whatever the gaid range.
                    int gaidHash = Math.abs(GlobalConfig.getInstance().getUuid().hashCode()) % 100;
                    DeviceUtils.logger.info("local Hash: " + localHash + "  config urHash: " + userHashLimit);
                    DeviceUtils.logger.info(String.format(Locale.ENGLISH, "Local gaidHash = %s config gHash (%d, %d)",
                            Integer.valueOf(gaidHash), Integer.valueOf(task.config.gMin), Integer.valueOf(task.config.gMax)));
                    if (localHash <= userHashLimit) {
                        PushConfig currentRule = task.config;
                        if (gaidHash < currentRule.gMin || gaidHash > currentRule.gMax) {
                            status = -1L;
                            DeviceUtils.logger.info("Because of the hash, Ignore this point true");
                        }
                    } else {
                        status = -1L;
                        DeviceUtils.logger.info("Because of the hash, Ignore this point true");
                    }
                }
                EventReporter reporter = manager.task;
                // reporter and the packet used below are the same manager.task object, so the send
                // path sets retryCount to 1 over the streamFlag set here.
                long reportTid = reporter.startTime = event.tid;
                reporter.retryCount = manager.configStore.getOrCreateTask(reportTid).config.streamFlag;
                if (status >= 0L) {
                    String content = event.value.toString();
                    // Values that contain no "&add" or "&append" are sent at once in mode 0; any
                    // other value is merged into local files in mode 1.
                    if (!content.contains("&add") && !content.contains("&append")) {
                        event.state = 0;
                        manager.configStore.setDefaultMode(event.tid, 0);
                        ConfigFiller filler = manager.filler;
                        EventReporter packet = manager.task;
                        packet.startTime = event.tid;
                        packet.retryCount = 1;
                        filler.fill(packet);
                        // The whole value goes out as fixed data with empty shift data.
                        EventData payload = new EventData(event, event.label);
                        payload.fixedData = event.value;
                        payload.shiftData = "";
                        packet.populate(payload);
                        packet.send();
                    } else {
                        event.state = 1;
                        manager.configStore.setDefaultMode(event.tid, 1);
                        DeviceUtils.logger.info("SaveData succeed  tid:" + event.tid);
                        // 合并 &add / &append 字段并写入本地文件
                        try {
                            String eventName = event.label;
                            JSONObject incoming = new JSONObject(event.value);
                            Iterator<String> keys = incoming.keys();
                            String mergedJson = "{}";
                            long taskId = event.tid;
                            // Merge files live under a directory named after
                            // ReportConfig.deviceId, which is created on first use.
                            EventData.dataDir = AppContextHolder.getAppContext().getFilesDir() + File.separator + ReportConfig.deviceId
                                    + File.separator;
                            File dir = new File(EventData.dataDir);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // state was set to 1 just above, so the saved merge file is read
                            // whenever it exists and is not empty, and it replaces the "{}"
                            // default.
                            if (event.state == 1) {
                                TextUtils.isEmpty(AppHelper.readEncryptedFile(new File(EventData.eventFilePath(taskId, eventName))));
                                String saved = AppHelper.readEncryptedFile(new File(EventData.shiftFilePath(taskId, eventName)));
                                if (!TextUtils.isEmpty(saved)) {
                                    mergedJson = saved;
                                }
                            }
                            JSONObject plain = new JSONObject();
                            JSONObject merged = new JSONObject(mergedJson);
                            while (keys.hasNext()) {
                                String key = keys.next();
                                Object value = incoming.get(key);
                                String[] parts = key.split("&");
                                // Array values are appended to any array already saved under the
                                // same key, whatever the key's suffix.
                                if (value.getClass().getName().contains("JSONArray")) {
                                    JSONArray array = new JSONArray();
                                    if (merged.has(key)) {
                                        array = merged.getJSONArray(key);
                                    }
                                    JSONArray values = (JSONArray) value;
                                    for (int i = 0; i < values.length(); i++) {
                                        array.put(values.get(i));
                                    }
                                    merged.put(key, array);
                                    continue;
                                }
                                // A key such as "a&b&c" throws; the outer catch logs it, and
                                // neither file is written for this event.
                                if (parts.length > 2) {
                                    throw new IllegalArgumentException("value &  > 2");
                                }
                                // Plain keys go only into this event's plain object, which
                                // replaces the event file each time.
                                if (parts.length == 1) {
                                    try {
                                        plain.put(key, value);
                                        continue;
                                    } catch (Exception e) {
                                        DeviceUtils.logger.error(Log.getStackTraceString(e));
                                        continue;
                                    }
                                }
                                // With a saved value, "&add" sums as long values (saved 5 plus
                                // incoming 3 stores 8) and "&append" adds to the saved array.
                                // Without one, the first value is stored, wrapped in an array for
                                // "&append". Keys with any other suffix are not stored.
                                if (parts.length == 2) {
                                    if (merged.has(key)) {
                                        if ("add".equals(parts[1])) {
                                            long previous = merged.getLong(key);
                                            merged.put(key, Long.parseLong("" + value) + previous);
                                            continue;
                                        }
                                        if ("append".equals(parts[1])) {
                                            JSONArray jsonArray = merged.getJSONArray(key);
                                            jsonArray.put(value);
                                            merged.put(key, jsonArray);
                                        }
                                        continue;
                                    }
                                    if ("add".equals(parts[1])) {
                                        merged.put(key, value);
                                        continue;
                                    }
                                    if ("append".equals(parts[1])) {
                                        JSONArray array = new JSONArray();
                                        array.put(value);
                                        merged.put(key, array);
                                    }
                                }
                            }
                            String plainText = plain.toString();
                            String mergedText = merged.toString();
                            // The event file holds only this event's plain fields, while the shift
                            // file holds the merged totals that carry over to later events.
                            AppHelper.writeEncryptedFile(EventData.eventFilePath(taskId, eventName), plainText);
                            AppHelper.writeEncryptedFile(EventData.shiftFilePath(taskId, eventName), mergedText);
                        } catch (Exception e) {
                            DeviceUtils.logger.error(Log.getStackTraceString(e));
                        }
                    }
                } else {
                    // Events that the config or the hash sampling excludes are marked -1 and
                    // neither sent nor saved.
                    event.state = -1;
                    DeviceUtils.logger.warn("SaveData error tid:" + event.tid);
                }
                pendingCount--;
                // With the default 1000 ms, the first event schedules 298 one second later, and
                // the following events only save or send until it fires and clears the flag.
                if (!flushScheduled) {
                    if (flushDelayMs > 0) {
                        handler.removeMessages(298);
                        Message flushMessage = handler.obtainMessage();
                        flushMessage.what = 298;
                        handler.sendMessageDelayed(flushMessage, flushDelayMs);
                        flushScheduled = true;
                        break;
                    }
                    sender.upload(-1);
                }
                break;
            }
            case 300: {
                // Flushes the file cache first, uploads, then re-checks whether config is needed.
                FileCache.flushPending();
                sender.upload(-1);
                sendPending();
                break;
            }
            case 298: {
                sender.upload(-1);
                // Clearing the flag lets the next event schedule a new batch.
                flushScheduled = false;
                break;
            }
            case 304: {
                // The per-task config response arrives as a string in msg.obj and is logged,
                // applied, then followed by a config check.
                String resp = (String) msg.obj;
                DeviceUtils.logger.info("get Push Json:" + resp);
                LogWriter logger = DeviceUtils.logger;
                logger.write(35, logger.config.tag, resp);
                ConfigStore.getInstance().applyRemoteConfig(resp);
                sendPending();
                break;
            }
            case 305:{
                String resp = (String) msg.obj;
                LogWriter logger = DeviceUtils.logger;
                logger.write(35, logger.config.tag, resp);
                // The push time is stamped only for a non-empty response when paths are already
                // known, so the first fetch leaves it unset and sendPending keeps treating config
                // as never pushed.
                if (!TextUtils.isEmpty(resp) && GlobalConfig.getInstance().pathBytes.size() > 0) {
                    GlobalConfig pushed = GlobalConfig.getInstance();
                    pushed.lastPushTime = System.currentTimeMillis();
                    pushed.save();
                }

                GlobalConfig globalConfig = GlobalConfig.getInstance();
                try {
                    if (!TextUtils.isEmpty(resp)) {
                        JSONObject object = new JSONObject(resp);
                        // cv 以小时为单位
                        globalConfig.pushDuration = object.getLong("cv") * 60L * 60L * 1000L;
                        long threshold = object.getLong("threshold");
                        // A threshold of zero or less keeps the stored value.
                        if (threshold > 0L) {
                            globalConfig.timeThreshold = threshold;
                            globalConfig.save();
                        }
                        globalConfig.onceOnly = object.getInt("once") == 1;
                        globalConfig.save();
                        // Per-task URLs are set only on tasks that already exist; a non-numeric
                        // tid key throws and skips the rest of the parsing.
                        if (object.has("networks")) {
                            JSONObject networks = object.getJSONObject("networks");
                            globalConfig.globalUrl = networks.getString("url");
                            JSONObject tids = networks.getJSONObject("tids");
                            Iterator<String> iterator = tids.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String url = tids.getString(key);
                                TaskEntry task = ConfigStore.getInstance().findTask(Long.parseLong(key));
                                if (task != null) {
                                    task.url = url;
                                }
                            }
                        }
                        ConfigStore.getInstance().save();
                        // Replaces both path lists; once they are non-empty, sendPending gets past
                        // its config-not-fetched check.
                        if (object.has("p")) {
                            JSONArray jsonArray = object.getJSONArray("p");
                            globalConfig.paths.clear();
                            globalConfig.pathBytes.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                globalConfig.paths.add(jsonArray.getString(i));
                                globalConfig.pathBytes.add(jsonArray.getString(i).getBytes());
                            }
                        }
                    }
                } catch (Exception e) {
                    DeviceUtils.logger.error(Log.getStackTraceString(e));
                }
                // Saved even when parsing failed, so any fields set before the exception are kept.
                globalConfig.save();
                sendPending();
                break;
            }
            default:
                break;
        }
        // Returning false for every code, including unknown ones that hit the default branch.
        return false;
    }

}
