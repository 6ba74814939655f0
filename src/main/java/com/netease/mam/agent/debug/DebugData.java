package com.netease.mam.agent.debug;

/**
 * A debug record queued for upload: what kind it is and its text.
 */
public class DebugData {
    private final String debugType;
    private final String debugData;

    public DebugData(String debugType, String debugData) {
        this.debugType = debugType;
        this.debugData = debugData;
    }

    public String getDebugType() {
        return debugType;
    }

    public String getDebugData() {
        return debugData;
    }
}
