/*
 * Plain holder for one configuration entry: an appId, a configKey and configValue pair, a
 * namespace and an operId. Each field has a getter and setter, and nothing is checked.
 */
package com.fentedex.news.data;

/**
 * The fields are public, so callers may read or write them directly as well as through the
 * accessors.
 */
public class FootballFollowConfig {
    public String appId;
    public String configKey;
    public String configValue;
    public String namespace;
    public String operId;

    public String getAppId() {
        return appId;
    }

    public String getConfigKey() {
        return configKey;
    }

    /**
     * The value is kept as a raw String; any parsing is left to the caller.
     */
    public String getConfigValue() {
        return configValue;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getOperId() {
        return operId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }
}
