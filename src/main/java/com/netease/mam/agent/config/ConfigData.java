/*
 * Holds the two settings parsed from the server config reply or read back from local preferences:
 * a connected flag and an error stack sampling rate.
 */
package com.netease.mam.agent.config;

import java.io.Serializable;

/**
 * Config data fetched from server
 */
public class ConfigData implements Serializable {

    /**
     * Defaults to false on a new object; ConfigStore.loadConfig sets it to true when nothing is
     * stored.
     */
    public boolean connected;

    /**
     * Error stacktrace 采样比
     */
    public int errorStackSamplingRate = 0;


    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getErrorStackSamplingRate() {
        return errorStackSamplingRate;
    }

    public void setErrorStackSamplingRate(int errorStackSamplingRate) {
        this.errorStackSamplingRate = errorStackSamplingRate;
    }
}
