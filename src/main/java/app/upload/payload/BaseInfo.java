package app.upload.payload;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import app.device.DeviceUtils2;
import app.media.MediaTrackUtils;
import app.report2.ReportConfig;
import app.service2.DeviceIds;

/**
 * Common fields for each report: tid, timezone, identifier and vid.
 */
public class BaseInfo
    implements JsonWritable {
  public String gaid;
  public long tid;
  public String vid = "";
  public String timezone = "";

  public BaseInfo() {
    vid = MediaTrackUtils.getVid();
    timezone = DeviceUtils2.getGmtOffset();
  }

  @Override
  public void writeTo(JSONObject paramJSONObject) {
    try {
      paramJSONObject.put("tid", tid);
      paramJSONObject.put("tz", timezone);
      ReportConfig.isExcluded(tid);
      // JSONObject.put with a null value removes the key, so a null gaid writes no "gaid". aid is
      // added only when gaid is empty.
      paramJSONObject.put("gaid", gaid);
      if (TextUtils.isEmpty(gaid)) {
        paramJSONObject.put("aid", DeviceIds.getAid());
      }
      paramJSONObject.put("vid", vid);
    } catch (Exception localException) {
      DeviceUtils2.logger.error(Log.getStackTraceString(localException));
    }
  }
}
