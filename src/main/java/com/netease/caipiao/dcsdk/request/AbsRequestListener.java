/*
 * Single callback that reports whether an asynchronous request ended in success.
 */
package com.netease.caipiao.dcsdk.request;

public interface AbsRequestListener {
    /**
     * @param isSuccess 请求是否成功回调
     */
    void isSuccess(boolean isSuccess);
}
