/*
 * Uploads every cached event at once when the app moves to the foreground or to the background.
 * ADD_EVENT and any other stub type are ignored, and invoke and stop do nothing.
 */
package com.netease.caipiao.dcsdk.report.strategy;

import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.log.Logger;

public class ForeBackgroundReportStrategy extends ReportStrategy {

    @Override
    public void invoke() {

    }

    @Override
    public void stop() {

    }

    /**
     * @description 当app切换为前台或后台时将所有事件立即上传到服务器
     */
    @Override
    public void stub(StubType stubType, Object... params) {

        if (stubType == StubType.FORE_GROUND) {
            Logger.debug("forebackground", "foreground stub!");
            report(EventCache.getInstance().getEvents(), 1);
        } else if (stubType == StubType.BACK_GROUND) {
            Logger.debug("forebackground", "background stub!");
            // Both branches send the whole cache and differ only in the type code passed on: 1 for
            // foreground and 3 here.
            report(EventCache.getInstance().getEvents(), 3);
        }

    }

}
