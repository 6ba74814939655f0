/*
 * Acts as the final stage of the chain. It numbers every transaction, gives failing ones a
 * separate error number, and puts the transaction on the dispatcher's queue for StoreTask. It
 * returns null so runStages stops.
 */
package com.netease.mam.agent.dispatch.stage;

import com.netease.mam.agent.dispatch.DataDispatcher;
import com.netease.mam.agent.tracer.TransactionState;

public class ReportingStage implements TransactionStage {
    /**
     * Both counters start at 1, are static and count for the whole process.
     */
    public static int index = 1;
    public static int errorIndex = 1;

    private synchronized void assignNetworkIndex(TransactionState transactionState) {
        // The network index and process id go on the top-level state only.
        transactionState.setNetworkIndex(index);
        index++;
        transactionState.setProcessId(android.os.Process.myPid());
    }

    private synchronized void assignErrorIndex(TransactionState transactionState) {
        while (transactionState.getRedirectionState() != null) {
            transactionState = transactionState.getRedirectionState();
        }

        // The error number goes on the final hop, and only when that hop has a nonzero error code
        // or a status of 400 or above. For example, a 302 followed by a 404 numbers the 404 hop,
        // while a 302 followed by a 200 takes no number.
        if (transactionState.getErrorCode() != 0 || transactionState.getStatusCode() >= 400) {
            transactionState.setErrorIndex(errorIndex);
            errorIndex++;
        }
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        assignNetworkIndex(transactionState);

        assignErrorIndex(transactionState);

        DataDispatcher.getInstance().enqueueTransaction(transactionState);
        // Null ends runStages; the transaction is already queued.
        return null;
    }
}
