/*
 * Holds the SDK start-up settings. The constructor sets four required values: context, app key,
 * device id and channel. Optional flags, lists and endpoint overrides are changed afterwards,
 * mostly through setters that return the same instance so calls can be chained. isValid is the
 * only check on the required values, and nothing here validates the optional settings.
 */
package com.netease.caipiao.dcsdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.netease.caipiao.dcsdk.constants.Constants;

import java.util.List;

/**
 * 初始化配置
 */
public class Configuration {

    /**
     * isValid requires this to be non-null and to yield an Application from getApplicationContext.
     */
    public Context context;
    public String appKey;
    public String deviceId;
    public String channel;
    /**
     * Starts at Constants.SNAPSHOT_MODE_DISABLE, and only setSnapshotMode changes it.
     */
    public int snapshotMode = Constants.SNAPSHOT_MODE_DISABLE;
    public boolean debugMode = false;
    public boolean useCircle = false;
    public boolean forGame = false;
    /**
     * Stays null unless setAppPackageNames is called, which stores the caller's list reference
     * rather than a new list.
     */
    public List<String> appPackageNames = null;
    public List<String> fragmentPages;
    public String customDomainName;
    public String customEventReportUrl;
    public String customKvcGetUrl;
    public boolean enableReportLocation = false;
    public boolean enableWifiList = false;      //是否允许收集wifi列表
    public boolean showFloatingMenu = false;   //显示静态快照样例悬浮窗菜单
    /**
     * There is no int setter for this field; staticCollectMode and dynamicCollectMode switch it
     * between the two constants.
     */
    public int collectMode = Constants.COLLECT_MODE_STATIC;
    public List<String> customViewSimpleClassNames;        //自定义view的类名集合
    public boolean useHTTPS = false;                       //是否使用HTTPS
    public boolean checkNavigationBar = false;             //是否检查底部导航栏改变
    /**
     * This is the only flag that defaults to true, so a caller must clear it explicitly with
     * setCheckNotificationPermission(false).
     */
    public boolean checkNotificationPermission = true;     //是否监测通知开关状态
    public boolean enablePageConfig = false;               //是否读取页面id配置

    @Deprecated
    public Configuration setShowFloatingMenu(boolean showFloatingMenu) {
        this.showFloatingMenu = showFloatingMenu;
        return this;
    }

    @Deprecated
    public boolean isShowFloatingMenu() {
        return showFloatingMenu;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    @Deprecated
    public Configuration setSnapshotMode(int val) {
        this.snapshotMode = val;
        return this;
    }

    /**
     * Nothing is checked here, so a Configuration with a null context or empty strings can be
     * built; call isValid before use.
     */
    public Configuration(Context context, String appKey, String deviceId, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public Configuration useCircle(boolean useCircle) {
        this.useCircle = useCircle;
        return this;
    }

    public Configuration setForGame(boolean forGameVal) {
        this.forGame = forGameVal;
        return this;
    }

    public Configuration setAppPackageNames(List<String> _appPackageNames) {
        this.appPackageNames = _appPackageNames;
        return this;
    }

    public Configuration setCustomDomainName(String domainName) {
        this.customDomainName = domainName;
        return this;
    }

    public Configuration setCustomEventReportUrl(String url) {
        this.customEventReportUrl = url;
        return this;
    }

    public Configuration setCustomKvcGetUrl(String url) {
        this.customKvcGetUrl = url;
        return this;
    }

    public Configuration setEnableReportLocation(boolean enableReportLocation) {
        this.enableReportLocation = enableReportLocation;
        return this;
    }

    /**
     * Returns void, so it cannot sit inside a chain of setters and must be called as a separate
     * statement.
     */
    public void setEnableWifiList(boolean enableWifiList) {
        this.enableWifiList = enableWifiList;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    @Deprecated
    public int getSnapshotMode() {
        return snapshotMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isUseCircle() {
        return useCircle;
    }

    public boolean isForGame() {
        return forGame;
    }

    /**
     * Every condition must hold, and TextUtils.isEmpty treats both null and "" as empty. For
     * example, new Configuration(activity, "k", "", "c") gives false because deviceId is empty. A
     * context whose application context is not an Application also fails.
     */
    public boolean isValid() {
        return context != null && context.getApplicationContext() instanceof Application && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(channel);
    }

    public String getCustomDomainName() {
        return customDomainName;
    }

    public String getCustomEventReportUrl() {
        return customEventReportUrl;
    }

    public List<String> getAppPackageNames() {
        return appPackageNames;
    }

    public boolean isEnableReportLocation() {
        return enableReportLocation;
    }

    public boolean isEnableWifiList() {
        return enableWifiList;
    }

    public String getCustomKvcGetUrl() {
        return customKvcGetUrl;
    }

    public int getCollectMode() {
        return collectMode;
    }

    /**
     * Static mode is already the default, so this call matters only to undo an earlier
     * dynamicCollectMode.
     */
    public Configuration staticCollectMode() {
        collectMode = Constants.COLLECT_MODE_STATIC;
        return this;
    }

    /**
     * 切换为动态收集模式
     */
    public Configuration dynamicCollectMode() {
        collectMode = Constants.COLLECT_MODE_DYNAMIC;
        return this;
    }

    public boolean isUseHTTPS() {
        return useHTTPS;
    }

    public Configuration useHTTPS(boolean useHTTPS) {
        this.useHTTPS = useHTTPS;
        return this;
    }

    /**
     * 增加自定义view的类名，进行特殊处理
     */
    public Configuration watchCustomViews(List<String> customViewSimpleClassNames) {
        this.customViewSimpleClassNames = customViewSimpleClassNames;
        return this;
    }

    public List<String> getCustomViewSimpleClassNames() {
        return customViewSimpleClassNames;
    }

    public Configuration setFragmentPages(List<String> fragmentPages) {
        this.fragmentPages = fragmentPages;
        return this;
    }

    public List<String> getFragmentPages() {
        return fragmentPages;
    }

    public boolean isCheckNavigationBar() {
        return checkNavigationBar;
    }

    /**
     * This switch is one-way: no method sets checkNavigationBar back to false.
     */
    public Configuration checkNavigationBar() {
        checkNavigationBar = true;
        return this;
    }

    public boolean isCheckNotificationPermission() {
        return checkNotificationPermission;
    }

    /**
     * Returns void like setEnableWifiList, so it cannot be chained.
     */
    public void setCheckNotificationPermission(boolean checkNotificationPermission) {
        this.checkNotificationPermission = checkNotificationPermission;
    }

    public Configuration configPages(boolean enablePageConfig) {
        this.enablePageConfig = enablePageConfig;
        return this;
    }

    public boolean isEnablePageConfig() {
        return enablePageConfig;
    }
}
