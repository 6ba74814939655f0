package app.upload.payload;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import app.chat.helper.AppHelper;
import app.device.DeviceUtils2;
import app.io.LogWriter;
import app.report2.ReportConfig;
import app.support.StringConcat;
import app.upload.model.PendingEvent;
import app.util3.AppContextHolder;

/**
 * Event payload: the event name plus the fixed and shift fields read from per-task files under
 * dataDir.
 */
public class EventData
    implements JsonWritable {
  /**
   * Static and reassigned by every constructor. The path helpers build on whatever value it holds
   * at the time.
   */
  public static String dataDir;
  public String eventName;
  public String fixedData;
  public String shiftData = "{}";
  public long tid;

  public EventData(PendingEvent paramPendingEvent, String paramString) {
    tid = paramPendingEvent.tid;
    eventName = paramString;
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(AppContextHolder.getAppContext().getFilesDir());
    localStringBuilder.append(File.separator);
    localStringBuilder.append(ReportConfig.deviceId);
    localStringBuilder.append(File.separator);
    dataDir = localStringBuilder.toString();
    File localFile = new File(dataDir);
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    // Mode 1 loads both files, and missing or empty content becomes "{}". Other modes leave
    // fixedData null and shiftData "{}".
    if (paramPendingEvent.mode == 1) {
      long localTid = tid;
      fixedData = AppHelper.readEncryptedFile(new File(eventFilePath(localTid, paramString)));
      if (TextUtils.isEmpty(fixedData)) {
        fixedData = "{}";
      }
      shiftData = AppHelper.readEncryptedFile(new File(shiftFilePath(localTid, paramString)));
      if (TextUtils.isEmpty(shiftData)) {
        shiftData = "{}";
      }
    }
  }

  /**
   * Tid 5 with name "login" gives dataDir + "5_login.event". Locale.ENGLISH keeps the digits
   * ASCII.
   */
  public static String eventFilePath(long paramLong, String paramString) {
    paramString = String.format(Locale.ENGLISH, "%d_%s.event", new Object[] { Long.valueOf(paramLong), paramString });
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(dataDir);
    localStringBuilder.append(paramString);
    return localStringBuilder.toString();
  }

  public static String shiftFilePath(long paramLong, String paramString) {
    paramString = String.format(Locale.ENGLISH, "%d_%s.shift", new Object[] { Long.valueOf(paramLong), paramString });
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(dataDir);
    localStringBuilder.append(paramString);
    return localStringBuilder.toString();
  }

  @Override
  public String toString() {
    StringBuilder localStringBuilder = AppHelper.toStringBuilder("AppData{, eventName='");
    StringConcat.appendField(localStringBuilder, eventName, '\'', ", fixedData='");
    StringConcat.appendField(localStringBuilder, fixedData, '\'', ", shiftyData='");
    localStringBuilder.append(shiftData);
    localStringBuilder.append('\'');
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }

  /**
   * Fixed keys are copied first and shift keys second, so a shift value wins on a shared key. A
   * parse error is logged, and keys already put stay in the object.
   */
  @Override
  public void writeTo(JSONObject paramJSONObject) {
    try {
      paramJSONObject.put("event", eventName);
      if ((fixedData != null) &&
          (!TextUtils.isEmpty(fixedData))) {
        JSONObject fixedJson = new JSONObject(fixedData);
        Iterator<String> localIterator = fixedJson.keys();
        while (localIterator.hasNext()) {
          String key = localIterator.next();
          paramJSONObject.put(key, fixedJson.get(key));
        }
      }
      if ((shiftData != null) &&
          (!TextUtils.isEmpty(shiftData))) {
        JSONObject shiftJson = new JSONObject(shiftData);
        Iterator<String> localIterator = shiftJson.keys();
        while (localIterator.hasNext()) {
          String str1 = localIterator.next();
          Object localObject = shiftJson.get(str1);
          // "&add" and "&append" are removed from shift keys, so "count&add" is written as
          // "count".
          String str2 = str1.replace("&add", "").replace("&append", "");
          paramJSONObject.put(str2, localObject);
        }
      }
    } catch (Exception localException)
    {
      LogWriter localLogWriter = DeviceUtils2.logger;
      StringBuilder localStringBuilder = AppHelper.toStringBuilder("buildJson error:");
      StringConcat.logException(localException, localStringBuilder, localLogWriter);
      DeviceUtils2.logger.error(Log.getStackTraceString(localException));
    }
  }
}
