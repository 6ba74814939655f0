/*
 * Works out whether a transaction's server address came through HTTP DNS and, if so, records DNS
 * details on it. process first resets the type to -1 and rewrites an IP-literal URL host to the
 * Host header. When the config holds an HttpDns object, its isHttpDns answer is final and nothing
 * else runs. Otherwise, setDispatchType maps DnsUtils' dispatch type to an httpdns type, and
 * markHttpDnsByIp is a fallback. Only transactions found to use HTTP DNS get resolved IPs, DNS
 * servers and client info filled in. Only the top-level state is handled, not redirect hops.
 */
package com.netease.mam.agent.dispatch.stage;

import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.httpdns.HttpDns;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.DnsUtils;

import java.util.List;

public class HttpDnsStage implements TransactionStage {

    public static final int NO_DISPATCH = 0;
    public static final int HTTPDNS_TYPE_1 = 1;
    public static final int HTTPDNS_TYPE_2 = 2;
    public static final int HTTPDNS_TYPE_3 = 3;
    public static final int UNKNOWN_DISPATCH = -1;
    /**
     * Every lookup with this key falls back to DnsUtils.getHost on the URL when the header is
     * absent.
     */
    public static final String HOST_HEADER = "Host";

    private void markHttpDnsByIp(TransactionState transactionState) {
        String serverIP = transactionState.getServerIP();
        if (TextUtils.isEmpty(serverIP)) {
            return;
        }
        String host = transactionState.getRequestHeaders().get(HOST_HEADER);
        if (host == null) {
            host = DnsUtils.getHost(transactionState.getUrl());
        }
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // The flag is set when any name that getHostByIp returns for the server IP equals the
        // host. A null or empty list leaves the flag unset.
        List<String> ipList = DnsUtils.getHostByIp(serverIP);
        if (ipList == null || ipList.size() <= 0) {
            return;
        }
        for (String ip : ipList) {
            if (ip != null && ip.equals(host)) {
                transactionState.setHttpDns(true);
                break;
            }
        }
    }


    /**
     * Maps the DnsUtils dispatch type as follows: 0 becomes -1; 1 becomes 0; 2 becomes 1, with a
     * CNAME; 3 becomes 3, with a CNAME and a vendor; 4 becomes 2, with a vendor; anything else
     * becomes -1. Any result above -1 marks the transaction as HTTP DNS.
     */
    private void setDispatchType(TransactionState transactionState) {
        String host = transactionState.getRequestHeaders().get(HOST_HEADER);
        if (host == null) {
            host = DnsUtils.getHost(transactionState.getUrl());
        }
        String ip = transactionState.getServerIP();
        // With no server IP it returns before anything is set, so the type keeps the -1 set in
        // process.
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        String cname = null;
        String vendor = null;
        int type = DnsUtils.getDispatchType(host, ip);
        int httpdnsType = -1;
        switch (type) {
            case 0:
                httpdnsType = -1;
                break;

            case 1:
                httpdnsType = 0;
                break;

            case 2:
                cname = DnsUtils.getCnameByHostAndIP(host, ip);
                httpdnsType = 1;
                break;
            case 3:
                cname = DnsUtils.getCnameByHostAndIP(host, ip);
                vendor = DnsUtils.getVendorByHosAndIP(host, ip);
                httpdnsType = 3;
                break;
            case 4:
                vendor = DnsUtils.getVendorByHosAndIP(host, ip);
                httpdnsType = 2;
                break;
            default:
                httpdnsType = -1;
                break;
        }
        if (httpdnsType > -1) {
            transactionState.setHttpDns(true);
        }
        // CNAME and vendor are always written, as null when the type did not look them up.
        transactionState.setHttpdnsType(httpdnsType);
        transactionState.setCname(cname);
        transactionState.setVendor(vendor);

    }

