package app.upload.payload;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import app.device.DeviceUtils;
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
    timezone = DeviceUtils.getGmtOffset();
  }

  @Override
  public void writeTo(JSONObject json) {
    try {
      json.put("tid", tid);
      json.put("tz", timezone);
      ReportConfig.isExcluded(tid);
      // JSONObject.put with a null value removes the key, so a null gaid writes no "gaid". aid is
      // added only when gaid is empty.
      json.put("gaid", gaid);
      if (TextUtils.isEmpty(gaid)) {
        json.put("aid", DeviceIds.getAid());
      }
      json.put("vid", vid);
    } catch (Exception e) {
      DeviceUtils.logger.error(Log.getStackTraceString(e));
    }
  }
}
