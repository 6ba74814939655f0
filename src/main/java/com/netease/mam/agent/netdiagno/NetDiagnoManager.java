/*
 * Process-wide entry point that queues diagnosis requests for one background worker. init creates
 * the singleton with a bounded LinkedBlockingQueue sized by the config. The first enqueue lazily
 * starts a DiagnoWorker on a single-thread executor, and that worker consumes requestQueue. Every
 * enqueue overload funnels into the seven-argument form, which validates the listener and domain
 * before adding. stop shuts the worker and executor down, and a later enqueue starts new ones.
 * Static helpers supply DNS info and report whether diagnosis is permitted.
 */
package com.netease.mam.agent.netdiagno;

import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.net.NetworkRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class NetDiagnoManager {

    public static enum DiagnoType {
        NETDIAGNO, PING, TRACEROUTE, NSINFO;
    }


    public BlockingQueue<DiagnoRequest> requestQueue;
    public com.netease.mam.agent.netdiagno.impl.DiagnoWorker worker;
    public ExecutorService executor;
    public static NetDiagnoManager instance;
    public NetDiagnoseConfig config;
    /**
     * Read and written only inside the synchronized startWorker and stop, so at most one worker is
     * started until stop is called.
     */
    public static volatile boolean started = false;
    // default trace mode will be set to ICMP
    public static final DiagnoMode defaultMode = DiagnoMode.AUTO; //"a","-I","-U"

    public static enum DiagnoMode {
        /**
         * defaultMode is AUTO; NetDiagnoService treats a request in that mode as ICMP first, with
         * a UDP retry when the trace looks incomplete.
         */
        AUTO("a"), UDP("-U"), ICMP("-I");
        public String value;

        private DiagnoMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public NetDiagnoManager(NetDiagnoseConfig config) {
        // The capacity is bounded, so add fails once the queue is full; enqueue swallows that
        // failure and the request is lost.
        requestQueue = new LinkedBlockingQueue<DiagnoRequest>(config.getQueueSize());
        this.config = config;
    }

    private synchronized void startWorker() {
        if (started) {
            return;
        }
        started = true;
        worker = new com.netease.mam.agent.netdiagno.impl.DiagnoWorker(requestQueue);
//开启线程读取请求队列，
        executor = Executors.newSingleThreadExecutor();
        executor.submit(worker);
    }

    public static String getNsInfo() throws Exception {
        String result = new NetworkRequest(6, null, null).execute();//dns的信息通过这个来拿
        // An empty response, or one without "dns =", becomes an explanatory message; exceptions
        // from execute propagate to the caller.
        if (TextUtils.isEmpty(result)) {
            result = "can't get nsInfo: response is null";
        } else if (!result.contains("dns =")) {
            result = "can't get nsInfo: response does not contains dns info.";
        }
        return result;
    }

    public static NetDiagnoManager getInstance() {
        return instance;
    }

    public static boolean isDiagnoseEnabled() {
        if (MamAgent.get() == null || MamAgent.get().getConfig().getUserHttpClient() == null) {
            // Diagnosis is allowed unless both the agent and a user HTTP client exist and that
            // client reports it disabled.
            return true;
        } else {
            return MamAgent.get().getConfig().getUserHttpClient().isDiagnoseEnable();
        }
    }

    public void enqueue(String domain, String reason, DiagnoType type, NetworkDiagnoListener listener, int netEnvironment, DiagnoMode mode) {
        enqueue(domain, reason, type, listener, netEnvironment, mode, false);
    }

    public void enqueue(String domain, String reason, DiagnoType type, NetworkDiagnoListener listener, int netEnvironment) {
        enqueue(domain, reason, type, listener, netEnvironment, defaultMode);
    }

    public void enqueue(String domain, String reason, DiagnoType type, NetworkDiagnoListener listener, int netEnvironment, boolean autoTrigger) {
        enqueue(domain, reason, type, listener, netEnvironment, defaultMode, autoTrigger); //为自动触发的调用
    }

    public void enqueue(String domain, String reason, DiagnoType type, NetworkDiagnoListener listener, int netEnvironment, DiagnoMode mode, boolean autoTrigger) {
        if (listener == null) {
            // The listener is checked before the worker starts, so a null listener never starts
            // the thread.
            throw new NullPointerException("listener is null");
        }

        // The worker is started even when the request is rejected by the domain checks below.
        startWorker();

        String newDomain = domain;
        // NSINFO needs no target, so null or blank domains pass through for it. Other types are
        // trimmed, e.g. " host " becomes "host", and null or whitespace-only domains are dropped
        // silently.
        if (!type.equals(DiagnoType.NSINFO)) {
            if (newDomain == null) {
                return;
            }

            newDomain = newDomain.trim();

            if (newDomain.equals("")) {
                return;
            }
        }

        try {
            //添加到请求队列中
            DiagnoRequest request = new DiagnoRequest(newDomain, reason, type, listener, netEnvironment, mode, autoTrigger);
            // add fails at once when the queue is full instead of blocking the caller the way put
            // would.
            requestQueue.add(request);
        } catch (Throwable e) {
            // ignore
        }
    }

    public synchronized void stop() {
        if (started) {
            worker.stop();
            executor.shutdown();
            started = false;
        }
    }

    public static synchronized NetDiagnoManager init(
            NetDiagnoseConfig config) {
        // Later calls return the existing instance and ignore their config.
        if (instance == null) {
            instance = new NetDiagnoManager(config);
        }
        return instance;
    }

    public NetDiagnoseConfig getConfig2() {
        return config;
    }
}
