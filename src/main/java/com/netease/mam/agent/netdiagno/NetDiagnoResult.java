package com.netease.mam.agent.netdiagno;

/**
 * The outcome of one network diagnosis of a domain: when it ran, why, the DNS, ping and
 * traceroute output and the network state read from the ping. index and processId are set when
 * the result is stored.
 */
public class NetDiagnoResult {
    private int index;
    private int processId;
    private long diagnoseStart;
    private long diagnoseEnd;
    private String dormain;
    private int netEnvironment;
    private String diagnoseReason;
    private String nsinfo;
    private String pingResult;
    private String traceRouteResult;
    private String networkState;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public long getDiagnoseStart() {
        return diagnoseStart;
    }

    public void setDiagnoseStart(long diagnoseStart) {
        this.diagnoseStart = diagnoseStart;
    }

    public long getDiagnoseEnd() {
        return diagnoseEnd;
    }

    public void setDiagnoseEnd(long diagnoseEnd) {
        this.diagnoseEnd = diagnoseEnd;
    }

    public String getDormain() {
        return dormain;
    }

    public void setDormain(String dormain) {
        this.dormain = dormain;
    }

    public int getNetEnvironment() {
        return netEnvironment;
    }

    public void setNetEnvironment(int netEnvironment) {
        this.netEnvironment = netEnvironment;
    }

    public String getDiagnoseReason() {
        return diagnoseReason;
    }

    public void setDiagnoseReason(String diagnoseReason) {
        this.diagnoseReason = diagnoseReason;
    }

    public String getNsinfo() {
        return nsinfo;
    }

    public void setNsinfo(String nsinfo) {
        this.nsinfo = nsinfo;
    }

    public String getPingResult() {
        return pingResult;
    }

    public void setPingResult(String pingResult) {
        this.pingResult = pingResult;
    }

    public String getTraceRouteResult() {
        return traceRouteResult;
    }

    public void setTraceRouteResult(String traceRouteResult) {
        this.traceRouteResult = traceRouteResult;
    }

    public String getNetworkState() {
        return networkState;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }
}
