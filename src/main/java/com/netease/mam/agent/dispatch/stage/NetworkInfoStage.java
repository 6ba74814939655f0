/*
 * Stamps the current network type, operator, Wi-Fi BSSID and SSID, and client IP onto a
 * transaction, then passes it on. The values are read when the stage runs, not when the request
 * happened.
 */
package com.netease.mam.agent.dispatch.stage;

import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.IpUtil;
import com.netease.mam.agent.util.NetworkUtil;

public class NetworkInfoStage implements TransactionStage {

    private void fillNetworkInfo(TransactionState transactionState) {
        transactionState.setNetwork(NetworkUtil.getNetworkType());
        transactionState.setUnknownNetwork(NetworkUtil.getUnknownNetwork());
        transactionState.setOperator(NetworkUtil.getOperator());
        transactionState.setBssid(NetworkUtil.getBssid());
        transactionState.setSsid(NetworkUtil.getSsid());
        transactionState.setClientIp(IpUtil.getClientIp());

        // Recursing along the redirect chain gives every hop the same readings.
        if (transactionState.getRedirectionState() != null) {
            fillNetworkInfo(transactionState.getRedirectionState());
        }
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        fillNetworkInfo(transactionState);
        return transactionState;
    }
}