    private void fillDnsServers(TransactionState transactionState) {
        String library = transactionState.getHttpLibrary();
        String host = transactionState.getRequestHeaders().get(HOST_HEADER);
        if (host == null) {
            host = DnsUtils.getHost(transactionState.getUrl());
        }
        DnsUtils.DnsEntity entity = DnsUtils.getDnsEntity(host);

        // Resolved IPs are replaced only when the library is known and is not "okhttp3"; a null
        // library skips this. An empty or null IP list leaves the existing IPs in place.
        if (entity != null && (library != null && !library.equals("okhttp3"))) {
            List<String> ipList = entity.getIpList();
            if (ipList != null && ipList.size() > 0) {
                transactionState.getIps().clear();
                for (String ip : ipList) {
                    transactionState.getIps().add(ip);
                }
            }
        }

        // The state's DNS server list is replaced only when DnsUtils returns a non-empty list.
        List<String> dnsServerList = DnsUtils.getHttpDnsServerList();
        if (dnsServerList != null && dnsServerList.size() > 0) {
            transactionState.getDnsServerIps().clear();
            for (String ip : dnsServerList) {
                transactionState.getDnsServerIps().add(ip);
            }
        }
    }

    private void fillClientInfo(TransactionState transactionState) {
        String clientIp = DnsUtils.getClientIp();
        if (!TextUtils.isEmpty(clientIp)) {
            transactionState.setHttpdnsClientIp(clientIp);
        }
        // The client line is written even when it is null, while the client IP is written only
        // when non-empty.
        transactionState.setHttpdnsClientCline(DnsUtils.getClientLine());
    }

    private void rewriteHostHeader(TransactionState transactionState) {
        String url = transactionState.getUrl();
        String host = DnsUtils.getHost(url);

        if (host == null) {
            return;
        }

        String hostHeader = transactionState.getRequestHeaders().get(HOST_HEADER);
        if (TextUtils.isEmpty(hostHeader)) {
            return;
        }
        // When the URL host is an IP literal and a Host header exists, the first occurrence of the
        // IP in the URL, with its port when the header carries one, is replaced with the header value.
        if (DnsUtils.isIp(host)) {
            // When the URL holds the host in brackets, the brackets are included in the replaced
            // text so they do not survive around the header value.
            String target = url.contains("[" + host + "]") ? "[" + host + "]" : host;
            int start = url.indexOf(target);
            if (start < 0) {
                return;
            }
            int end = start + target.length();
            if (hostHeader.lastIndexOf(':') > hostHeader.lastIndexOf(']')
                    && end < url.length() && url.charAt(end) == ':') {
                end++;
                while (end < url.length() && Character.isDigit(url.charAt(end))) {
                    end++;
                }
            }
            transactionState.setUrl(url.substring(0, start) + hostHeader + url.substring(end));
        }
    }

    /**
     * Returns true whenever an HttpDns is configured, even when the flag could not be checked for
     * lack of a server IP or host. The caller then skips all other checks.
     */
    private boolean checkHttpDnsHost(TransactionState transactionState) {
        HttpDns httpDns = MamAgent.get().getConfig().getHttpDns();
        if (httpDns != null) {
            String host = transactionState.getRequestHeaders().get(HOST_HEADER);
            if (host == null) {
                host = DnsUtils.getHost(transactionState.getUrl());
            }
            if (!TextUtils.isEmpty(transactionState.getServerIP()) && !TextUtils.isEmpty(host)) {
                transactionState.setHttpDns(httpDns.isHttpDns(transactionState.getUrl(), transactionState.getServerIP()));
            }
            return true;
        }

        return false;
    }


    @Override
    public TransactionState process(TransactionState transactionState) {
        // Reset first so the type stays -1 when the HttpDns branch returns or setDispatchType
        // returns early.
        transactionState.setHttpdnsType(UNKNOWN_DISPATCH);
        // Runs before any host lookup, so later DnsUtils.getHost calls on the URL see the header's
        // host rather than the IP.
        rewriteHostHeader(transactionState);
        if (checkHttpDnsHost(transactionState)) {
            return transactionState;
        }
        setDispatchType(transactionState);
        // The IP-based check is used only when the dispatch type did not already mark HTTP DNS.
        if (!transactionState.isHttpDns()) {
            markHttpDnsByIp(transactionState);
        }
        if (transactionState.isHttpDns()) {
            fillDnsServers(transactionState);
            fillClientInfo(transactionState);
        }

        return transactionState;
    }
}
