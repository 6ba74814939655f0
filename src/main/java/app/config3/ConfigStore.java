package app.config3;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics2.Analytics;
import app.chat.helper.AppHelper;
import app.device.DeviceUtils2;
import app.report2.ReportConfig;
import app.support.StringConcat;
import app.upload.control.TaskCallback;
import app.util3.AppContextHolder;

/**
 * tasks is persisted to app.cfg. pendingTasks holds entries created on demand for tids that no
 * remote config has sent yet, and it is never saved.
 */
public class ConfigStore {
  public static ConfigStore instance;
  public static final Object lock = new Object();
  public List<TaskEntry> tasks = new ArrayList<>();
  public List<TaskEntry> pendingTasks = new ArrayList<>();

  /**
   * The path is filesDir/<userAgent>/app.cfg. The directory is created if it is missing.
   */
  public static String getConfigPath() {
    String str = AppContextHolder.getAppContext().getFilesDir() + File.separator + ReportConfig.userAgent + File.separator;
    File localFile = new File(str);
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    return StringConcat.concat(str, "app.cfg");
  }

  /**
   * Falls back to a pending entry and counts each call in retryCount, which UploadManager compares
   * with loopFlag. Only a changed dataFlag triggers save. An unknown tid changes nothing.
   */
  public void setDefaultMode(long paramLong, int paramInt) {
    TaskEntry localTaskEntry1 = findTask(paramLong);
    if (localTaskEntry1 == null) {
      localTaskEntry1 = findPendingTask(paramLong);
    }
    if (localTaskEntry1 != null) {
      if (paramInt != localTaskEntry1.config.dataFlag) {
        localTaskEntry1.config.dataFlag = paramInt;
        save();
      }
      localTaskEntry1.config.retryCount++;
    }
  }

  /**
   * Entries with a shortTid match it exactly. Others match when their tid's decimal text starts
   * with the argument, so tid 123 matches 12 and 1. The first match in list order wins.
   */
  public synchronized TaskEntry findTaskLoose(long paramLong) {
    Iterator<TaskEntry> localIterator = tasks.iterator();
    while (localIterator.hasNext()) {
      TaskEntry localTaskEntry = localIterator.next();
      if (localTaskEntry != null) {
        if (localTaskEntry.shortTid != 0) {
          if (localTaskEntry.shortTid == paramLong) {
            return localTaskEntry;
          }
        } else if (("" + localTaskEntry.tid).startsWith("" + paramLong)) {
          return localTaskEntry;
        }
      }
    }
    return null;
  }

  /**
   * Exact tid match. Unlike findTaskLoose, this does not skip null entries.
   */
  public synchronized TaskEntry findTask(long paramLong) {
    Iterator<TaskEntry> localIterator = tasks.iterator();
    while (localIterator.hasNext()) {
      TaskEntry localTaskEntry = localIterator.next();
      if (localTaskEntry.tid == paramLong) {
        return localTaskEntry;
      }
    }
    return null;
  }

  /**
   * Never returns null. An unknown tid gets a pending entry with a 600000 ms (10 minute) duration
   * and urHash 100.
   */
  public TaskEntry getOrCreateTask(long paramLong) {
    TaskEntry localTaskEntry1 = findTask(paramLong);
    if (localTaskEntry1 == null) {
      localTaskEntry1 = findPendingTask(paramLong);
      if (localTaskEntry1 == null) {
        PushConfig localPushConfig = new PushConfig();
        localPushConfig.pushDurationConfig = 600000L;
        localPushConfig.urHash = 100;
        localPushConfig.streamFlag = 1;
        localPushConfig.netWorkFlag = 0;
        localTaskEntry1 = new TaskEntry(paramLong, localPushConfig);
        pendingTasks.add(localTaskEntry1);
      }
    }
    return localTaskEntry1;
  }

  /**
   * Makes sure tids 0 to 10 (11 entries) exist and gives all of them pushDurationConfig paramLong.
   * The other fields of existing entries are kept. The store is always saved.
   */
  public final synchronized void initDefaultTasks(long paramLong) {
    int i = 0;
    TaskEntry localTaskEntry;
    while (i <= 10) {
      localTaskEntry = findTask(i);
      if (localTaskEntry == null) {
        PushConfig localPushConfig = new PushConfig();
        localPushConfig.pushDurationConfig = paramLong;
        localPushConfig.urHash = 100;
        localPushConfig.streamFlag = 1;
        localPushConfig.netWorkFlag = 0;
        localPushConfig.sampleFlag = 1;
        tasks.add(new TaskEntry(i, localPushConfig));
      } else {
        localTaskEntry.config.pushDurationConfig = paramLong;
      }
      i += 1;
    }
    save();
  }

