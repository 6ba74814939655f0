/*
 * Removes request and response headers that the agent config's passFilter rejects for the state's
 * URL, on the transaction and on each redirect hop. A fixed set of header names is kept in every
 * case. The transaction is never dropped.
 */
package com.netease.mam.agent.dispatch.stage;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.tracer.TransactionState;

import java.util.Iterator;
import java.util.Map;

public class HeaderFilterStage implements TransactionStage {
    /**
     * Matched with equals, so the comparison is exact and case-sensitive: "Host" does not match
     * "host".
     */
    public static final String[] ALWAYS_KEEP_HEADERS = new String[]{"cdn-user-ip", "cdn-ip", "cdn-source", "X-From-Src", "X-NAPM-RETRY", "host"};
    public AgentConfig config;

    public HeaderFilterStage() {
        // The config is read once, at construction. MamAgent.get() must already return an agent
        // when DataDispatcher builds its stage list.
        config = MamAgent.get().getConfig();
    }

    private void filterHeaders(String url, Map<String, String> headers) {
        // Removing through the iterator lets entries be deleted during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            if (isAlwaysKept(key)) {
                continue;
            }
            if (!config.passFilter(url, key)) {
                it.remove();
            }
        }
    }

    private void filterState(TransactionState state) {
        // A state keeps all its headers only when it has both a nonzero error code and a status of
        // 300 or above. For example, error code 0 with status 500 is still filtered.
        if (state.getErrorCode() == 0 || state.getStatusCode() < 300) {
            filterHeaders(state.getUrl(), state.getRequestHeaders());
            filterHeaders(state.getUrl(), state.getResponseHeaders());
        }

        // Hops are filtered by the same rule regardless of the outcome of this state.
        if (state.getRedirectionState() != null) {
            filterState(state.getRedirectionState());
        }
    }

    @Override
    public TransactionState process(TransactionState transactionState) {
        filterState(transactionState);
        return transactionState;
    }

    private boolean isAlwaysKept(String key) {
        for (String keepHeader : ALWAYS_KEEP_HEADERS) {
            if (key != null && key.equals(keepHeader)) {
                return true;
            }
        }
        return false;
    }
}
