/*
 * Watches /data/anr/ for files closed after writing and calls AnrHelper.checkAnr() when the file
 * name contains "trace". Events without a name are ignored. As with any FileObserver, events
 * arrive only after startWatching() is called.
 */
package com.netease.mam.agent.anr.observer;

import android.os.FileObserver;
import android.text.TextUtils;

import com.netease.mam.agent.monitor.anr.AnrHelper;

/**
 * Function: watch anr file
 *
 * @see FileObserver#FileObserver(String, int)
 */
public class AnrFileObserver extends FileObserver {

    public static final String ANR_DIR_PATH = "/data/anr/";
    public static final String TRACE_MARKER = "trace";

    public AnrFileObserver() {
        super(ANR_DIR_PATH, FileObserver.CLOSE_WRITE);
    }

    @Override
    public void onEvent(int event, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String fullPath = ANR_DIR_PATH + path;
        if (fullPath.contains(TRACE_MARKER)) {
            AnrHelper.checkAnr();
        }
    }

}
