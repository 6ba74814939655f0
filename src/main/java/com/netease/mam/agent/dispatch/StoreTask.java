/*
 * Consumes the dispatcher's queue on one worker thread and writes each record to the database as a
 * StoredData tagged by its kind, then starts the UploadScheduler so stored rows get sent.
 * Transactions, network diagnosis results, debug data and ANR reports are stored one per row.
 * Traces are buffered in memory and written as one batch once the buffer reaches the configured
 * upload trace size, or when stop flushes it. The static counters are shared by every StoreTask in
 * the process.
 */
package com.netease.mam.agent.dispatch;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.android.tracing.Trace;
import com.netease.mam.agent.db.StoredData;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.handler.UploadScheduler;
import com.netease.mam.agent.monitor.anr.AnrReport;
import com.netease.mam.agent.netdiagno.NetDiagnoResult;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.CompressUtil;
import com.netease.mam.agent.util.Logger2;
import com.netease.mam.agent.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONException;

public class StoreTask implements Runnable {
    /**
     * This is a synchronized list because stop may flush it from the caller's thread while run
     * adds to it on the worker thread.
     */
    public List<Trace> traces;
    public BlockingQueue<Object> queue;
    public AgentConfig config;
    public volatile boolean stopped = false;

    /**
     * Sequence number stamped on each diagnosis result, starting at 1. Because it is static, it
     * keeps counting across dispatcher restarts in the same process.
     */
    public static int storedIndex = 1;
    /**
     * Stays true until the first trace batch is serialized. getLaunchTime then returns the
     * configured launch time once and 0 on every later call.
     */
    public static boolean launchTimePending = true;

    public StoreTask(AgentConfig config, BlockingQueue<Object> queue) {
        this.config = config;
        this.queue = queue;
        traces = Collections.synchronizedList(new ArrayList<Trace>());
    }

    /**
     * Recurses along getRedirectionState until it is null, so every hop of a redirect chain gets
     * the same VPN flag.
     */
    private void applyVpn(TransactionState ts, boolean isVPN) {
        ts.setUseVPN(isVPN);
        if (ts.getRedirectionState() != null) {
            applyVpn(ts.getRedirectionState(), isVPN);
        }
    }

    private synchronized void storeNetDiagno(NetDiagnoResult result) throws JSONException {
        result.setIndex(storedIndex);
        storedIndex++;
        result.setProcessId(android.os.Process.myPid());

        String serialized = CompressUtil.serializeNetDiagno(result);
        config.getDbManager().insert(new StoredData("D", serialized));
        Logger2.debug("store netDiagno: " + serialized);
        UploadScheduler.getInstance().start();
    }

    private synchronized void storeTraces() throws JSONException {
        if (traces.size() > 0) {
            // Only the first batch written in the process carries the launch time; every later
            // batch is serialized with 0.
            config.getDbManager().insert(new StoredData("I", CompressUtil.serializeTraces(traces, getLaunchTime())));

            if (config.isDebug()) {
                Logger2.debug("store trace: " + CompressUtil.serializeTraces(traces, getLaunchTime()));
            }
            // Clearing after the insert keeps the same traces from being written twice. If
            // serialization throws, clear is skipped and the traces stay for the next flush.
            traces.clear();
            UploadScheduler.getInstance().start();
        }
    }

    private synchronized long getLaunchTime() {
        if (launchTimePending) {
            launchTimePending = false;
            return config.getLaunchTime();
        }
        return 0;
    }

    @Override
    public void run() {
        // shutdownNow's interrupt wakes take. The catch below swallows the resulting exception and
        // clears the interrupt status, so it is the stopped flag, already set by stop, that ends
        // the loop.
        while (!stopped && !Thread.currentThread().isInterrupted()) {
            try {
                Object obj = queue.take();
                if (obj instanceof TransactionState) {
                    storeTransactionState((TransactionState) obj);
                    continue;
                } else if (obj instanceof Trace) {
                    Trace trace = (Trace) obj;

                    // The previous trace is added before the current one so the batch keeps call
                    // order.
                    if (trace.previousTrace != null) {
                        traces.add(trace.previousTrace);
                        Logger2.v("add trace: " + trace.previousTrace.getUuID() + "---" + trace.previousTrace.getEntryTimestamp() + "---"
                                + trace.previousTrace.getExitTimestamp() + "---" + trace.previousTrace.getSignature() + "---" + trace.previousTrace.getTypeName());
                    }

                    traces.add(trace);
                    Logger2.v("add trace: " + trace.getUuID() + "---" + trace.getEntryTimestamp() + "---" + trace.getExitTimestamp() + "---"
                            + trace.getSignature() + "---" + trace.getTypeName());


                    // With an upload trace size of 50, the add that makes the count 50 triggers a
                    // write. Adding a previous trace can push the count past the limit in one
                    // step, which the >= still catches.
                    if (traces.size() >= config.getUploadTraceSize()) {
                        storeTraces();
                    }
                    continue;
                } else if (obj instanceof NetDiagnoResult) {
                    storeNetDiagno((NetDiagnoResult) obj);
                    continue;
                } else if (obj instanceof DebugData) {
                    storeDebugData((DebugData) obj);
                    continue;
                } else if (obj instanceof AnrReport) {
                    storeAnr((AnrReport) obj);
                    continue;
                }
            } catch (Throwable t) {
                Logger2.v(t.getMessage());
            }
        }
    }

    /**
     * Runs on the thread that calls DataDispatcher.stop. The flag is set first so the worker
     * leaves its loop as soon as it wakes.
     */
    public void stop() {
        stopped = true;
        try {
            storeTraces();
        } catch (Throwable t) {
            Logger2.v(t.getMessage());
        }
        UploadScheduler.getInstance().stop();
    }

    private synchronized void storeTransactionState(TransactionState state) throws JSONException {
        // VPN use is read when the record is stored, not when the request was made, and applied to
        // the whole redirect chain.
        applyVpn(state, NetworkUtil.isVpnUsed());

        String serializedData = CompressUtil.serializeState(state);
        config.getDbManager().insert(new StoredData("H", serializedData));
        Logger2.debug("store state: " + serializedData);
        UploadScheduler.getInstance().start();
    }

    private synchronized void storeDebugData(DebugData data) {
        config.getDbManager().insert(new StoredData("L", data.getDebugData()));
        Logger2.v("store debug data, data type: " + data.getDebugType());
        Logger2.v("debug data: " + data.getDebugData());
        UploadScheduler.getInstance().start();
    }

    private synchronized void storeAnr(AnrReport report) {
        if (report != null) {
            String body = report.toJsonString();
            Logger2.debug(" store anr info " + body);
            config.getDbManager().insert(new StoredData("A", body));
            Logger2.debug(" storeAnr execute");
            UploadScheduler.getInstance().start();
        }
    }
}
