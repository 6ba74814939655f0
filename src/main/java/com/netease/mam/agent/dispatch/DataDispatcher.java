/*
 * Collects monitoring records of several kinds into one bounded queue and hands them to a
 * StoreTask that runs on a single-thread executor. Network transactions first pass through a fixed
 * chain of stages in runStages; the last stage, ReportingStage, puts each surviving transaction
 * back onto the queue through enqueueTransaction. initInstance must run before getInstance returns
 * a non-null dispatcher, and start must run before anything queued is consumed. Records offered
 * while the queue is at capacity are dropped with a log line.
 */
package com.netease.mam.agent.dispatch;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.android.tracing.Trace;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.dispatch.stage.DnsServerStage;
import com.netease.mam.agent.dispatch.stage.ErrorStackStage;
import com.netease.mam.agent.dispatch.stage.HeaderFilterStage;
import com.netease.mam.agent.dispatch.stage.HttpDnsStage;
import com.netease.mam.agent.dispatch.stage.NetDiagStage;
import com.netease.mam.agent.dispatch.stage.NetworkInfoStage;
import com.netease.mam.agent.dispatch.stage.ReportingStage;
import com.netease.mam.agent.dispatch.stage.SamplingStage;
import com.netease.mam.agent.dispatch.stage.TimingValidationStage;
import com.netease.mam.agent.dispatch.stage.TransactionStage;
import com.netease.mam.agent.monitor.anr.AnrReport;
import com.netease.mam.agent.netdiagno.NetDiagnoResult;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class DataDispatcher {
    /**
     * Set only by initInstance, so getInstance returns null until then, and stages that call
     * getInstance need it set.
     */
    public static DataDispatcher instance;

    /**
     * Its capacity comes from config.getQueueSize(). The queue outlives start and stop, so records
     * queued while stopped wait for the next worker.
     */
    public BlockingQueue<Object> queue;
    public StoreTask worker;
    /**
     * Makes a second start or stop call do nothing.
     */
    public volatile boolean running = false;
    public ExecutorService executor;
    public List<TransactionStage> stages;
    public AgentConfig config;

    public DataDispatcher(AgentConfig config) {
        this.config = config;
        queue = new LinkedBlockingQueue<Object>(config.getQueueSize());
        // Order matters, because each stage receives the previous stage's output. Sampling runs
        // before the error-stack and timing stages, so dropped transactions skip that work.
        // ReportingStage must stay last because it queues the transaction and returns null, which
        // ends the chain.
        stages = new ArrayList<TransactionStage>();
        stages.add(new NetworkInfoStage());
        stages.add(new NetDiagStage());
        stages.add(new SamplingStage());
        stages.add(new ErrorStackStage());
        stages.add(new DnsServerStage());
        stages.add(new TimingValidationStage());
        stages.add(new HttpDnsStage());
        stages.add(new HeaderFilterStage());
        stages.add(new ReportingStage());
    }

    public synchronized static DataDispatcher initInstance(AgentConfig config) {
        if (instance == null) {
            instance = new DataDispatcher(config);
        }
        return instance;
    }

    public void start() {
        if (!running) {
            // Each start creates a new worker around the same queue.
            worker = new StoreTask(config, queue);
            executor = Executors.newSingleThreadExecutor();
            executor.submit(worker);
            running = true;
        }
    }

    public void stop() {
        if (running) {
            // The worker's stop flushes buffered traces and sets its flag before shutdownNow
            // interrupts the thread blocked in take.
            worker.stop();
            executor.shutdownNow();
            running = false;
        }
    }

    public static DataDispatcher getInstance() {
        return instance;
    }

    private void enqueue(Object object) {
        try {
            if (object != null) {
                // add throws IllegalStateException instead of blocking when the queue is at
                // capacity, so callers never wait. A null record is silently ignored.
                queue.add(object);
            }
        } catch (IllegalStateException e) {
            Logger2.v("failed to addData! " + e.getMessage());//queue is full
        }
    }

    public void enqueueTransaction(TransactionState transactionState) {
        this.enqueue(transactionState);
    }

    public void runStages(TransactionState transactionState) {
        TransactionState result = transactionState;

        // A stage returns null to drop the transaction, and the loop stops so later stages never
        // see it. The last stage's result is discarded because ReportingStage has already queued
        // the transaction.
        for (TransactionStage stage : stages) {
            result = stage.process(result);
            if (result == null) {
                return;
            }
        }
    }

    public void enqueueNetDiagno(NetDiagnoResult netDiagnoObj) {
        this.enqueue(netDiagnoObj);
    }

    public void enqueueDebugData(DebugData data) {
        this.enqueue(data);
    }

    public void enqueueTrace(Trace trace) {
        this.enqueue(trace);
    }

    public void enqueueAnr(AnrReport report) {
        this.enqueue(report);
    }
}
