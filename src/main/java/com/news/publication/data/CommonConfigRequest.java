/*
 * Holds the four strings that identify a config query (key, app id, namespace, operator id). The
 * constructor sets all four at once. Each field is public and also has a getter and a setter, so
 * any one can be read or replaced later.
 */
package com.news.publication.data;

public class CommonConfigRequest {
  public String configKey;
  public String appId;
  public String namespace;
  public String operId;

  public CommonConfigRequest(String configKey, String appId, String namespace, String operId) {
    this.configKey = configKey;
    this.appId = appId;
    this.namespace = namespace;
    this.operId = operId;
  }

  public String getAppId() {
    return appId;
  }

  public String getConfigKey() {
    return configKey;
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

  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }

  public void setOperId(String operId) {
    this.operId = operId;
  }
}
