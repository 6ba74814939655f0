/*
 * Decides whether a transaction continues, using a per-host rate from the agent config clamped to
 * 0..100. Errors and statuses of 300 or above always pass, and requests carrying an X-NAPM-RETRY
 * header pass with their rate recorded as 100. Returning null drops the transaction from every
 * later stage, including storage.
 */
package com.netease.mam.agent.dispatch.stage;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.DnsUtils;

import java.util.Random;

public class SamplingStage implements TransactionStage {
    public static Random random = new Random(System.currentTimeMillis());
    private boolean applySampling(int samplingRate, TransactionState state) {
        boolean pass = false;

        // Failures pass without a sampling rate being set on the state.
        if (state.getErrorCode() != 0 || state.getStatusCode() >= 300) {
            pass = true;
        } else {
            if (state.getRequestHeaders().containsKey("X-NAPM-RETRY")) {
                state.setSamplingRate(100);
                return true;
            }

            state.setSamplingRate(samplingRate);
            // nextInt(100) yields 0..99, so a rate of 25 passes the values 0..24, which is about a
            // quarter of successful requests.
            pass = random.nextInt(100) < samplingRate;
        }

        return pass;
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        String host = DnsUtils.getHost(transactionState.getUrl());

        int samplingRate = MamAgent.get().getConfig().getSamplingRate(host);
        if (samplingRate < 0) {
            samplingRate = 0;
        }

        if (samplingRate > 100) {
            samplingRate = 100;
        }

        boolean passed = applySampling(samplingRate, transactionState);

        if (passed) {
            return transactionState;
        }
        return null;
    }
}
