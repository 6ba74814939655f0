/*
 * Extends AppInfoService with app name, device id and channel id, and redeclares its API level and
 * version getters.
 */
package app.service;

import com.netease.tech.baseservice.AppInfoService;

public interface AppInfoProvider extends AppInfoService {

    String getAppName();

    @Override
    int getAPILevel();

    @Override
    String getVersion();

    String getDeviceId();

    String getChannelId();
}
