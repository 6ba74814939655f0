package app.upload.control;

import android.annotation.TargetApi;

import java.io.File;
import java.util.List;

import app.analytics2.StatsWorker;
import app.cache.CacheUtils;
import app.cache.CacheWorker;
import app.cache.FileCache;
import app.cache.LoadTask;
import app.chat.helper.AppHelper;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.config3.PushConfig;
import app.config3.TaskEntry;
import app.device.DeviceUtils;
import app.report2.EventReporter;
import app.report2.BaseConfig;
import app.report2.CacheConfig;
import app.report2.ReportConfig;
import app.upload.model.PendingEvent;
import app.upload.payload.EventData;
import app.util3.AppContextHolder;

/**
 * Decides for each task whether cached events are sent, and queues config and upload work on the
 * shared CacheWorker.
 */
@TargetApi(3)
public class UploadManager {
  public ConfigStore configStore;
  public int filterTid = -1;
  public ConfigFiller filler;
  public CacheConfig options;
  public int retryCount = 0;
  public EventReporter task;

  public UploadManager() {
    GlobalConfig.getInstance();
    this.configStore = ConfigStore.getInstance();
    this.filler = new ConfigFiller();
    this.options = new CacheConfig(AppContextHolder.getAppContext());
    this.task = new EventReporter(this.options);
    GlobalConfig.getInstance();
    ReportConfig.enabled = true;
  }

  /**
   * tid -1 handles every dispatched task; any other value handles only the task with that
   * tid. Nothing happens without a network.
   */
  public void upload(int tid) {
    if (!DeviceUtils.hasNetworkConnection(AppContextHolder.getAppContext())) {
      return;
    }
    // In offline mode a call only counts. The 11th call clears the flag and the counter, so
    // uploading resumes on the 12th call.
    if (ReportConfig.offlineMode) {
      int i = this.retryCount + 1;
      this.retryCount = i;
      if (i > 10) {
        ReportConfig.offlineMode = false;
        this.retryCount = 0;
      }
      return;
    }
    this.configStore.dispatchTasks(
        new TaskCallback() {
          @Override
          public void onTaskReady(TaskEntry entry) {
            // dispatchTasks only passes entries from tasks, so getOrCreateTask finds the existing
            // entry here and adds no pending one.
            ConfigStore store = UploadManager.this.configStore;
            long entryTid = entry.tid;
            long pushTime = store.getOrCreateTask(entryTid).config.pushTime;
            long pushDuration = store.getOrCreateTask(entryTid).config.pushDuration();
            DeviceUtils.logger.debug(
                "tid config tid:" + entryTid + " " + store.getOrCreateTask(entryTid).config.toString());
            DeviceUtils.logger.debug(AppHelper.toStringBuilder("currentTime:").append(System.currentTimeMillis())
                .append(" pushTime:").append(pushTime).append(" pushDuration:").append(pushDuration)
                .append(" should to post data, out of Time is ")
                .append(System.currentTimeMillis() - pushTime >= pushDuration).toString());
            // -1: no push schedule, 1: push interval elapsed, 2: not yet due
            int timeMode = -1;
            // A -1 in either value means no schedule and keeps timeMode at -1. For example, pushTime 1000
            // with duration 600000 becomes due at 601000 ms.
            if ((pushTime != -1L) && (pushDuration != -1L)) {
              if (System.currentTimeMillis() - pushTime >= pushDuration) {
                timeMode = 1;
              } else {
                timeMode = 2;
              }
            }
            PushConfig pushConfig = UploadManager.this.configStore.getOrCreateTask(entry.tid).config;
            int loopFlag = pushConfig.loopFlag;
            boolean overCached = true;
            // overCached is true only when loopFlag is nonzero and no greater than
            // retryCount. For example, loopFlag 3 with retryCount 3 qualifies.
            if ((loopFlag == 0) || (loopFlag > pushConfig.retryCount)) {
              overCached = false;
            }
            if (overCached) {
              DeviceUtils.logger.debug("Over Cached");
            }
            // A task with no schedule can only upload through the over-cached path.
            if ((timeMode != 1) && (!overCached)) {
              DeviceUtils.logger.debug("The upload condition is not met  tid:"
                  + entry.tid + "  timeMode:" + timeMode + " push during:"
                  + entry.config.pushDuration());
              return;
            }
            EventReporter reporter = UploadManager.this.task;
            // The shared reporter is switched to this task before the tid filter runs, so a
            // skipped task still leaves its tid and streamFlag on it.
            long taskTid = reporter.startTime = entry.tid;
            reporter.retryCount = entry.config.streamFlag;
            if ((tid != -1) && (tid != taskTid)) {
              return;
            }
            // dataFlag 1, which setDefaultMode can set, means this task's event files are read
            // back and sent.
            if (entry.config.dataFlag == 1) {
              ConfigFiller filler = UploadManager.this.filler;
              EventReporter dataReporter = UploadManager.this.task;
              List<File> files = CacheUtils.listFiles(EventData.dataDir);
              if ((files != null) && (files.size() != 0)) {
                String tidPrefix = AppHelper.toStringBuilder("").append(dataReporter.startTime).toString();
                for (File file : files) {
                  if (file.isFile()) {
                    String name = file.getName();
                    if ((name.startsWith(tidPrefix + "_")) && (name.endsWith("event")) && (file.length() < 921600L)) {
                      // The event name is the text between the first underscore and the first dot,
                      // so "5_login.event" gives "login".
                      String eventName = name.substring(
                          name.indexOf("_") + 1,
                          name.indexOf("."));
                      filler.fill(dataReporter);
                      PendingEvent pendingEvent = new PendingEvent();
                      pendingEvent.tid = dataReporter.startTime;
                      pendingEvent.mode = 1;
                      dataReporter.populate(new EventData(pendingEvent, eventName));
                      // Both files are deleted once their contents are in the EventData and before
                      // send runs.
                      new File(EventData.eventFilePath(dataReporter.startTime, eventName))
                          .delete();
                      new File(EventData.shiftFilePath(dataReporter.startTime, eventName))
                          .delete();
                    }
                  }
                }
                // One send per task after all matching files are queued. It is skipped when the
                // directory lists no files.
                dataReporter.send();
              }
            }
            EventReporter uploader = UploadManager.this.task;
            BaseConfig baseConfig = (BaseConfig) uploader.callback;
            long startTime = uploader.startTime;
            boolean uploaded = true;
            // Two passes over FileCache, with false and then true as the flag. If the cache is
            // empty, uploaded stays true.
            for (int m = 0; m < 2; m++) {
              CacheConfig cacheConfig = (CacheConfig) baseConfig;
              if (FileCache.getCacheSize() > 0L) {
                uploaded &= FileCache.uploadFiles(startTime, m != 0, cacheConfig);
              }
            }
            // Marking the task done needs every pass to succeed. dataFlag -1 makes dispatchTasks
            // skip the task, pushTime restarts its interval and retryCount clears the over-cached
            // count.
            if (uploaded) {
              ConfigStore taskStore = UploadManager.this.configStore;
              TaskEntry taskEntry = taskStore.findTask(entry.tid);
              if (taskEntry != null) {
                PushConfig config = taskEntry.config;
                config.dataFlag = -1;
                config.pushTime = System.currentTimeMillis();
                taskEntry.config.retryCount = 0;
              }
              // save runs even when no entry with this tid was found.
              taskStore.save();
            }
          }
        });
  }