  public static ConfigStore getInstance() {
    synchronized (lock) {
      if (instance == null) {
        // Read once per process. With an empty or missing file, the store starts with tids 0 to 10
        // and duration 0.
        String str = AppHelper.readEncryptedFile(new File(getConfigPath()));
        if (!TextUtils.isEmpty(str)) {
          try {
            instance = new ConfigStore();
            instance.load(str);
            if (instance.tasks.size() > 0) {
              // Only the last task's cacheExpireMs is applied, and only when it is nonzero.
              long l = instance.tasks.get(instance.tasks.size() - 1).config.cacheExpireMs;
              if (l != 0L) {
                ReportConfig.interval = l;
              }
            }
          } catch (Exception localException) {
            DeviceUtils2.logger.error(Log.getStackTraceString(localException));
          }
        }
        if (instance == null) {
          instance = new ConfigStore();
          instance.initDefaultTasks(0L);
        }
      }
      return instance;
    }
  }

  /**
   * The callback runs under the store lock while tasks is being iterated, so it must not add to or
   * remove from tasks. Always returns true.
   */
  public synchronized boolean dispatchTasks(TaskCallback paramTaskCallback) {
    Iterator<TaskEntry> localIterator = tasks.iterator();
    while (localIterator.hasNext()) {
      TaskEntry localTaskEntry = localIterator.next();
      ReportConfig.isUploadAllowed(localTaskEntry.tid);
      if (localTaskEntry.config.dataFlag != -1) {
        paramTaskCallback.onTaskReady(localTaskEntry);
      }
    }
    return true;
  }

  /**
   * If serialization fails, an empty string is written in place of the config.
   */
  public void save() {
    String str1 = getConfigPath();
    String str2 = "";
    try {
      JSONObject localJSONObject = new JSONObject();
      JSONArray localJSONArray = new JSONArray();
      Iterator<TaskEntry> localIterator = tasks.iterator();
      while (localIterator.hasNext()) {
        TaskEntry localTaskEntry = localIterator.next();
        localJSONArray.put(taskToJson(localTaskEntry));
      }
      localJSONObject.put("tfg", localJSONArray);
      str2 = localJSONObject.toString();
    } catch (Exception localException) {
    }
    AppHelper.writeEncryptedFile(str1, str2);
  }

  @RequiresApi(api = 3)
  public synchronized void applyRemoteConfig(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    try {
      // stays true while every received task has push duration -1
      boolean allDisabled = true;
      JSONObject localJSONObject = new JSONObject(paramString);
      Iterator<String> localKeys = localJSONObject.keys();
      while (localKeys.hasNext()) {
        String str1 = localKeys.next();
        int tidValue = Integer.parseInt(str1);
        long l = tidValue;
        TaskEntry localTaskEntry = findTask(l);
        if (localTaskEntry == null) {
          // A new entry is added to tasks before its fields are read, so a parse failure leaves it
          // with default values.
          localTaskEntry = new TaskEntry();
          localTaskEntry.setTid(tidValue);
          TaskEntry localTaskEntry1 = findPendingTask(l);
          if (localTaskEntry1 != null) {
            // Keeps a dataFlag that was set on the pending entry before this config arrived.
            localTaskEntry.config.dataFlag = localTaskEntry1.config.dataFlag;
          }
          tasks.add(localTaskEntry);
        }
        JSONObject localJSONObject2 = localJSONObject.getJSONObject(str1);
        int i = localJSONObject2.getInt("cv");
        int j = localJSONObject2.getInt("ur");
        if (localJSONObject2.has("gmin")) {
          localTaskEntry.config.gMin = localJSONObject2.getInt("gmin");
        }
        if (localJSONObject2.has("gmax")) {
          localTaskEntry.config.gMax = localJSONObject2.getInt("gmax");
        }
        if (localJSONObject2.has("enmin")) {
          localTaskEntry.config.gMode = localJSONObject2.getInt("enmin");
        }
        if (localJSONObject2.has("enmax")) {
          localTaskEntry.config.dataLimit = localJSONObject2.getInt("enmax");
        }
        int k = localJSONObject2.getInt("iw");
        int n = localJSONObject2.getInt("ct");
        if (localJSONObject2.has("num")) {
          localTaskEntry.config.loopFlag = localJSONObject2.getInt("num");
        }
        if (localJSONObject2.has("s")) {
          // Minutes to milliseconds: "s" 5 gives 300000 ms.
          localTaskEntry.config.cacheExpireMs = localJSONObject2.getInt("s") * 60000L;
          ReportConfig.setInterval(localTaskEntry.config.cacheExpireMs);
        }
        if (localJSONObject2.has("el")) {
          localTaskEntry.config.sampleFlag = localJSONObject2.getInt("el");
        }
        // "cv" 10 gives 600000 ms.
        localTaskEntry.config.pushDurationConfig = i * 60000L;
        localTaskEntry.config.urHash = j;
        localTaskEntry.config.streamFlag = n;
        localTaskEntry.config.netWorkFlag = k;
        if (i != -1) {
          allDisabled = false;
        }
        Iterator<TaskEntry> localIterator = pendingTasks.iterator();
        // Drops the pending duplicate now that the tid is in tasks. The break stops iteration
        // right after remove.
        while (localIterator.hasNext()) {
          TaskEntry localPending = localIterator.next();
          if (localPending.tid == l) {
            pendingTasks.remove(localPending);
            break;
          }
        }
      }
      // Also true when the object has no keys. In that case tids 0 to 10 get duration -1.
      if (allDisabled) {
        initDefaultTasks(-1L);
      }
      Analytics.getConfig();
    } catch (Exception localException) {
      DeviceUtils2.logger.error(Log.getStackTraceString(localException));
    }
    // Runs even when parsing failed.
    save();
    Analytics localAnalytics = Analytics.instance;
    if (localAnalytics != null) {
      localAnalytics.sendHeartbeat();
    }
  }

