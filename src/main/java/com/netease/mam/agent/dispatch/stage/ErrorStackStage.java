/*
 * For a sampled share of transactions that carry an exception, stores the printed stack trace as
 * the error call stack. The transaction always continues to the next stage.
 */
package com.netease.mam.agent.dispatch.stage;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.tracer.TransactionState;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

public class ErrorStackStage implements TransactionStage {
    /**
     * Seeded from the clock at class load and shared by all callers.
     */
    public static Random random = new Random(System.currentTimeMillis());
    public static String stackTraceToString(Throwable e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        try {
            e.printStackTrace(printWriter);
            return stringWriter.toString();
        } finally {
            printWriter.close();
        }
    }

    @Override
    public TransactionState process(final TransactionState transactionState) {
        // Only the top-level state's exception is examined, not those of redirect hops.
        if (transactionState.getException() != null && shouldSampleErrorStack()) {
            transactionState.setErrorCallStack(stackTraceToString(transactionState.getException()));
        }
        return transactionState;
    }

    /**
     * The configured rate is clamped to 0..100. nextInt(100) yields 0..99, so a rate of 30 passes
     * 30 of the 100 values, 0 passes none and 100 passes all. With no agent or config it returns
     * false.
     */
    public static boolean shouldSampleErrorStack() {
        int sampleRate = 0;

        if (MamAgent.get() != null && MamAgent.get().getConfig() != null) {
            sampleRate = MamAgent.get().getConfig().getErrorStackSampleRate();
            if (sampleRate < 0) {
                sampleRate = 0;
            }
            if (sampleRate > 100) {
                sampleRate = 100;
            }

            if (random.nextInt(100) < sampleRate) {
                return true;
            }
        }

        return false;
    }
}
