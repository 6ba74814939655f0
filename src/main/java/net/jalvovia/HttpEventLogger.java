/*
 * Records the lifecycle of each OkHttp call and, in test builds, may append one line per finished
 * call to a daily log file. FACTORY gives each call its own logger with a sequential id and the
 * request URL as a text prefix. Each event callback calls logEvent, but only callEnd and
 * callFailed do any work. Those two also stop bandwidth sampling, which dnsStart and
 * connectionAcquired start. Whether a line is written depends on LogConfig.loggingEnabled and
 * LogConfig.logLevel. Writes are handed to a single-thread executor kept in LogExecutorHolder, so
 * file I/O stays off the network thread and lines keep their order.
 */
package net.jalvovia;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.netease.mam.agent.http.okhttp3.MamSingleEventListener;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import app.chat.helper.AppHelper;

public class HttpEventLogger extends EventListener {
    /**
     * Shared by both OkHttp clients in ApiClient, so ids are unique across both.
     */
    public static final Factory FACTORY;

    static {
        // Runs when this class loads and resets the level to 0. At 0, logEvent writes nothing
        // unless the level is raised later.
        LogConfig.logLevel = 0;
        FACTORY = new Factory() {
            public final AtomicLong nextId = new AtomicLong(1L);

            @Override
            public EventListener create(Call call) {
                // Ids start at 1 and go up by one for each call.
                long id = nextId.getAndIncrement();
                // OkHttp receives the listener that MamSingleEventListener builds around this
                // logger, not the logger itself.
                return MamSingleEventListener.createMamEventListener(new HttpEventLogger(id, call.request().url(), System.nanoTime()));
            }
        };
    }

    public StringBuilder logBuilder;
    public final long startNanos;

    public HttpEventLogger(long id, HttpUrl httpUrl, long startNanos) {
        this.startNanos = startNanos;
        StringBuilder logBuilder = new StringBuilder(httpUrl.toString());
        logBuilder.append(" ").append(id).append(":");
        this.logBuilder = logBuilder;
    }


    public final void logEvent(String name) {
        // Every other event name returns without doing anything.
        if (name.equalsIgnoreCase("callEnd") || name.equalsIgnoreCase("callFailed")) {
            String message = logBuilder.toString();
            if (LogConfig.loggingEnabled) {
                LogConfig.LogLevel level = LogConfig.LogLevel.ERROR;
                // Build the log file path once: <directory>/<tag>-<date>.<extension>
                if (TextUtils.isEmpty(LogConfig.currentLogFile)) {
                    String directory = LogConfig.logDirectory;
                    String tag = LogConfig.logTag;
                    String extension = LogConfig.fileExtension;
                    if (!TextUtils.isEmpty(directory)) {
                        LogConfig.logDirectory = directory;
                    }
                    if (!TextUtils.isEmpty(tag)) {
                        LogConfig.logTag = tag;
                    }
                    if (!TextUtils.isEmpty(extension)) {
                        LogConfig.fileExtension = extension;
                    }
                    Date date = new Date();
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    StringBuffer pathBuffer = new StringBuffer();
                    pathBuffer.append(directory);
                    if (!directory.endsWith("/")) {
                        pathBuffer.append("/");
                    }
                    String path = pathBuffer.append(tag).append("-").append(day).append(".").append(extension).toString();
                    LogConfig.currentLogFile = path;
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // Creates any missing parent folders so the writer can create the file.
                        if (!file.getParentFile().exists() && file.getParentFile().mkdirs()) {
                            file.getParent();
                        }
                    }
                }
                // Frame 0 is logEvent and frame 1 is the event callback, so frame 2 is whatever
                // invoked that callback.
                StackTraceElement element = new Throwable().fillInStackTrace().getStackTrace()[2];
                // Decide from the configured log level whether this entry is written to the file.
                int logLevel = LogConfig.logLevel;
                boolean writeToFile;
                // The level here is always ERROR. Log level 0 gives false, 1 gives false (ERROR is
                // not WARN), 2 and 3 give true, and any other value gives false.
                if (logLevel == 0) {
                    writeToFile = false;
                } else if (logLevel == 1) {
                    writeToFile = level == LogConfig.LogLevel.WARN;
                } else if (logLevel == 2) {
                    writeToFile = level == LogConfig.LogLevel.ERROR;
                } else {
                    writeToFile = logLevel == 3;
                }
                StringBuffer entry = new StringBuffer();
                entry.append(element.getClassName());
                entry.append(".");
                entry.append(element.getMethodName());
                entry.append("( ");
                entry.append(element.getFileName());
                entry.append(": ");
                entry.append(element.getLineNumber());
                entry.append(")");
                entry.append(" : ");
                entry.append(message);
                if (writeToFile) {
                    // Line format is the current date, four spaces, "MORE", four spaces, then
                    // "Class.method( File: line) : <url> <id>:".
                    StringBuffer line = new StringBuffer().append(new Date().toString()).append("    ")
                            .append("MORE").append("    ").append(entry);
                    String logFile = LogConfig.currentLogFile;
                    String content = line.toString();
                    // Locking on the holder class ensures only one executor is created even when
                    // calls finish on several threads at once.
                    synchronized (LogExecutorHolder.class) {
                        if (LogExecutorHolder.executor == null) {
                            LogExecutorHolder.executor = Executors.newSingleThreadExecutor();
                        }
                    }
                    ExecutorService executor = LogExecutorHolder.executor;
                    if (executor != null) {
                        // Writes happen on the executor's single thread, in the order they were
                        // queued.
                        executor.execute(new LogFileWriter(logFile, content));
                    }
                }
                entry.toString();
            }
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // Pairs with startSampling in dnsStart and connectionAcquired, so sampling covers the call
        // from DNS lookup to its end.
        AppHelper.stopBandwidthSampling();
        logEvent("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        AppHelper.stopBandwidthSampling();
        logEvent("callFailed");
    }

    /**
     * This and the other intermediate events pass through logEvent but produce no output.
     */
    @Override
    public void callStart(Call call) {
        super.callStart(call);
        logEvent("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        logEvent("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        logEvent("connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        logEvent("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        logEvent("connectionAcquired");
        // Sampling also starts when a pooled connection is acquired, since dnsStart is not raised
        // for a reused connection.
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        logEvent("connectionReleased");
    }


    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        logEvent("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        logEvent("dnsStart");
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        logEvent("requestBodyEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        logEvent("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        logEvent("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        logEvent("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        logEvent("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        logEvent("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        logEvent("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        logEvent("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        logEvent("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        logEvent("secureConnectStart");
    }

}
