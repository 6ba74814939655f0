/*
 * Business event named UserLoginEvent, timestamped when constructed, carrying the user name under
 * the userName key via a chainable setter.
 */
package com.netease.plugin.datacollection.service;

public class LoginEvent extends BusinessEvent {
    public static final String EVENT_NAME = "UserLoginEvent";
    public static final String USER_NAME = "userName";

    public LoginEvent() {
        setEventName(EVENT_NAME);
        setTime(System.currentTimeMillis());
    }
    
    public LoginEvent setUserName(String userName) {
        getInfo().put(USER_NAME, userName);
        return this;
    }
}
