/*
 * OkHttp DNS resolver that asks the system resolver first and, only when that throws
 * UnknownHostException, retries through a MultiDnsResolver. The fallback resolver is built on the
 * first failure and kept in a public field for later lookups; it combines a fixed-address provider
 * and an HTTP-based provider under the default strategy. Each fallback attempt, whether it
 * succeeds or fails, sends an event naming the host, the outcome and the current network id and
 * type. System lookups that succeed send nothing.
 */
package app.glide.custom;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

import com.fentedex.news.App;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.NetworkInfoUtil;
import dns.DnsProvider;
import dns.DnsQuery;
import dns.DnsStrategies;
import dns.MultiDnsResolver;
import dns.resolver.CustomHttpDns;
import dns.resolver.FixedAddressDns;

public class FallbackDns implements Dns {
    public MultiDnsResolver fallbackResolver;

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        try {
            return SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            if (fallbackResolver == null) {
                fallbackResolver = new MultiDnsResolver(
                        DnsStrategies.DEFAULT,
                        new DnsProvider[]{
                                new FixedAddressDns(InetAddress.getByName("8.8.8.8")),
                                new CustomHttpDns(App.context)
                        }
                );
            }
            // Declared before the try so the finally block sees the outcome of whichever path ran.
            boolean success = true;
            try {
                ArrayList<InetAddress> addressList = (ArrayList<InetAddress>) fallbackResolver.resolve(new DnsQuery(hostname));
                // An empty list is still returned to the caller, but it is reported as a failure.
                success = addressList.size() > 0;
                return addressList;
            } catch (IOException resolveError) {
                // A failed fallback surfaces the original system lookup error
                success = false;
                throw e;
            } finally {
                // Every fallback attempt is reported together with the current network info
                Report.Builder report = new Report.Builder();
                report.refer = "happy_dns";
                report.action = hostname;
                report.channelId = success ? "success" : "false";
                report.itemId = NetworkInfoUtil.getNetworkId();
                report.actionParam = NetworkInfoUtil.getNetworkType(App.context);
                NewsUtils.reportNewsEvent(report.build());
            }
        }
    }
}
