package app.upload.payload;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import app.chat.helper.AppHelper;
import app.device.DeviceUtils;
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

  public EventData(PendingEvent pendingEvent, String name) {
    tid = pendingEvent.tid;
    eventName = name;
    StringBuilder builder = new StringBuilder();
    builder.append(AppContextHolder.getAppContext().getFilesDir());
    builder.append(File.separator);
    builder.append(ReportConfig.deviceId);
    builder.append(File.separator);
    dataDir = builder.toString();
    File dir = new File(dataDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    // Mode 1 loads both files, and missing or empty content becomes "{}". Other modes leave
    // fixedData null and shiftData "{}".
    if (pendingEvent.mode == 1) {
      fixedData = AppHelper.readEncryptedFile(new File(eventFilePath(tid, name)));
      if (TextUtils.isEmpty(fixedData)) {
        fixedData = "{}";
      }
      shiftData = AppHelper.readEncryptedFile(new File(shiftFilePath(tid, name)));
      if (TextUtils.isEmpty(shiftData)) {
        shiftData = "{}";
      }
    }
  }

  /**
   * Tid 5 with name "login" gives dataDir + "5_login.event". Locale.ENGLISH keeps the digits
   * ASCII.
   */
  public static String eventFilePath(long tid, String name) {
    name = String.format(Locale.ENGLISH, "%d_%s.event", new Object[] { Long.valueOf(tid), name });
    StringBuilder builder = new StringBuilder();
    builder.append(dataDir);
    builder.append(name);
    return builder.toString();
  }

  public static String shiftFilePath(long tid, String name) {
    name = String.format(Locale.ENGLISH, "%d_%s.shift", new Object[] { Long.valueOf(tid), name });
    StringBuilder builder = new StringBuilder();
    builder.append(dataDir);
    builder.append(name);
    return builder.toString();
  }

  @Override
  public String toString() {
    StringBuilder builder = AppHelper.toStringBuilder("AppData{, eventName='");
    StringConcat.appendField(builder, eventName, '\'', ", fixedData='");
    StringConcat.appendField(builder, fixedData, '\'', ", shiftyData='");
    builder.append(shiftData);
    builder.append('\'');
    builder.append('}');
    return builder.toString();
  }

  /**
   * Fixed keys are copied first and shift keys second, so a shift value wins on a shared key. A
   * parse error is logged, and keys already put stay in the object.
   */
  @Override
  public void writeTo(JSONObject json) {
    try {
      json.put("event", eventName);
      if ((fixedData != null) &&
          (!TextUtils.isEmpty(fixedData))) {
        JSONObject fixedJson = new JSONObject(fixedData);
        Iterator<String> keys = fixedJson.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          json.put(key, fixedJson.get(key));
        }
      }
      if ((shiftData != null) &&
          (!TextUtils.isEmpty(shiftData))) {
        JSONObject shiftJson = new JSONObject(shiftData);
        Iterator<String> keys = shiftJson.keys();
        while (keys.hasNext()) {
          String key = keys.next();
          Object value = shiftJson.get(key);
          // "&add" and "&append" are removed from shift keys, so "count&add" is written as
          // "count".
          String plainKey = key.replace("&add", "").replace("&append", "");
          json.put(plainKey, value);
        }
      }
    } catch (Exception e)
    {
      StringBuilder builder = AppHelper.toStringBuilder("buildJson error:");
      StringConcat.logException(e, builder, DeviceUtils.logger);
      DeviceUtils.logger.error(Log.getStackTraceString(e));
    }
  }
}
