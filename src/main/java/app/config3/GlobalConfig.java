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
import app.device.DeviceUtils2;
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
        String str = AppHelper.readEncryptedFile(new File(getConfigPath()));
        if (!TextUtils.isEmpty(str)) {
          try {
            instance = new GlobalConfig();
            instance.load(str);
            instance.pathBytes.clear();
            int i = 0;
            while ((i < instance.paths.size())) {
              // Converted with the platform default charset.
              instance.pathBytes.add(instance.paths.get(i).getBytes());
              i += 1;
            }
          } catch (Exception localException) {
            DeviceUtils2.logger.error(Log.getStackTraceString(localException));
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
    String str = AppContextHolder.getAppContext().getFilesDir() + File.separator + ReportConfig.userAgent + File.separator;
    File localFile = new File(str);
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    return StringConcat.concat(str, "global.cfg");
  }

  /**
   * With no getGaid value and no stored uuid, getAid is used, and a generated id if that is empty.
   * That choice is not saved here. A non-empty getGaid that differs replaces uuid and is saved.
   */
  public String getUuid() {
    String str1 = DeviceIds.getGaid();
    if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(uuid)) {
      uuid = DeviceIds.getAid();
      DebugConfig.log(AppHelper.toStringBuilder("uuid--1 ").append(uuid).toString());
      if (TextUtils.isEmpty(uuid)) {
        uuid = DeviceUtils2.generateUuid();
        DebugConfig.log(AppHelper.toStringBuilder("uuid--2 ").append(uuid).toString());
      }
    }
    if ((!str1.equals(uuid)) && (!TextUtils.isEmpty(str1))) {
      uuid = str1;
      DebugConfig.log(AppHelper.toStringBuilder("uuid--3 ").append(uuid).toString());
      save();
    }
    return uuid;
  }

  /**
   * Keys must match load. If serialization fails, an empty string is written.
   */
  public final void save() {
    String str1 = getConfigPath();
    String str2 = "";
    try {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("pd", pushDuration);
      localJSONObject.put("th", timeThreshold);
      localJSONObject.put("once", onceOnly);
      localJSONObject.put("pt", lastPushTime);
      localJSONObject.put("rt", retryTimes);
      localJSONObject.put("ft", firstTime);
      localJSONObject.put("dd", debugMode);
      localJSONObject.put("uuid", uuid);
      localJSONObject.put("globalUrl", globalUrl);
      localJSONObject.put("version", version);
      JSONArray localJSONArray = new JSONArray();
      Iterator<String> localIterator = paths.iterator();
      while (localIterator.hasNext()) {
        localJSONArray.put(localIterator.next());
      }
      localJSONObject.put("p", localJSONArray);
      str2 = localJSONObject.toString();
    } catch (Exception localException) {
    }
    AppHelper.writeEncryptedFile(str1, str2);
  }

  /**
   * "pd", "th", "once", "pt", "rt", "ft" and "dd" are required. A missing one stops loading and
   * leaves the later fields at their defaults.
   */
  public void load(String paramString) {
    DebugConfig.log("uuid--5 " + paramString);
    try {
      if (!TextUtils.isEmpty(paramString)) {
        JSONObject localJSONObject = new JSONObject(paramString);
        pushDuration = localJSONObject.getLong("pd");
        timeThreshold = localJSONObject.getLong("th");
        onceOnly = localJSONObject.getBoolean("once");
        lastPushTime = localJSONObject.getLong("pt");
        retryTimes = localJSONObject.getInt("rt");
        firstTime = localJSONObject.getLong("ft");
        debugMode = localJSONObject.getBoolean("dd");
        if (localJSONObject.has("uuid")) {
          uuid = localJSONObject.getString("uuid");
          DebugConfig.log("uuid--4 " + uuid);
        }
        if (localJSONObject.has("globalUrl")) {
          globalUrl = localJSONObject.getString("globalUrl");
        }
        if (localJSONObject.has("version")) {
          version = localJSONObject.getInt("version");
        }
        // Files without "version" count as version 0. They clear the FileCache directory once and
        // are saved as version 1.
        if (version < 1) {
          CacheUtils.clearCache(FileCache.getCacheDir());
          version = 1;
          save();
        }
        if (localJSONObject.has("p")) {
          JSONArray localJSONArray = localJSONObject.getJSONArray("p");
          paths.clear();
          pathBytes.clear();
          int i = 0;
          while (i < localJSONArray.length()) {
            paths.add(localJSONArray.getString(i));
            pathBytes.add(localJSONArray.getString(i).getBytes());
            i += 1;
          }
        }
      }
    } catch (Exception localException) {
      DeviceUtils2.logger.error(Log.getStackTraceString(localException));
    }
  }
}
