/*
 * Carries one config entry; the config query endpoint returns a list of these. There is no
 * constructor, so every field starts as null until a setter or direct assignment fills it.
 * configValue is the only field this class has that the request does not.
 */
package com.news.publication.data;

public class CommonConfigResponse {
  public String configKey;
  public String configValue;
  public String appId;
  public String namespace;
  public String operId;

  public String getAppId() {
    return appId;
  }

  public String getConfigKey() {
    return configKey;
  }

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
