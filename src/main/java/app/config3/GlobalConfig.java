package app.config3;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cache.CacheUtils;
import app.cache.FileCache;
import app.chat.helper.AppHelper;
import app.device.DeviceUtils;
import app.io.DebugConfig;
import app.report2.ReportConfig;
import app.service2.DeviceIds;
import app.support.StringConcat;
import app.util3.AppContextHolder;

/**
 * Process-wide settings persisted to global.cfg: the config request counter and its window, uuid,
 * and paths.
 */
public class GlobalConfig {
  public static final Object lock = new Object();
  public static GlobalConfig instance;
  public int version;
  public List<String> paths;
  public List<byte[]> pathBytes;
  public boolean onceOnly;
  public String globalUrl;
  public long lastPushTime = -1L;
  /**
   * 43200000 ms is 12 hours. 150000 ms is 2.5 minutes.
   */
  public long pushDuration = 43200000L;
  public long timeThreshold = 150000L;
  public int retryTimes = 0;
  public long firstTime = 0L;
  public boolean debugMode = false;
  public String uuid;

  public GlobalConfig() {
    paths = new ArrayList<String>();
    pathBytes = new ArrayList<byte[]>();
    onceOnly = true;
    globalUrl = "";
    version = 0;
  }

  public static GlobalConfig getInstance() {
    synchronized (lock) {
      if (instance == null) {
        // Loaded once per process. An empty or missing file leaves the constructor defaults.
        String content = AppHelper.readEncryptedFile(new File(getConfigPath()));
        if (!TextUtils.isEmpty(content)) {
          try {
            instance = new GlobalConfig();
            instance.load(content);
            instance.pathBytes.clear();
            int i = 0;
            while ((i < instance.paths.size())) {
              // Converted with the platform default charset.
              instance.pathBytes.add(instance.paths.get(i).getBytes());
              i += 1;
            }
          } catch (Exception e) {
            DeviceUtils.logger.error(Log.getStackTraceString(e));
          }
        }
        if (instance == null) {
          instance = new GlobalConfig();
        }
      }
      return instance;
    }
  }

  public static String getConfigPath() {
    String dirPath = AppContextHolder.getAppContext().getFilesDir() + File.separator + ReportConfig.userAgent + File.separator;
    File dir = new File(dirPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return StringConcat.concat(dirPath, "global.cfg");
  }

  /**
   * With no getGaid value and no stored uuid, getAid is used, and a generated id if that is empty.
   * That choice is not saved here. A non-empty getGaid that differs replaces uuid and is saved.
   */
  public String getUuid() {
    String gaid = DeviceIds.getGaid();
    if (TextUtils.isEmpty(gaid) && TextUtils.isEmpty(uuid)) {
      uuid = DeviceIds.getAid();
      DebugConfig.log(AppHelper.toStringBuilder("uuid--1 ").append(uuid).toString());
      if (TextUtils.isEmpty(uuid)) {
        uuid = DeviceUtils.generateUuid();
        DebugConfig.log(AppHelper.toStringBuilder("uuid--2 ").append(uuid).toString());
      }
    }
    if ((!gaid.equals(uuid)) && (!TextUtils.isEmpty(gaid))) {
      uuid = gaid;
      DebugConfig.log(AppHelper.toStringBuilder("uuid--3 ").append(uuid).toString());
      save();
    }
    return uuid;
  }

  /**
   * Keys must match load. If serialization fails, an empty string is written.
   */
  public final void save() {
    String path = getConfigPath();
    String content = "";
    try {
      JSONObject json = new JSONObject();
      json.put("pd", pushDuration);
      json.put("th", timeThreshold);
      json.put("once", onceOnly);
      json.put("pt", lastPushTime);
      json.put("rt", retryTimes);
      json.put("ft", firstTime);
      json.put("dd", debugMode);
      json.put("uuid", uuid);
      json.put("globalUrl", globalUrl);
      json.put("version", version);
      JSONArray array = new JSONArray();
      Iterator<String> iterator = paths.iterator();
      while (iterator.hasNext()) {
        array.put(iterator.next());
      }
      json.put("p", array);
      content = json.toString();
    } catch (Exception e) {
    }
    AppHelper.writeEncryptedFile(path, content);
  }

  /**
   * "pd", "th", "once", "pt", "rt", "ft" and "dd" are required. A missing one stops loading and
   * leaves the later fields at their defaults.
   */
  public void load(String content) {
    DebugConfig.log("uuid--5 " + content);
    try {
      if (!TextUtils.isEmpty(content)) {
        JSONObject json = new JSONObject(content);
        pushDuration = json.getLong("pd");
        timeThreshold = json.getLong("th");
        onceOnly = json.getBoolean("once");
        lastPushTime = json.getLong("pt");
        retryTimes = json.getInt("rt");
        firstTime = json.getLong("ft");
        debugMode = json.getBoolean("dd");
        if (json.has("uuid")) {
          uuid = json.getString("uuid");
          DebugConfig.log("uuid--4 " + uuid);
        }
        if (json.has("globalUrl")) {
          globalUrl = json.getString("globalUrl");
        }
        if (json.has("version")) {
          version = json.getInt("version");
        }
        if (json.has("p")) {
          JSONArray array = json.getJSONArray("p");
          paths.clear();
          pathBytes.clear();
          int i = 0;
          while (i < array.length()) {
            paths.add(array.getString(i));
            pathBytes.add(array.getString(i).getBytes());
            i += 1;
          }
        }
        // Files without "version" count as version 0. They clear the FileCache directory once and
        // are saved as version 1, with the paths read above.
        if (version < 1) {
          CacheUtils.clearCache(FileCache.getCacheDir());
          version = 1;
          save();
        }
      }
    } catch (Exception e) {
      DeviceUtils.logger.error(Log.getStackTraceString(e));
    }
  }
}
