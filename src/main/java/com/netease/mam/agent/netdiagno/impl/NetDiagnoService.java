/*
 * Performs one diagnosis per request: DNS info, a Java ping, a traceroute, or all three, packaged
 * with start and end times into a NetDiagnoResult. The shared instance comes from a holder class.
 * tracerouteResult is instance state, reset at the start of diagno and written by getTraceroute.
 * The static initializer tries to load the native tracepath library and records success in loaded.
 * Ping text is graded Good or Bad from regex-extracted RTT, loss and TTL. Traceroute text is built
 * from TracerouteListener callbacks and ends with a success or failure marker.
 */
package com.netease.mam.agent.netdiagno.impl;

import android.text.TextUtils;

import com.netease.mam.agent.netdiagno.DiagnoRequest;
import com.netease.mam.agent.netdiagno.NetDiagnoManager;
import com.netease.mam.agent.netdiagno.NetDiagnoManager.DiagnoMode;
import com.netease.mam.agent.netdiagno.NetDiagnoResult;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class NetDiagnoService {

    static {
//C的动态库加载
        loaded = false;
        // useJni is set true regardless; loaded becomes true only if loading succeeds, and a
        // failure is logged, not thrown.
        useJni = true;
        try {
            System.loadLibrary("tracepath");
            loaded = true;
            DiagnoLog.v("libtracepath.so loaded");
        } catch (UnsatisfiedLinkError e) {
            DiagnoLog.v(e.getMessage());
        } catch (Exception e) {
            DiagnoLog.v(e.getMessage());
        }
    }

    /**
     * The groups capture min, avg, max and mdev; only avg (group 2) and mdev (group 4) are used.
     */
    public static final Pattern PING_RTT_RESULT_PATTERN = Pattern.compile("rtt min/avg/max/mdev = (.+)/(.+)/(.+)/(.+) ms");
    public static final Pattern PING_LOSS_RATE_RESULT_PATTERN = Pattern.compile("received, (\\d+)% packet loss,");
    public static final Pattern PING_TTL_RESULT_PATTERN = Pattern.compile("ttl=(\\d+) ");

    public static final String NETWORK_STATUS_GOOD = "Good";
    public static final String NETWORK_STATUS_BAD = "Bad";
    /**
     * The result is Bad when avg exceeds 50 and mdev exceeds 15 together, when loss exceeds 0%, or
     * when TTL is below 45.
     */
    public static final double NETWORK_DELAY_THRESHOLD = 50; // ms
    public static final double NETWORK_MDEV_THRESHOLD = 15; // ms
    public static final int NETWORK_LOSS_RATE_THRESHOLD = 0; // %
    public static final int NETWORK_TTL_THRESHOLD = 45;

    public static final int PING_COUNT = 10;
    public String tracerouteResult;
    public static final String NETWORK_ACCESS_DENIED = "network access is not allow by client，maybe wifi only or free data user ！";
    public static boolean loaded;
    public static boolean useJni;

    public static NetDiagnoService instance;

    public static String extractPingResult(String result) {
        Matcher matcher = PING_RTT_RESULT_PATTERN.matcher(result);  //解析匹配模式
        double delay_avg = 0, delay_mdev = 0;
        String networkState = NETWORK_STATUS_GOOD;

        // With no RTT line, avg and mdev stay 0, so delay alone never marks the result Bad.
        if (matcher.find()) {  //执行匹配
            delay_avg = Double.valueOf(matcher.group(2)); // millisecond
            delay_mdev = Double.valueOf(matcher.group(4));
        }

        // Example: avg 80 with mdev 10 stays Good on delay, because both limits must be exceeded.
        if (delay_avg > NETWORK_DELAY_THRESHOLD && delay_mdev > NETWORK_MDEV_THRESHOLD) {
            networkState = NETWORK_STATUS_BAD;
        }

        int loss_rate = 0;
        matcher = PING_LOSS_RATE_RESULT_PATTERN.matcher(result);

        if (matcher.find()) {
            // Example: "10 received, 0% packet loss," yields 0, which is fine; 10% makes the
            // result Bad.
            loss_rate = Integer.valueOf(matcher.group(1)); // percent
        }
        if (loss_rate > NETWORK_LOSS_RATE_THRESHOLD) {
            networkState = NETWORK_STATUS_BAD;
        }

        int ttl = 0;
        matcher = PING_TTL_RESULT_PATTERN.matcher(result);

        if (matcher.find()) {
            ttl = Integer.valueOf(matcher.group(1));
        }

        // ttl stays 0 when no reply line matches, so output without any ttl= is graded Bad. Only
        // the first match is read: ttl=52 passes, ttl=40 fails.
        if (ttl < NETWORK_TTL_THRESHOLD) {
            networkState = NETWORK_STATUS_BAD;
        }

        return networkState;
    }

    private NetDiagnoService() {
    }

    public static class HolderClass {      //内部静态类，懒加载
        /**
         * The JVM initializes the holder on first getInstance, giving lazy construction without
         * explicit locking.
         */
        public static final NetDiagnoService instance = new NetDiagnoService();
    }

    public static NetDiagnoService getInstance() {
        // Also copies the singleton into the static instance field.
        instance = HolderClass.instance;
        return instance;
    }

    private String getNsInfo() {
        String nsinfo = "";
        try {
            nsinfo = NetDiagnoManager.getNsInfo();
        } catch (IOException e) {
            nsinfo = "can't get nsInfo: " + e.getMessage();
        } catch (Exception e) {
            nsinfo = "can't get nsInfo, client network limited : " + e.getMessage();
        }
        return nsinfo;
    }

    public static String getPingResultUseJava(String domain) {

        if (!NetDiagnoManager.isDiagnoseEnabled()) {
//false就不能执行，true就可以
            return NETWORK_ACCESS_DENIED;
        }

        String result = JavaPing.ping(new JavaPing.PingRequest(domain, PING_COUNT));
        // Empty ping output cannot contain the first reply line, so it becomes "unknown host or
        // network error".
        if (!Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)").matcher(result).find() && result.length() == 0) {
            result = result + "unknown host or network error\n";
        }
        return result;
    }

    private void getTraceroute(String domain, DiagnoMode mode) {

        if (!NetDiagnoManager.isDiagnoseEnabled()) {
            tracerouteResult = NETWORK_ACCESS_DENIED;

            return;
        }
        final DiagnoMode defaultMode = NetDiagnoManager.defaultMode;
        // AUTO (the default) is traced with ICMP first; an explicit UDP or ICMP is used as given.
        DiagnoMode traceMode = mode == defaultMode ? DiagnoMode.ICMP : mode;
        TracerouteListener listener = new TracerouteListener(traceMode);

        NetTraceRoute.getInstance().startTraceRoute(domain, traceMode, listener);
        tracerouteResult = listener.getTraceResult();

        // mode differs from traceMode only for AUTO. Example: AUTO traces with ICMP; if
        // checkResult fails, it reruns with UDP and appends that text after a blank line.
        if (mode != traceMode && !listener.checkResult()) {    //自动模式下结果不完整时，切换模式再走一遍
            mode = switchTraceMode(traceMode);
            listener = new TracerouteListener(mode);

            NetTraceRoute.getInstance().startTraceRoute(domain, mode, listener);
            tracerouteResult += "\n\n";

            tracerouteResult += listener.getTraceResult();
            return;
        }
    }

    public static DiagnoMode switchTraceMode(DiagnoMode mode) {//换模式
        // Any mode other than ICMP maps to ICMP, so AUTO would also switch to ICMP.
        return mode == DiagnoMode.ICMP ? DiagnoMode.UDP : DiagnoMode.ICMP;
    }


    /*
     * 诊断接口
     */
    public NetDiagnoResult diagno(DiagnoRequest request) {
        String nsinfo = "";
        String pingresult = "";
        // Reset per call so a PING or NSINFO request does not carry the previous request's
        // traceroute text.
        tracerouteResult = "";
        NetDiagnoResult result = new NetDiagnoResult();

        // AutoDiagno.isStale compares this start time against its last cache reset.
        result.setDiagnoseStart(System.currentTimeMillis());
        result.setDormain(request.domain);
        result.setNetEnvironment(request.netEnvironment);
        result.setDiagnoseReason(request.reason);
// 进行网络诊断
        switch (request.type) {
            case NSINFO:
//只拿到dns信息
                nsinfo = getNsInfo();
                break;
            case PING:
                pingresult = getPingResultUseJava(request.domain);//只ping了
                break;
            case TRACEROUTE:
                getTraceroute(request.domain, request.mode);
                break;
            case NETDIAGNO:
            // NETDIAGNO and any unlisted type run traceroute, then ping, then DNS, in that order.
            default:
//                默认请求
                getTraceroute(request.domain, request.mode);
                pingresult = getPingResultUseJava(request.domain);
                nsinfo = getNsInfo();
                break;
        }
        result.setDiagnoseEnd(System.currentTimeMillis());

//记录诊断结果
        result.setNsinfo(nsinfo);
        result.setPingResult(pingresult);
        result.setTraceRouteResult(tracerouteResult);

        // Only real ping output is graded. NSINFO and TRACEROUTE leave pingresult empty, and the
        // access-denied text is skipped, so networkState stays unset in those cases.
        if (!TextUtils.isEmpty(pingresult) && !pingresult.equals(NETWORK_ACCESS_DENIED)) {
            // 解析网络状态
            String networkStatus = extractPingResult(pingresult);
            result.setNetworkState(networkStatus);
        }

        return result;
    }


    public static class TracerouteListener implements NetTraceRoute.TraceListener {//通过接口实现回调

        /**
         * Entry 0 is the header [domain, ip, maxHop, dataSize] from onTraceStart; every later
         * entry is a hop [hopNum, ip, time].
         */
        public JSONArray mTraceRouteData = new JSONArray();
        public boolean mIsSuccess = false;
        public final DiagnoMode mTraceMode;

        public TracerouteListener(DiagnoMode traceMode) {//构造函数实例
            mTraceMode = traceMode;
        }

        @Override
        public void onTraceStart(String domain, String ip, int maxHop,
                                 int dataSize) {
            JSONArray traceData = new JSONArray();

            traceData.put(domain);
            traceData.put(ip);   //解析成IP
            traceData.put(maxHop);
            traceData.put(dataSize);

            // formatSuccessResult reads index 0 as this header, so onTraceStart must precede any
            // hop record.
            mTraceRouteData.put(traceData);
        }

        @Override
        public void onTraceRecordReceived(int hopNum, String ip, long time) {//单次请求结果接收
            JSONArray traceData = new JSONArray();

            traceData.put(hopNum);
            traceData.put(ip);
            traceData.put(time);

            mTraceRouteData.put(traceData);
        }

        @Override
        public void onTraceFailed() {
            mIsSuccess = false;
        }

        @Override
        public void onTraceSuccess() {
            mIsSuccess = true;
        }

        // 请求失败
        private String formatFailedResult() {
            StringBuilder result = new StringBuilder();

            try {
                for (int i = 0; i < mTraceRouteData.length(); i++) {
                    // On failure the raw JSON arrays are dumped one per line, header included.
                    result.append(mTraceRouteData.get(i).toString() + "\n");
                }
            } catch (JSONException e) {
                DiagnoLog.v(e.getMessage());
                return result.toString();
            }
            return result.toString();
        }

        // 从最后一条记录往前，同一跳中有耗时大于0的记录即认为到达了目标
        public boolean checkResult() {
            // Requires a reported success and at least one hop record after the header.
            if (!mIsSuccess || mTraceRouteData.length() <= 1) {
                return false;
            }
            try {
                JSONArray jsonArray = mTraceRouteData.getJSONArray(mTraceRouteData.length() - 1);//第几跳，
                int hopNum = jsonArray.getInt(0);

                // Walks backward through records of the last hop. Example: last hop 12 with times
                // 0, 0, 35 gives true. Reaching a record from hop 11 before any positive time
                // gives false.
                for (int i = 1; i <= mTraceRouteData.length(); i++) {
                    jsonArray = mTraceRouteData.getJSONArray(mTraceRouteData.length() - i);
                    if (jsonArray.getInt(0) != hopNum) {
                        return false;
                    }
                    // A time above 0 counts as a reply from the target; getInt truncates the
                    // stored long.
                    if (jsonArray.getInt(2) > 0) {
                        return true;
                    }
                }

            } catch (JSONException e) {
                return false;
            }
            return false;
        }

        // 请求成功
        private String formatSuccessResult() {
            StringBuilder result = new StringBuilder();

            try {
                JSONArray jsonArray = mTraceRouteData.getJSONArray(0);

                // The header line shows target, resolved IP, hop limit, packet size and the mode
                // actually used.
                result.append(String.format("traceroute to %s (%s), %d hops max, %d byte packets (%s mode)\n",
                        jsonArray.getString(0),
                        jsonArray.getString(1),
                        jsonArray.getInt(2),
                        jsonArray.getInt(3),
                        mTraceMode.toString()));

                for (int i = 1; i < mTraceRouteData.length(); i++) {
                    jsonArray = mTraceRouteData.getJSONArray(i);
                    // Each hop is a fixed-width row: hop number in 5 columns, IP in 35, time in
                    // 10, then "ms".
                    result.append(String.format("%-5d%-35s%-10dms\n",
                            jsonArray.getInt(0),
                            jsonArray.getString(1),
                            jsonArray.getInt(2)));
                }
            } catch (JSONException e) {
                DiagnoLog.v(e.getMessage());
                return result.toString();
            }
            return result.toString();
        }

        public String getTraceResult() {
            String result;

            if (mIsSuccess) {
                //调用成功了
                result = formatSuccessResult();
            } else {
                result = formatFailedResult();
            }
            // The end marker comes from checkResult, not mIsSuccess, so a successful trace whose
            // last hop has no positive time still ends with "traceroute_end_failed".
            if (checkResult()) {
                result += "traceroute_end_success";
            } else {
                result += "traceroute_end_failed";
            }
            return result;
        }
    }
}
