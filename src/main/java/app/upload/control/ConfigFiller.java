package app.upload.control;

import android.text.TextUtils;

import app.config3.GlobalConfig;
import app.report2.EventReporter;
import app.service2.DeviceIds;
import app.upload.payload.BaseInfo;

public class ConfigFiller {
  public BaseInfo baseInfo = new BaseInfo();

  /**
   * Sets tid from the reporter's startTime and picks an identifier before handing baseInfo to the
   * reporter.
   */
  public final void fill(EventReporter reporter) {
    BaseInfo baseInfo = this.baseInfo;
    baseInfo.tid = reporter.startTime;
    String gaid = DeviceIds.getGaid();
    // Fallback order: getGaid, then getAid, then the uuid kept in GlobalConfig.
    if (TextUtils.isEmpty(gaid)) {
      baseInfo.gaid = DeviceIds.getAid();
    } else {
      baseInfo.gaid = gaid;
    }
    if (TextUtils.isEmpty(baseInfo.gaid)) {
      baseInfo.gaid = GlobalConfig.getInstance().getUuid();
    }
    reporter.populate(this.baseInfo);
  }
}
