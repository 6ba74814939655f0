package com.netease.mam.agent.instrumentation;

import java.util.ArrayList;
import java.util.List;

public class DnsRecord {

    public String host;

    public List<String> ips;

    public DnsRecord(String host) {
        this.host = host;
        // Initial capacity only. setIps replaces this list with the caller's list reference.
        ips = new ArrayList<String>(5);
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    /**
     * Compares hosts only. For anything that is not a DnsRecord it falls back to identity equals.
     * A null host throws here and in hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DnsRecord)
            return this.host.equals(((DnsRecord) obj).host);
        else
            return super.equals(obj);
    }


    public void setHost(String host) {
        this.host = host;
    }

    public void addIp(String ip) {
        this.ips.add(ip);
    }

    public boolean containsIp(String ip) {
        for (String s : ips) {
            if (ip.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getIps() {
        return ips;
    }

    public String getHost() {
        return host;
    }

    @Override
    public int hashCode() {
        return this.host.hashCode();
    }

}
