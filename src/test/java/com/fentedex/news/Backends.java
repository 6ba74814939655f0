package com.fentedex.news;

import backend.Backend;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/** Starts the backend stand-in (stubs/backend) on a free port of 127.0.0.1 and points the app at it. */
public final class Backends {
    /** What was printed on stdout since start(): the backend logs one line per request. */
    private static ByteArrayOutputStream out;

    private Backends() {
    }

    /** The backend's log so far, e.g. to find "GET /api/some/path -> 200". */
    public static String log() {
        synchronized (out) {
            return out.toString();
        }
    }

    /** Call from @BeforeClass: before the Application reads app.config.AppConfig.apiHost. */
    public static void start() throws Exception {
        // Retrofit answers enqueued calls on the main thread only where java.vm.name is Dalvik, as on a device
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Backend.start(0);
        System.setProperty("news.apiHost", Backend.apiHost());
        System.setProperty("news.cdnHost", Backend.apiHost()); // the plug-in router config (app/plugin/uibusconfig.json)
        // the app's event senders: the collection SDK's report URL and the statistics host
        System.setProperty("news.collectorUrl", "https://" + Backend.apiHost() + "/collector/1/");
        System.setProperty("news.reportHost", Backend.apiHost() + "/collector");
        if (out == null) {
            out = new ByteArrayOutputStream();
            final PrintStream stdout = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    stdout.write(b);
                    synchronized (out) {
                        out.write(b);
                    }
                }
            }, true));
        }
    }
}
