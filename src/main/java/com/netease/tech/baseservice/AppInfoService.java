package com.netease.tech.baseservice;

/**
 * Service that tells plug-ins about the host app (version, channel, user agent, test build).
 */
public interface AppInfoService {

    int getAPILevel();

    String getVersion();

    String getVersionCode();

    String getUserAgent();

    String getChannel();

    String getProduct();

    boolean isTest();
}
