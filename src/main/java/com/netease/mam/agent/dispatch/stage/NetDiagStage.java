/*
 * Passes the final hop of each transaction's redirect chain to AutoDiagno.diagnoseOnError and
 * always returns the transaction unchanged. It runs before SamplingStage in the dispatcher's
 * chain, so it also sees transactions that sampling later drops.
 */
package com.netease.mam.agent.dispatch.stage;

import com.netease.mam.agent.netdiagno.AutoDiagno;
import com.netease.mam.agent.tracer.TransactionState;

public class NetDiagStage implements TransactionStage {
    private void reportToNetDiagno(TransactionState transactionState) {
        while (transactionState.getRedirectionState() != null) {
            transactionState = transactionState.getRedirectionState();
        }
        AutoDiagno.diagnoseOnError(transactionState);
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        reportToNetDiagno(transactionState);
        return transactionState;
    }
}
