/*
 * Receives network events from native hooks as an int code and a semicolon-separated message, and
 * feeds them to the Tracer. TCP connect events store each socket's server IP in serverIpCache.
 * Later request and packet events for that socket use the stored IP when the Tracer has none yet.
 * DNS results go to dnsCache, so the host's other IPs can be added once the server IP is known.
 * Most handlers return early when Tracer.checkNullState is true.
 */
package com.netease.mam.agent.instrumentation;

import android.text.TextUtils;

import com.netease.mam.agent.tracer.Tracer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class JNIEventBridge {

    public static String REGEX_IPV4 = "^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$";
    /**
     * Matches only the full eight-group form; shortened forms such as "::1" fail, so those
     * addresses are never recorded.
     */
    public static String REGEX_IPV6 = "^([\\da-fA-F]{1,4}:){7}[\\da-fA-F]{1,4}$";
    public static String REGEX_IPV4_MAPPED = "^::ffff:(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$";
    public static String REGEX_DOMAIN = "^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$";

    public interface EventCode{
        int DNS_RESOLVE = 0x2711;
        int TCP_CONNECT_START = 0x4E21;
        int REQUEST_START = 0x4E22;
        int REQUEST_END = 0x4E23;
        int TCP_CONNECT_END = 0x4E24;
        int PACKAGE_ARRIVED = 0x4E25;
        int SSL_PACKAGE_ARRIVED = 0x4E26;
        int SSL_HANDSHAKE_BEGIN = 0x5209;
        int SSL_HANDSHAKE_END = 0x520A;
    }

    /**
     * Maps a socket id to the server IP seen when that socket started connecting.
     */
    public static ConcurrentHashMap<Integer, String> serverIpCache = new ConcurrentHashMap<Integer, String>();
    public static DnsCache dnsCache = new DnsCache();

    public JNIEventBridge() {
    }

    public static void onSslHandshake(boolean isStart) {
        if (isStart) {
            Tracer.sslHandShakeBegin();
        } else {
            Tracer.sslHandShakeEnd();
        }

    }

    public static void onTcpConnectStart(String msg) {

        if (Tracer.checkNullState()) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            // Expects "socketId;ip". A non-numeric id throws NumberFormatException to the caller,
            // and any other field count is ignored.
            String[] msgs = msg.split(";");
            if (msgs.length == 2) {
                Integer socketFid = Integer.parseInt(msgs[0]);
                String ip = msgs[1];

                Tracer.tcpConnectStart(socketFid);
                if (ip.matches(REGEX_IPV4_MAPPED)){
                    ip = ip.substring(7);
                }
                if (ip.matches(REGEX_IPV4) || ip.matches(REGEX_IPV6)) {
                    Tracer.tcpServerIp(ip);
                    serverIpCache.put(socketFid, ip);
                }
            }

        }
    }

    public static void onTcpConnectEnd(String id) {
        if (Tracer.checkNullState()) {
            return;
        }


        if (!TextUtils.isEmpty(id)) {
            Tracer.mayTcpConnectEnd(Integer.parseInt(id));
        }
    }

    public static void onRequestStart(String id) {

        if (Tracer.checkNullState()) {
            return;
        }

        // Request start and request end are handled the same way: both record a start followed by
        // an end.
        applyCachedServerIp(id);
        Tracer.requestStart();
        Tracer.requestEnd();
    }

    public static void onRequestEnd(String id) {
        if (Tracer.checkNullState()) {
            return;
        }

        applyCachedServerIp(id);

        Tracer.requestStart();
        Tracer.requestEnd();
    }


    public static void onPackageArrived(String id) {
        if (Tracer.checkNullState()) {
            return;
        }

        // Only the first packet of a request is recorded.
        if(!Tracer.hasPackageArrived()) {
            Tracer.packageArrived();
        }
        applyCachedServerIp(id);
    }

    public static void onPackageArrivedAfterSsl(String id) {

        if (Tracer.checkNullState()) {
            return;
        }


        if(!Tracer.hasPackageArrived()) {
            // A packet counts only when the SSL handshake was seen both to begin and to end, or
            // not at all; packets that arrive while a handshake is in progress are ignored.
            if(Tracer.hasSSLHandShakeBegin() && Tracer.hasSSLHandShakeEnd()) {
                Tracer.packageArrived();
            }else if(!Tracer.hasSSLHandShakeBegin() && !Tracer.hasSSLHandShakeEnd()) {
                Tracer.packageArrived();
            }
        }

        applyCachedServerIp(id);
    }

    /**
     * Adds every IP of the cached DNS record that resolved to serverIp, when the Tracer asks for
     * them.
     */
    public static void mayAddIp(String serverIp) {
        if(Tracer.needAddIp()){
            DnsRecord dnsRecord = dnsCache.findByIp(serverIp);
            if(dnsRecord != null){
                List<String> ips = dnsRecord.getIps();
                for (String ip : ips) {
                    Tracer.tcpIp(ip);
                }
            }
        }
    }


    public static void onDnsResolved(String msg) {

        if (Tracer.checkNullState()) {
            return;
        }

        // DNS results that arrive after the connection has ended are ignored.
        if (Tracer.connectEnded()) {
            return;
        }

        String[] strings = msg.split(";");
        if (strings.length >= 2 && strings[0].matches(REGEX_DOMAIN) && !strings[0].matches(REGEX_IPV4)) {
            Tracer.dnsTime(Long.parseLong(strings[1]));
            if(strings.length > 2){
                DnsRecord dnsRecord = new DnsRecord(strings[0]);
                List<String> ipList = new ArrayList<String>();
                for (int i = 2; i < strings.length; i++) {
                    Tracer.tcpIp(strings[i]);
                    ipList.add(strings[i]);
                }
                dnsRecord.setIps(ipList);
                dnsCache.add(dnsRecord);
            }
        }
    }

    /**
     * 若尚无服务器 ip, 使用该 socket 缓存的 ip
     * @param id socket id
     */
    public static void applyCachedServerIp(String id) {
        // Does nothing once a server IP is set; id must parse as an int or NumberFormatException
        // is thrown.
        if (!Tracer.hasTcpServerIp()) {
            Integer socketFid = Integer.parseInt(id);
            String ip = serverIpCache.get(socketFid);
            if (!TextUtils.isEmpty(ip)) {
                Tracer.tcpServerIp(ip);
                mayAddIp(ip);
            }
        }
    }

    /**
     * Unknown event codes are ignored.
     */
    public static void onJNIEvent(int type, String msg) {
        switch (type) {
            case EventCode.DNS_RESOLVE:
                onDnsResolved(msg);
                return;
            case EventCode.TCP_CONNECT_START:
                onTcpConnectStart(msg);
                return;
            case EventCode.TCP_CONNECT_END:
                onTcpConnectEnd(msg);
                return;
            case EventCode.PACKAGE_ARRIVED:
                onPackageArrived(msg);
                return;
            case EventCode.SSL_PACKAGE_ARRIVED:
                onPackageArrivedAfterSsl(msg);
                return;
            case EventCode.REQUEST_START:
                onRequestStart(msg);
                return;
            case EventCode.REQUEST_END:
                onRequestEnd(msg);
                return;
            case EventCode.SSL_HANDSHAKE_BEGIN:
                onSslHandshake(true);
                return;
            case EventCode.SSL_HANDSHAKE_END:
                onSslHandshake(false);
                return;
            default:
                return;
        }
    }
}
