/*
 * Checks that the timestamps recorded on a transaction and on each redirect hop happen in order.
 * At the first hop that breaks the order, it serializes that hop as debug data labelled "bad time:
 * N" and drops the transaction by returning null. The error code names which timestamp was out of
 * order. Hops with a nonzero error code are not checked, and each valid hop gets its response
 * start time set.
 */
package com.netease.mam.agent.dispatch.stage;

import com.netease.mam.agent.dispatch.DataDispatcher;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.CompressUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class TimingValidationStage implements TransactionStage {

    public static final int TIMING_ERR_FETCH_START = 1;
    public static final int TIMING_ERR_DNS_START = 2;
    public static final int TIMING_ERR_DNS_END = 3;
    public static final int TIMING_ERR_TCP_CONNECT_START = 4;
    public static final int TIMING_ERR_TCP_CONNECT_END = 5;
    public static final int TIMING_ERR_RESERVED_6 = 6;
    public static final int TIMING_ERR_RESERVED_7 = 7;
    public static final int TIMING_ERR_REQUEST_START = 8;
    public static final int TIMING_ERR_REQUEST_END = 9;
    public static final int TIMING_ERR_FIRST_PACKAGE = 10;
    public static final int TIMING_ERR_RESPONSE_END = 11;
    public static final int TIMING_ERR_READ_END = 12;

    /**
     * Serialization failures are swallowed, so no debug record is queued, but the caller still
     * receives the error code and still drops the transaction.
     */
    private void reportTimingError(TransactionState state, String debugType) {
        try {
            DebugData data = new DebugData(debugType, CompressUtil.serializeState(state));
            DataDispatcher.getInstance().enqueueDebugData(data);
        } catch (UnsupportedEncodingException e) {
            // silent
        } catch (JSONException e) {
            // silent
        }
    }

    /**
     * Stops at the first failing hop, so later hops go unchecked. For example, if the top state is
     * valid and its first redirect fails with 5, debug data is queued for that redirect and 5 is
     * returned.
     */
    private int validateTimes(TransactionState state) {
        int errorCode = checkTimeline(state);
        if (errorCode != 0) {
            reportTimingError(state, "bad time: " + errorCode);
            return errorCode;
        }

        if (state.getRedirectionState() != null) {
            return validateTimes(state.getRedirectionState());
        }

        return errorCode;
    }

    private int checkTimeline(TransactionState state) {
        // Failed requests pass as 0 but do not get a response start time.
        if (state.getErrorCode() != 0) {
            return 0;
        }

        // Holds the latest accepted timestamp; each stage that is present must not be earlier than
        // it.
        long currentTime = 0;

        // A fetch start is required; without it the result is 1.
        if (state.getFetchStartTime() > 0) {
            currentTime = state.getFetchStartTime();
        } else {
            return TIMING_ERR_FETCH_START;
        }

        // The DNS end is checked only when a DNS start exists, and it must not precede that start,
        // so a DNS end of 0 with a nonzero start yields 3.
        if (state.getDnsStartTime() > 0) {
            if (state.getDnsStartTime() < currentTime) {
                return TIMING_ERR_DNS_START;
            }
            currentTime = state.getDnsStartTime();

            if (state.getDnsEndTime() < currentTime) {
                return TIMING_ERR_DNS_END;
            }
            currentTime = state.getDnsEndTime();
        }

        // Optional stages recorded as 0 are skipped and leave currentTime unchanged. For example,
        // with fetch 100, DNS 0, TCP start 120 and TCP end 110, the result is 5.
        if (state.getTcpConnectStartTime() > 0) {
            if (state.getTcpConnectStartTime() < currentTime) {
                return TIMING_ERR_TCP_CONNECT_START;
            } else {
                currentTime = state.getTcpConnectStartTime();
            }
        }


        if (state.getTcpConnectEndTime() > 0) {
            if (state.getTcpConnectEndTime() < currentTime) {
                return TIMING_ERR_TCP_CONNECT_END;
            } else {
                currentTime = state.getTcpConnectEndTime();
            }
        }

        if (state.getRequestStartTime() > 0) {
            if (state.getRequestStartTime() < currentTime) {
                return TIMING_ERR_REQUEST_START;
            } else {
                currentTime = state.getRequestStartTime();
            }
        }

        if (state.getRequestEndTime() > 0) {
            if (state.getRequestEndTime() < currentTime) {
                return TIMING_ERR_REQUEST_END;
            } else {
                currentTime = state.getRequestEndTime();
            }
        }

        if (state.getFirstPackageTime() > 0) {
            if (state.getFirstPackageTime() < currentTime) {
                return TIMING_ERR_FIRST_PACKAGE;
            } else {
                currentTime = state.getFirstPackageTime();
            }
        }

        // The response end is not optional: a value of 0 always fails with 11, because currentTime
        // is at least the fetch start, which is above 0.
        if (state.getResponseEndTime() < currentTime) {
            return TIMING_ERR_RESPONSE_END;
        }

        currentTime = state.getResponseEndTime();

        // The read end is optional and is checked only when it is above 0.
        if (state.getReadEndTime() > 0 && state.getReadEndTime() < currentTime) {
            return TIMING_ERR_READ_END;
        }

        // The response start is the first package time, or the response end when no first package
        // time was recorded. For example, a first package time of 0 and a response end of 300 give
        // a response start of 300.
        if (state.getFirstPackageTime() > 0) {
            state.setResponseStartTime(state.getFirstPackageTime());
        } else {
            state.setResponseStartTime(state.getResponseEndTime());
        }

        return 0;
    }


    @Override
    public TransactionState process(TransactionState transactionState) {
        int error = validateTimes(transactionState);
        // A nonzero code returns null, so runStages stops before ReportingStage and the
        // transaction is never stored.
        if (error == 0) {
            return transactionState;
        }
        return null;
    }
}
