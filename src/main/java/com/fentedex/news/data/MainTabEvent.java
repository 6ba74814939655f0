/*
 * Event that carries the MainTabConfig given to its constructor.
 */
package com.fentedex.news.data;

import event.BaseEvent;

public class MainTabEvent extends BaseEvent {

    public MainTabConfig mainTabConfig;

    public MainTabEvent(MainTabConfig config) {
        mainTabConfig = config;
    }
}
