/*
 * Runs automatic network diagnoses when a traced request fails, throttled per host or IP to one
 * per ten-minute window. diagnoseOnError decides whether the transaction warrants a diagnosis.
 * diagnoseHostThrottled checks diagnoTimeMap and hands the target to startDiagno, which queues an
 * auto-triggered request with a fresh AutoDiagnoListener. The listener re-checks expiry and recent
 * diagnosis before the worker runs it. When the diagnosis finishes, the listener records the
 * completion time and forwards the result to DataDispatcher. resetCache empties the map and moves
 * lastResetTime forward so that results from diagnoses begun earlier are discarded; all map access
 * is synchronized on the map itself.
 */
package com.netease.mam.agent.netdiagno;

import android.text.TextUtils;

import com.netease.mam.agent.dispatch.DataDispatcher;
import com.netease.mam.agent.netdiagno.NetDiagnoManager.DiagnoType;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.Logger2;
import com.netease.mam.agent.util.NetworkUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

//添加自动诊断判断逻辑
//对比和上次的诊断时间对比是否大于十分钟。
public class AutoDiagno {

    /**
     * 600,000 ms; an auto request whose listener was created longer ago than this is skipped at
     * the pre-start check.
     */
    public static final long LISTENER_EXPIRE_MS = 10 * 60 * 1000;
    public static final long CACHE_EXPIRE_MS = 10 * 60 * 1000;
    /**
     * Keys are host names or IP strings; values are the time a diagnosis of that target completed,
     * written by markDiagnosed, not when it was queued.
     */
    public static final Map<String, Long> diagnoTimeMap = new HashMap<String, Long>();

    // 上次重设缓存的时间
    public static long lastResetTime;

    //    跳过第一次重设缓存
    public static boolean firstResetSkipped = true;

    // 只监听上次重设缓存之后发起的诊断
    public static boolean isStartedBeforeReset(NetDiagnoResult result) {
        // lastResetTime stays 0 until a reset actually clears the cache, so before that no result
        // counts as started before a reset.
        return result.getDiagnoseStart() < lastResetTime;
    }

    public static boolean isStale(NetDiagnoResult result) {
        return isStartedBeforeReset(result);
    }

    public static void diagnoseOnError(TransactionState state) {
        try {
            // 网络错误时对 host 和 ip 进行诊断
            boolean isNetworkError = state.getErrorCode() != 0 && state.getNetwork() != 0;

            // 404 时对 host 和 ip 进行诊断
            boolean isServerError = state.getStatusCode() == 404;

            if (isNetworkError || isServerError) {
                // A malformed URL throws here and is caught below, so the server IP is then not
                // diagnosed either.
                String host = new URL(state.getUrl()).getHost();
                diagnoseHostThrottled(host);
                String ip = state.getServerIP();
                if (!TextUtils.isEmpty(ip)) {
                    // The IP keeps its own throttle entry, separate from the host name.
                    diagnoseHostThrottled(ip);
                }
            }
        } catch (MalformedURLException e) {
            Logger2.v("auto diagno failed : " + e.getMessage());
        }
    }

    public static void recordDiagnoTime(String key) {
        synchronized (diagnoTimeMap) {
            diagnoTimeMap.put(key, System.currentTimeMillis());
        }
    }

    public static void diagnoseHostThrottled(String host) {
        synchronized (diagnoTimeMap) {
            // host 还在时间窗内不诊断
            if (diagnoTimeMap.containsKey(host)) {
                long lastDiagnoTime = diagnoTimeMap.get(host);
                // Example: last diagnosis at 1,000,000 and now 1,500,000 gives 500,000 < 600,000,
                // so it is skipped. An expired entry is removed, and a new time is stored only
                // when the new diagnosis finishes.
                if (System.currentTimeMillis() - lastDiagnoTime < CACHE_EXPIRE_MS) {
                    return;
                } else {
                    diagnoTimeMap.remove(host);
                }
            }

            // 开始 host 的诊断
            startDiagno(host);
        }
    }

    public static void startDiagno(String host) {
        // Does nothing until NetDiagnoManager.init has created the manager.
        if (NetDiagnoManager.getInstance() != null) {
            int netEnvironment = NetworkUtil.getNetEnvironment();
            // Passing true marks the request auto-triggered, so AutoDiagnoListener applies its
            // expiry and recent-host checks before it runs.
            NetDiagnoManager.getInstance().enqueue(
                    host,
                    "AutoDiagno",
                    DiagnoType.NETDIAGNO,
                    new AutoDiagnoListener(),
                    netEnvironment,
                    true);
        }
    }

    public static boolean isRecentlyDiagnosed(String host) {
        synchronized (diagnoTimeMap) {
            return diagnoTimeMap.containsKey(host)
                    && System.currentTimeMillis() - diagnoTimeMap.get(host) < CACHE_EXPIRE_MS;
        }
    }

    public static boolean isHostRecentlyDiagnosed(String host) {
        return isRecentlyDiagnosed(host);
    }

    public static void markDiagnosed(String host) {

        recordDiagnoTime(host);
    }

    // 清空诊断时间缓存，第一次调用时跳过
    public static void resetCache() {
        synchronized (diagnoTimeMap) {
            // The first call only clears the flag; the map keeps its entries and lastResetTime is
            // not set.
            if (firstResetSkipped) {
                firstResetSkipped = false;
                return;
            }
            diagnoTimeMap.clear();
            lastResetTime = System.currentTimeMillis();
        }
    }

    public static class AutoDiagnoListener implements NetworkDiagnoListener {
        public long createdTime;

        public AutoDiagnoListener() {
            // One listener is created per startDiagno call, so this is roughly the time the
            // request was queued.
            createdTime = System.currentTimeMillis();
        }

        @Override
        public boolean onPreDiagnoseStartCheck(DiagnoRequest request) {
//发送诊断之前
            // 手动诊断始终执行
            if (!request.autoTrigger) {
                // Manual requests skip the expiry and recent-diagnosis checks; the network
                // environment is refreshed only for auto requests.
                return true;
            }
//自动判断是否发送
            // 自动诊断在合理的时间范围之内执行，超过时间范围不执行
            request.setNetEnvironment(
                    NetworkUtil.getNetEnvironment());

            // Example: created at t and reached by the worker at t plus 11 minutes gives more than
            // 600,000 ms, so the request is dropped. This also catches a duplicate queued before
            // an earlier diagnosis of the same host completed.
            if (System.currentTimeMillis() - createdTime > LISTENER_EXPIRE_MS) {
//只有过期了才不发
                return false;
            }
            // 主机最近诊断过暂不执行
            return !isHostRecentlyDiagnosed(request.domain);//把要发的域名传进来，看是否最近诊断过。
        }

        @Override
        public void onDiagnoFinished(NetDiagnoResult result) {
            if (result == null) {
                return;
            }
            // Discarding results begun before the last reset keeps a cleared cache from being
            // refilled by diagnoses queued earlier.
            if (isStale(result)) {
                return;
            }

            // Marks the target using the domain stored in the result, which is the trimmed host or
            // IP that was queued.
            markDiagnosed(result.getDormain());
            DataDispatcher.getInstance().enqueueNetDiagno(result);
        }
    }
}
