/*
 * Records the device's DNS server on the last state of a transaction's redirect chain, unless that
 * state's network value is 0. The transaction is always passed on.
 */
package com.netease.mam.agent.dispatch.stage;

import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.DeviceUtil;

public class DnsServerStage implements TransactionStage {
    private void applyDnsServer(TransactionState transactionState) {
        // Walks to the final hop; earlier hops never get a DNS server.
        while (transactionState.getRedirectionState() != null) {
            transactionState = transactionState.getRedirectionState();
        }

        if (transactionState.getNetwork() == 0) {
            return;
        }

        transactionState.setDnsServer(DeviceUtil.getDnsServer());
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        applyDnsServer(transactionState);
        return transactionState;
    }
}
