/*
 * Keeps up to 50 recent DNS records, newest first, and looks up which host an IP address came
 * from.
 */
package com.netease.mam.agent.instrumentation;

import java.util.ArrayDeque;

public final class DnsCache {

    public final ArrayDeque<DnsRecord> records;

    public DnsCache() {
        records = new ArrayDeque<DnsRecord>();
    }

    public void add(DnsRecord record) {
        synchronized (this) {
            // DnsRecord equality compares hosts only, so a new lookup for a host replaces the old
            // record and moves it to the front.
            records.remove(record);
            records.addFirst(record);
            if (records.size() > 50) {
                records.removeLast();
            }
        }

    }

    /**
     * Scans newest to oldest and returns the first record whose IP list contains ip, or null.
     */
    public DnsRecord findByIp(String ip) {
        synchronized (this) {
            for (DnsRecord record : records) {
                if (record.getIps().contains(ip)) {
                    return record;
                }
            }
        }
        return null;
    }

}