  public final synchronized TaskEntry findPendingTask(long paramLong) {
    Iterator<TaskEntry> localIterator = pendingTasks.iterator();
    while (localIterator.hasNext()) {
      TaskEntry localTaskEntry = localIterator.next();
      if ((localTaskEntry != null) && (localTaskEntry.tid == paramLong)) {
        return localTaskEntry;
      }
    }
    return null;
  }

  /**
   * Keys must match parseTask. "pd" stores pushDuration(), which parseTask reads back into
   * pushDurationConfig. "url" is written but not read back.
   */
  public final JSONObject taskToJson(TaskEntry paramTaskEntry) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("tid", paramTaskEntry.tid);
      localJSONObject.put("url", paramTaskEntry.url);
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("ci", paramTaskEntry.config.retryCount);
      localJSONObject2.put("df", paramTaskEntry.config.dataFlag);
      localJSONObject2.put("el", paramTaskEntry.config.sampleFlag);
      localJSONObject2.put("gmax", paramTaskEntry.config.gMax);
      localJSONObject2.put("gmin", paramTaskEntry.config.gMin);
      localJSONObject2.put("mi", paramTaskEntry.config.loopFlag);
      localJSONObject2.put("nf", paramTaskEntry.config.netWorkFlag);
      localJSONObject2.put("pd", paramTaskEntry.config.pushDuration());
      localJSONObject2.put("pt", paramTaskEntry.config.pushTime);
      localJSONObject2.put("se", paramTaskEntry.config.cacheExpireMs);
      localJSONObject2.put("sf", paramTaskEntry.config.streamFlag);
      localJSONObject2.put("unmax", paramTaskEntry.config.dataLimit);
      localJSONObject2.put("unmin", paramTaskEntry.config.gMode);
      localJSONObject2.put("urhash", paramTaskEntry.config.urHash);
      localJSONObject.put("cfg", localJSONObject2);
    } catch (Exception localException) {
    }
    return localJSONObject;
  }

  /**
   * pendingTasks is cleared before "tfg" is read, but tasks is cleared only after it. A file
   * without "tfg" keeps the current tasks.
   */
  public final synchronized void load(String paramString) {
    try {
      if (!TextUtils.isEmpty(paramString)) {
        JSONObject localJSONObject = new JSONObject(paramString);
        pendingTasks.clear();
        JSONArray localJSONArray = localJSONObject.getJSONArray("tfg");
        tasks.clear();
        int i = 0;
        while (i < localJSONArray.length()) {
          tasks.add(parseTask(localJSONArray.getJSONObject(i)));
          i += 1;
        }
      }
    } catch (Exception localException) {
      DeviceUtils2.logger.error(Log.getStackTraceString(localException));
    }
    Analytics.getConfig();
  }

  /**
   * A missing key stops parsing and leaves the later fields at PushConfig defaults. The entry is
   * still returned.
   */
  public final TaskEntry parseTask(JSONObject paramJSONObject) {
    TaskEntry localTaskEntry = new TaskEntry();
    try {
      localTaskEntry.setTid(paramJSONObject.getInt("tid"));
      JSONObject localCfg = paramJSONObject.getJSONObject("cfg");
      PushConfig localPushConfig = localTaskEntry.config;
      localPushConfig.retryCount = localCfg.getInt("ci");
      localPushConfig.dataFlag = localCfg.getInt("df");
      localPushConfig.sampleFlag = localCfg.getInt("el");
      localPushConfig.gMax = localCfg.getInt("gmax");
      localPushConfig.gMin = localCfg.getInt("gmin");
      localPushConfig.loopFlag = localCfg.getInt("mi");
      localPushConfig.netWorkFlag = localCfg.getInt("nf");
      localPushConfig.pushDurationConfig = localCfg.getLong("pd");
      localPushConfig.pushTime = localCfg.getLong("pt");
      localPushConfig.cacheExpireMs = localCfg.getLong("se");
      localPushConfig.streamFlag = localCfg.getInt("sf");
      localPushConfig.dataLimit = localCfg.getInt("unmax");
      localPushConfig.gMode = localCfg.getInt("unmin");
      localPushConfig.urHash = localCfg.getInt("urhash");
    } catch (Exception localException) {
    }
    return localTaskEntry;
  }
}
