/*
 * Holds session values in one map under fixed keys for the stack, pid, app and state, with typed
 * getters and setters that cast what the map holds.
 */
package com.netease.mam.agent.session;

import java.util.HashMap;
import java.util.Map;

public class SessionData {

    public Map<String,Object> data = new HashMap<String, Object>();

    public static final String STACK_KEY = "STACK";
    public static final String PID_KEY = "PID";
    public static final String APP_KEY = "APP";
    public static final String STATE_KEY = "STATE";

    public void setStack(String stack) {
        put(STACK_KEY, stack);
    }

    public String getStack() {
        return (String) getValue(STACK_KEY);
    }

    public void setState(String state) {
        put(STATE_KEY, state);
    }

    public void setApp(String app) {
        put(APP_KEY, app);
    }

    /**
     * Returns null for an absent key; a value of another type stored with put under one of the
     * fixed keys makes the matching typed getter throw ClassCastException.
     */
    public Object getValue(String key) {
        return data.get(key);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Integer getPid() {
        return (Integer) getValue(PID_KEY);
    }

    public String getState() {
        return (String) getValue(STATE_KEY);
    }

    public String getApp() {
        return (String) getValue(APP_KEY);
    }

    public void setPid(Integer pid) {
        put(PID_KEY, pid);
    }
}
