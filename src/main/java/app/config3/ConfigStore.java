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
import app.device.DeviceUtils;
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
    String dirPath = AppContextHolder.getAppContext().getFilesDir() + File.separator + ReportConfig.userAgent + File.separator;
    File dir = new File(dirPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return StringConcat.concat(dirPath, "app.cfg");
  }

  /**
   * Falls back to a pending entry and counts each call in retryCount, which UploadManager compares
   * with loopFlag. Only a changed dataFlag triggers save. An unknown tid changes nothing.
   */
  public void setDefaultMode(long tid, int dataFlag) {
    TaskEntry task = findTask(tid);
    if (task == null) {
      task = findPendingTask(tid);
    }
    if (task != null) {
      if (dataFlag != task.config.dataFlag) {
        task.config.dataFlag = dataFlag;
        save();
      }
      task.config.retryCount++;
    }
  }

  /**
   * Entries with a shortTid match it exactly. Others match when their tid's decimal text starts
   * with the argument, so tid 123 matches 12 and 1. The first match in list order wins.
   */
  public synchronized TaskEntry findTaskLoose(long tid) {
    Iterator<TaskEntry> iterator = tasks.iterator();
    while (iterator.hasNext()) {
      TaskEntry task = iterator.next();
      if (task != null) {
        if (task.shortTid != 0) {
          if (task.shortTid == tid) {
            return task;
          }
        } else if (("" + task.tid).startsWith("" + tid)) {
          return task;
        }
      }
    }
    return null;
  }

  /**
   * Exact tid match. Unlike findTaskLoose, this does not skip null entries.
   */
  public synchronized TaskEntry findTask(long tid) {
    Iterator<TaskEntry> iterator = tasks.iterator();
    while (iterator.hasNext()) {
      TaskEntry task = iterator.next();
      if (task.tid == tid) {
        return task;
      }
    }
    return null;
  }

  /**
   * Never returns null. An unknown tid gets a pending entry with a 600000 ms (10 minute) duration
   * and urHash 100.
   */
  public TaskEntry getOrCreateTask(long tid) {
    TaskEntry task = findTask(tid);
    if (task == null) {
      task = findPendingTask(tid);
      if (task == null) {
        PushConfig config = new PushConfig();
        config.pushDurationConfig = 600000L;
        config.urHash = 100;
        config.streamFlag = 1;
        config.netWorkFlag = 0;
        task = new TaskEntry(tid, config);
        pendingTasks.add(task);
      }
    }
    return task;
  }

  /**
   * Makes sure tids 0 to 10 (11 entries) exist and gives all of them pushDurationConfig pushDuration.
   * The other fields of existing entries are kept. The store is always saved.
   */
  public final synchronized void initDefaultTasks(long pushDuration) {
    int i = 0;
    TaskEntry task;
    while (i <= 10) {
      task = findTask(i);
      if (task == null) {
        PushConfig config = new PushConfig();
        config.pushDurationConfig = pushDuration;
        config.urHash = 100;
        config.streamFlag = 1;
        config.netWorkFlag = 0;
        config.sampleFlag = 1;
        tasks.add(new TaskEntry(i, config));
      } else {
        task.config.pushDurationConfig = pushDuration;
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
        String content = AppHelper.readEncryptedFile(new File(getConfigPath()));
        if (!TextUtils.isEmpty(content)) {
          try {
            instance = new ConfigStore();
            instance.load(content);
            if (instance.tasks.size() > 0) {
              // Only the last task's cacheExpireMs is applied, and only when it is nonzero.
              long cacheExpireMs = instance.tasks.get(instance.tasks.size() - 1).config.cacheExpireMs;
              if (cacheExpireMs != 0L) {
                ReportConfig.interval = cacheExpireMs;
              }
            }
          } catch (Exception e) {
            DeviceUtils.logger.error(Log.getStackTraceString(e));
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
  public synchronized boolean dispatchTasks(TaskCallback callback) {
    Iterator<TaskEntry> iterator = tasks.iterator();
    while (iterator.hasNext()) {
      TaskEntry task = iterator.next();
      ReportConfig.isUploadAllowed(task.tid);
      if (task.config.dataFlag != -1) {
        callback.onTaskReady(task);
      }
    }
    return true;
  }

  /**
   * If serialization fails, an empty string is written in place of the config.
   */
  public void save() {
    String path = getConfigPath();
    String content = "";
    try {
      JSONObject root = new JSONObject();
      JSONArray array = new JSONArray();
      Iterator<TaskEntry> iterator = tasks.iterator();
      while (iterator.hasNext()) {
        TaskEntry task = iterator.next();
        array.put(taskToJson(task));
      }
      root.put("tfg", array);
      content = root.toString();
    } catch (Exception e) {
    }
    AppHelper.writeEncryptedFile(path, content);
  }

  @RequiresApi(api = 3)
  public synchronized void applyRemoteConfig(String json) {
    if (TextUtils.isEmpty(json)) {
      return;
    }
    try {
      // stays true while every received task has push duration -1
      boolean allDisabled = true;
      JSONObject root = new JSONObject(json);
      Iterator<String> keys = root.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        int tidValue = Integer.parseInt(key);
        long tid = tidValue;
        TaskEntry task = findTask(tid);
        if (task == null) {
          // A new entry is added to tasks before its fields are read, so a parse failure leaves it
          // with default values.
          task = new TaskEntry();
          task.setTid(tidValue);
          TaskEntry pending = findPendingTask(tid);
          if (pending != null) {
            // Keeps a dataFlag that was set on the pending entry before this config arrived.
            task.config.dataFlag = pending.config.dataFlag;
          }
          tasks.add(task);
        }
        JSONObject cfg = root.getJSONObject(key);
        int durationMinutes = cfg.getInt("cv");
        int urHash = cfg.getInt("ur");
        if (cfg.has("gmin")) {
          task.config.gMin = cfg.getInt("gmin");
        }
        if (cfg.has("gmax")) {
          task.config.gMax = cfg.getInt("gmax");
        }
        if (cfg.has("enmin")) {
          task.config.gMode = cfg.getInt("enmin");
        }
        if (cfg.has("enmax")) {
          task.config.dataLimit = cfg.getInt("enmax");
        }
        int netWorkFlag = cfg.getInt("iw");
        int streamFlag = cfg.getInt("ct");
        if (cfg.has("num")) {
          task.config.loopFlag = cfg.getInt("num");
        }
        if (cfg.has("s")) {
          // Minutes to milliseconds: "s" 5 gives 300000 ms.
          task.config.cacheExpireMs = cfg.getInt("s") * 60000L;
          ReportConfig.setInterval(task.config.cacheExpireMs);
        }
        if (cfg.has("el")) {
          task.config.sampleFlag = cfg.getInt("el");
        }
        // "cv" 10 gives 600000 ms.
        task.config.pushDurationConfig = durationMinutes * 60000L;
        task.config.urHash = urHash;
        task.config.streamFlag = streamFlag;
        task.config.netWorkFlag = netWorkFlag;
        if (durationMinutes != -1) {
          allDisabled = false;
        }
        Iterator<TaskEntry> iterator = pendingTasks.iterator();
        // Drops the pending duplicate now that the tid is in tasks. The break stops iteration
        // right after remove.
        while (iterator.hasNext()) {
          TaskEntry pending = iterator.next();
          if (pending.tid == tid) {
            pendingTasks.remove(pending);
            break;
          }
        }
      }
      // Also true when the object has no keys. In that case tids 0 to 10 get duration -1.
      if (allDisabled) {
        initDefaultTasks(-1L);
      }
      Analytics.getConfig();
    } catch (Exception e) {
      DeviceUtils.logger.error(Log.getStackTraceString(e));
    }
    // Runs even when parsing failed.
    save();
    Analytics analytics = Analytics.instance;
    if (analytics != null) {
      analytics.sendHeartbeat();
    }
  }

  public final synchronized TaskEntry findPendingTask(long tid) {
    Iterator<TaskEntry> iterator = pendingTasks.iterator();
    while (iterator.hasNext()) {
      TaskEntry task = iterator.next();
      if ((task != null) && (task.tid == tid)) {
        return task;
      }
    }
    return null;
  }

  /**
   * Keys must match parseTask. "pd" stores pushDuration(), which parseTask reads back into
   * pushDurationConfig. "url" is written but not read back.
   */
  public final JSONObject taskToJson(TaskEntry task) {
    JSONObject root = new JSONObject();
    try {
      root.put("tid", task.tid);
      root.put("url", task.url);
      JSONObject cfg = new JSONObject();
      cfg.put("ci", task.config.retryCount);
      cfg.put("df", task.config.dataFlag);
      cfg.put("el", task.config.sampleFlag);
      cfg.put("gmax", task.config.gMax);
      cfg.put("gmin", task.config.gMin);
      cfg.put("mi", task.config.loopFlag);
      cfg.put("nf", task.config.netWorkFlag);
      cfg.put("pd", task.config.pushDuration());
      cfg.put("pt", task.config.pushTime);
      cfg.put("se", task.config.cacheExpireMs);
      cfg.put("sf", task.config.streamFlag);
      cfg.put("unmax", task.config.dataLimit);
      cfg.put("unmin", task.config.gMode);
      cfg.put("urhash", task.config.urHash);
      root.put("cfg", cfg);
    } catch (Exception e) {
    }
    return root;
  }

  /**
   * pendingTasks is cleared before "tfg" is read, but tasks is cleared only after it. A file
   * without "tfg" keeps the current tasks.
   */
  public final synchronized void load(String json) {
    try {
      if (!TextUtils.isEmpty(json)) {
        JSONObject root = new JSONObject(json);
        pendingTasks.clear();
        JSONArray array = root.getJSONArray("tfg");
        tasks.clear();
        int i = 0;
        while (i < array.length()) {
          tasks.add(parseTask(array.getJSONObject(i)));
          i += 1;
        }
      }
    } catch (Exception e) {
      DeviceUtils.logger.error(Log.getStackTraceString(e));
    }
    Analytics.getConfig();
  }

  /**
   * A missing key stops parsing and leaves the later fields at PushConfig defaults. The entry is
   * still returned.
   */
  public final TaskEntry parseTask(JSONObject json) {
    TaskEntry task = new TaskEntry();
    try {
      task.setTid(json.getInt("tid"));
      JSONObject cfg = json.getJSONObject("cfg");
      PushConfig config = task.config;
      config.retryCount = cfg.getInt("ci");
      config.dataFlag = cfg.getInt("df");
      config.sampleFlag = cfg.getInt("el");
      config.gMax = cfg.getInt("gmax");
      config.gMin = cfg.getInt("gmin");
      config.loopFlag = cfg.getInt("mi");
      config.netWorkFlag = cfg.getInt("nf");
      config.pushDurationConfig = cfg.getLong("pd");
      config.pushTime = cfg.getLong("pt");
      config.cacheExpireMs = cfg.getLong("se");
      config.streamFlag = cfg.getInt("sf");
      config.dataLimit = cfg.getInt("unmax");
      config.gMode = cfg.getInt("unmin");
      config.urHash = cfg.getInt("urhash");
    } catch (Exception e) {
    }
    return task;
  }
}
