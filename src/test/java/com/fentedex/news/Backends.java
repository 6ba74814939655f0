package com.fentedex.news;

import backend.Backend;

/** Starts the backend stand-in (stubs/backend) on a free port of 127.0.0.1 and points the app at it. */
public final class Backends {
    private Backends() {
    }

    /** Call from @BeforeClass: before the Application reads app.config.AppConfig.apiHost. */
    public static void start() throws Exception {
        Backend.start(0);
        System.setProperty("news.apiHost", Backend.apiHost());
    }
}