  /**
   * The call that opens a 24-hour window is allowed without counting. After it, 65 more calls pass
   * (retryTimes 0 to 64), so 66 in all, before false is returned.
   */
  public final boolean allowConfigRequest() {
    if (!DeviceUtils.hasNetworkConnection(AppContextHolder.getAppContext())) {
      return false;
    }
    GlobalConfig globalConfig = GlobalConfig.getInstance();
    // 86400000 ms is 24 hours.
    if (System.currentTimeMillis() - globalConfig.firstTime > 86400000L) {
      globalConfig.retryTimes = 0;
      globalConfig.save();
      globalConfig.firstTime = System.currentTimeMillis();
      globalConfig.save();
    } else {
      int retryTimes = globalConfig.retryTimes;
      if (retryTimes > 64) {
        return false;
      }
      globalConfig.retryTimes = (retryTimes + 1);
      globalConfig.save();
      DeviceUtils.logger.debug(AppHelper.toStringBuilder("config request time "
          ).append(globalConfig.retryTimes).toString());
    }
    return true;
  }

  public void requestConfig() {
    if (!DeviceUtils.hasNetworkConnection(AppContextHolder.getAppContext())) {
      return;
    }
    CacheWorker cacheWorker = StatsWorker.getInstance().messageTimer;
    // While loading stays true, no second LoadTask is queued.
    if (cacheWorker.loading) {
      return;
    }
    cacheWorker.loading = true;
    cacheWorker.executor.execute(new LoadTask(cacheWorker));
  }

  public final boolean triggerTask(int tid) {
    if (!DeviceUtils.hasNetworkConnection(AppContextHolder.getAppContext())) {
      return false;
    }
    CacheWorker cacheWorker = StatsWorker.getInstance().messageTimer;
    // The same guard with reporting. Returns true only when an UploadTask was queued.
    if (cacheWorker.reporting) {
      return false;
    }
    cacheWorker.reporting = true;
    cacheWorker.executor.execute(cacheWorker.new UploadTask(tid));
    return true;
  }
}
