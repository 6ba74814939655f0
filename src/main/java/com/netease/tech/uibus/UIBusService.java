package com.netease.tech.uibus;

/**
 * The app-wide router service: hands a URI to the registered routers, highest priority first.
 */
public interface UIBusService extends UIRouter {
    void register(UIRouter uiRouter);

    void register(UIRouter uiRouter, int priority);

    void unregister(UIRouter uiRouter);

    void refreshOnlineConfig(String url);
}
