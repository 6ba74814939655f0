/*
 * Moments at which the strategies are asked whether to upload events.
 */
package com.netease.caipiao.dcsdk.report.strategy;

public enum StubType {

    //添加事件
    ADD_EVENT,
    //app切换为前台
    FORE_GROUND,
    //app切换为后台
    BACK_GROUND;

}
