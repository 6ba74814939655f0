/*
 * Overrides DNS for the API host with addresses taken from the remote-config key "gaip". All other
 * lookups fall back to the system resolver. The constructor and RemoteConfigRefreshTask call
 * refreshHosts. When the config string changes, it resolves the listed addresses on a new thread
 * and stores them under AppConfig.apiHost in resolvedHosts. lookup reads that map from OkHttp
 * threads, so the map is concurrent. While a resolution is running, lookup still sees the old
 * entries.
 */
package net.jalvovia;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

import app.config.AppConfig;
import app.drawables.XmlResources;

public class DnsResolver implements Dns {

    public static String HOST_CONFIG_KEY = "gaip";
    /**
     * Both clients in ApiClient use this one instance, so a single refresh affects API and web
     * traffic alike.
     */
    public static DnsResolver INSTANCE = new DnsResolver();

    public Map<String, List<InetAddress>> resolvedHosts;
    /**
     * The last config string handled; an unchanged value skips re-resolving.
     */
    public String lastConfigValue;

    public DnsResolver() {
        resolvedHosts = new ConcurrentHashMap<>();
        com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        // Registers the in-app defaults before the first read of the host key.
        remoteConfig.setDefaultsAsync(XmlResources.remote_rconfig_defaults);
        refreshHosts();
    }

    public final void refreshHosts() {
        String config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString(HOST_CONFIG_KEY);
        if (config != null && !config.equals(lastConfigValue)) {
            // Recorded before the background resolution finishes, so a repeated call with the same
            // value is ignored even while the first one is still running.
            lastConfigValue = config;
            // Resolution runs off the calling thread because InetAddress.getByName may do a
            // network lookup for entries that are not literal addresses.
            Runnable runnable = () -> {
                String ips = config;

                List<InetAddress> addresses = new ArrayList<>();
                if (TextUtils.isEmpty(ips)) {
                    addresses = null;
                } else {
                    // Only the first comma-separated group is used; its entries are separated by ';'.
                    if (ips.contains(",")) {
                        // Only the first comma-separated group is used. For example, "a;b,c"
                        // becomes "a;b" and then the entries "a" and "b".
                        ips = ips.split(",")[0];
                    }
                    String[] array = null;
                    if (ips.contains(";")) {
                        array = ips.split(";");
                    } else {
                        array = new String[]{ips};
                    }
                    if (array.length > 0) {
                        for (String ip : array) {
                            try {
                                // The first address always goes last. Each later one goes to the
                                // front when the current millisecond count is even and to the end
                                // when it is odd. So "a;b" yields [b,a] or [a,b].
                                if (addresses.size() != 0 && System.currentTimeMillis() % 2 != 1) {
                                    addresses.add(0, InetAddress.getByName(ip));
                                } else {
                                    addresses.add(InetAddress.getByName(ip));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // If no address resolved, the whole map is cleared so lookup falls back to the
                // system resolver.
                if (addresses != null && addresses.size() > 0) {
                    resolvedHosts.put(AppConfig.apiHost, addresses);
                } else {
                    resolvedHosts.clear();
                }
            };
            new Thread(runnable).start();
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Test builds always use the system resolver.
        if (!AppConfig.isTest && hostname != null) {
            List<InetAddress> addresses = resolvedHosts.get(hostname);
            if (addresses != null && addresses.size() > 0) {
                return addresses;
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

}
