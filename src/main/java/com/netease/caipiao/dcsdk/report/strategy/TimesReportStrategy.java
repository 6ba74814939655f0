/*
 * Uploads the whole event cache when an ADD_EVENT stub reports that the cache size has reached
 * DEFAULT_SIZE.
 */
package com.netease.caipiao.dcsdk.report.strategy;

import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.log.Logger;

public class TimesReportStrategy extends ReportStrategy {
    public static final int DEFAULT_SIZE = 10;

    @Override
    public void invoke() {

    }

    @Override
    public void stop() {

    }

    /**
     * @param stubType 上报的时机
     * @param params 对应的参数
     *
     * @description 当事件缓存达到DEFAULT_SIZE时，立即上报
     */
    @Override
    public void stub(StubType stubType, Object... params) {

        // params[0] must be a boxed Integer. The test is equality, so a count of 10 triggers an
        // upload but a count of 11 does not.
        if (stubType == StubType.ADD_EVENT
                &&params != null&& params.length>0&& DEFAULT_SIZE == ((int) params[0])) {
            Logger.debug("times","add event to DEFAULT_SIZE:"+params[0]);
            report(EventCache.getInstance().getEvents(), 0);
        }
    }
}
