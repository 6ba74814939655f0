/*
 * Carries one queued diagnosis: target, reason, type, trace mode, listener and whether it was
 * auto-triggered. Only netEnvironment can change after construction, so a listener's pre-start
 * check can refresh it just before the worker runs the request.
 */
package com.netease.mam.agent.netdiagno;

import com.netease.mam.agent.netdiagno.NetDiagnoManager.DiagnoMode;
import com.netease.mam.agent.netdiagno.NetDiagnoManager.DiagnoType;

public class DiagnoRequest {
    public final DiagnoType type;
    public final String domain;
    public final String reason;
    public final NetworkDiagnoListener listener;
    /**
     * Left mutable so onPreDiagnoseStartCheck can replace the value captured at enqueue time.
     */
    public int netEnvironment;
    public final DiagnoMode mode;
    public final boolean autoTrigger;

    public DiagnoRequest(String domain, String reason, DiagnoType type, NetworkDiagnoListener listener, int netEnvironment, DiagnoMode mode) {
        // Requests built this way count as manual, which makes AutoDiagnoListener let them run
        // without throttling.
        this(domain, reason, type, listener, netEnvironment, mode, false);//如果不是自动的就默认是手动调用的这里
    }

    public DiagnoRequest(String domain, String reason, DiagnoType type, NetworkDiagnoListener listener, int netEnvironment, DiagnoMode mode, boolean autoTrigger) {
        this.domain = domain;
        this.reason = reason;
        this.type = type;
        this.listener = listener;
        this.netEnvironment = netEnvironment;
        this.autoTrigger = autoTrigger;
        this.mode = mode;
    }

    public void setNetEnvironment(int netEnvironment) {
        this.netEnvironment = netEnvironment;
    }
}
