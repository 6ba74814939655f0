/*
 * Base for the report strategies. Each strategy holds an EventReporter and decides in stub whether
 * to send the cached events through report; invoke and stop are its start and stop hooks.
 */
package com.netease.caipiao.dcsdk.report.strategy;

import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.report.EventReporter;

import java.util.List;

public abstract class ReportStrategy {

    //事件上报类
    public EventReporter reporter;

    /**
     * 可以在这个策略中进行线程的启动、轮询等
     */
    public abstract void invoke();

    /**
     * 可以在这个策略中进行线程的停止、轮询的停止
     */
    public abstract void stop();

    /**
     * 在这个方法中完成事件的上报准备和具体调用
     * 上报的事件类为当前缓存的所有事件
     *
     * @param stubType
     * @param params
     */
    public abstract void stub(StubType stubType, Object... params);

    public EventReporter getReporter() {
        return reporter;
    }

    /**
     * 将当前事件缓存中的所有事件上报
     *
     * @param eventList 当前事件缓存
     * @param type      当前上报类型
     */
    public final void report(List<Event> eventList, int type) {
        // With no reporter set, the events are dropped without any error, so setReporter must run
        // before any stub can upload.
        if (reporter != null) reporter.reportEvents(eventList, type);
    }

    public void setReporter(EventReporter reporter) {
        this.reporter = reporter;
    }
}
