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
import app.device.DeviceUtils2;
import app.report2.EventReporter2;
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
  public EventReporter2 task;

  public UploadManager() {
    GlobalConfig.getInstance();
    this.configStore = ConfigStore.getInstance();
    this.filler = new ConfigFiller();
    this.options = new CacheConfig(AppContextHolder.getAppContext());
    this.task = new EventReporter2(this.options);
    GlobalConfig.getInstance();
    ReportConfig.enabled = true;
  }

  /**
   * paramInt -1 handles every dispatched task; any other value handles only the task with that
   * tid. Nothing happens without a network.
   */
  public void upload(int paramInt) {
    if (!DeviceUtils2.hasNetworkConnection(AppContextHolder.getAppContext())) {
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
          public void onTaskReady(TaskEntry paramAnonymousTaskEntry) {
            // dispatchTasks only passes entries from tasks, so getOrCreateTask finds the existing
            // entry here and adds no pending one.
            ConfigStore localConfigStore = UploadManager.this.configStore;
            long l3 = paramAnonymousTaskEntry.tid;
            long l2 = localConfigStore.getOrCreateTask(l3).config.pushTime;
            long l1 = localConfigStore.getOrCreateTask(l3).config.pushDuration();
            DeviceUtils2.logger.debug(
                "tid config tid:" + l3 + " " + localConfigStore.getOrCreateTask(l3).config.toString());
            DeviceUtils2.logger.debug(AppHelper.toStringBuilder("currentTime:").append(System.currentTimeMillis())
                .append(" pushTime:").append(l2).append(" pushDuration:").append(l1)
                .append(" should to post data, out of Time is ")
                .append(System.currentTimeMillis() - l2 >= l1).toString());
            // -1: no push schedule, 1: push interval elapsed, 2: not yet due
            int i = -1;
            // A -1 in either value means no schedule and keeps i at -1. For example, pushTime 1000
            // with duration 600000 becomes due at 601000 ms.
            if ((l2 != -1L) && (l1 != -1L)) {
              if (System.currentTimeMillis() - l2 >= l1) {
                i = 1;
              } else {
                i = 2;
              }
            }
            PushConfig localPushConfig = UploadManager.this.configStore.getOrCreateTask(paramAnonymousTaskEntry.tid).config;
            int j = localPushConfig.loopFlag;
            boolean bool = true;
            // bool ("over cached") is true only when loopFlag is nonzero and no greater than
            // retryCount. For example, loopFlag 3 with retryCount 3 qualifies.
            if ((j == 0) || (j > localPushConfig.retryCount)) {
              bool = false;
            }
            if (bool) {
              DeviceUtils2.logger.debug("Over Cached");
            }
            // A task with no schedule can only upload through the over-cached path.
            if ((i != 1) && (!bool)) {
              DeviceUtils2.logger.debug("The upload condition is not met  tid:"
                  + paramAnonymousTaskEntry.tid + "  timeMode:" + i + " push during:"
                  + paramAnonymousTaskEntry.config.pushDuration());
              return;
            }
            EventReporter2 localEventReporter2 = UploadManager.this.task;
            // The shared reporter is switched to this task before the tid filter runs, so a
            // skipped task still leaves its tid and streamFlag on it.
            long taskTid = localEventReporter2.startTime = paramAnonymousTaskEntry.tid;
            localEventReporter2.retryCount = paramAnonymousTaskEntry.config.streamFlag;
            if ((paramInt != -1) && (paramInt != taskTid)) {
              return;
            }
            // dataFlag 1, which setDefaultMode can set, means this task's event files are read
            // back and sent.
            if (paramAnonymousTaskEntry.config.dataFlag == 1) {
              ConfigFiller localFiller = UploadManager.this.filler;
              EventReporter2 localReporter = UploadManager.this.task;
              List<File> localFiles = CacheUtils.listFiles(EventData.dataDir);
              if ((localFiles != null) && (localFiles.size() != 0)) {
                String str = AppHelper.toStringBuilder("").append(localReporter.startTime).toString();
                for (File localFile : localFiles) {
                  if (localFile.isFile()) {
                    String name = localFile.getName();
                    if ((name.startsWith(str + "_")) && (name.endsWith("event")) && (localFile.length() < 921600L)) {
                      // The event name is the text between the first underscore and the first dot,
                      // so "5_login.event" gives "login".
                      String eventName = name.substring(
                          name.indexOf("_") + 1,
                          name.indexOf("."));
                      localFiller.fill(localReporter);
                      PendingEvent localPendingEvent = new PendingEvent();
                      localPendingEvent.tid = localReporter.startTime;
                      localPendingEvent.mode = 1;
                      localReporter.populate(new EventData(localPendingEvent, eventName));
                      // Both files are deleted once their contents are in the EventData and before
                      // send runs.
                      new File(EventData.eventFilePath(localReporter.startTime, eventName))
                          .delete();
                      new File(EventData.shiftFilePath(localReporter.startTime, eventName))
                          .delete();
                    }
                  }
                }
                // One send per task after all matching files are queued. It is skipped when the
                // directory lists no files.
                localReporter.send();
              }
            }
            EventReporter2 localUploader = UploadManager.this.task;
            BaseConfig localBaseConfig = (BaseConfig) localUploader.callback;
            long startTime = localUploader.startTime;
            boolean uploaded = true;
            // Two passes over FileCache, with false and then true as the flag. If the cache is
            // empty, uploaded stays true.
            for (int m = 0; m < 2; m++) {
              CacheConfig localCacheConfig = (CacheConfig) localBaseConfig;
              if (FileCache.getCacheSize() > 0L) {
                uploaded &= FileCache.uploadFiles(startTime, m != 0, localCacheConfig);
              }
            }
            // Marking the task done needs every pass to succeed. dataFlag -1 makes dispatchTasks
            // skip the task, pushTime restarts its interval and retryCount clears the over-cached
            // count.
            if (uploaded) {
              ConfigStore localStore = UploadManager.this.configStore;
              TaskEntry localTaskEntry = localStore.findTask(paramAnonymousTaskEntry.tid);
              if (localTaskEntry != null) {
                PushConfig localConfig = localTaskEntry.config;
                localConfig.dataFlag = -1;
                localConfig.pushTime = System.currentTimeMillis();
                localTaskEntry.config.retryCount = 0;
              }
              // save runs even when no entry with this tid was found.
              localStore.save();
            }
          }
        });
  }

  /**
   * The call that opens a 24-hour window is allowed without counting. After it, 65 more calls pass
   * (retryTimes 0 to 64), so 66 in all, before false is returned.
   */
  public final boolean allowConfigRequest() {
    if (!DeviceUtils2.hasNetworkConnection(AppContextHolder.getAppContext())) {
      return false;
    }
    GlobalConfig localGlobalConfig = GlobalConfig.getInstance();
    // 86400000 ms is 24 hours.
    if (System.currentTimeMillis() - localGlobalConfig.firstTime > 86400000L) {
      localGlobalConfig.retryTimes = 0;
      localGlobalConfig.save();
      localGlobalConfig.firstTime = System.currentTimeMillis();
      localGlobalConfig.save();
    } else {
      int i = localGlobalConfig.retryTimes;
      if (i > 64) {
        return false;
      }
      localGlobalConfig.retryTimes = (i + 1);
      localGlobalConfig.save();
      DeviceUtils2.logger.debug(AppHelper.toStringBuilder("config request time "
          ).append(localGlobalConfig.retryTimes).toString());
    }
    return true;
  }

  public void requestConfig() {
    if (!DeviceUtils2.hasNetworkConnection(AppContextHolder.getAppContext())) {
      return;
    }
    CacheWorker localCacheWorker = StatsWorker.getInstance().messageTimer;
    // While loading stays true, no second LoadTask is queued.
    if (localCacheWorker.loading) {
      return;
    }
    localCacheWorker.loading = true;
    localCacheWorker.executor.execute(new LoadTask(localCacheWorker));
  }

  public final boolean triggerTask(int paramInt) {
    if (!DeviceUtils2.hasNetworkConnection(AppContextHolder.getAppContext())) {
      return false;
    }
    CacheWorker localCacheWorker = StatsWorker.getInstance().messageTimer;
    // The same guard with reporting. Returns true only when an UploadTask was queued.
    if (localCacheWorker.reporting) {
      return false;
    }
    localCacheWorker.reporting = true;
    localCacheWorker.executor.execute(localCacheWorker.new UploadTask(paramInt));
    return true;
  }
}
