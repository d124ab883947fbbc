// Stand-in for the Qiniu DNS library's UDP resolver (not served), called by app.core.CustomDns.
// The stand-in has no DNS client of its own: with a server given it answers through the system resolver
// (java.net.InetAddress); with none it fails, so that CustomDns falls back to the system.
package com.qiniu.android.dns.dns;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;

public class DnsUdpResolver implements IResolver {

    private final String[] servers;
    private final int recordType;

    /** servers: the DNS servers; recordType: Record.TYPE_A or TYPE_AAAA; timeout (s) and executor: the system resolver's own are used. */
    public DnsUdpResolver(String[] servers, int recordType, int timeout, ExecutorService executor) {
        this.servers = servers;
        this.recordType = recordType;
    }

    @Override
    public Record[] resolve(String domain, NetworkInfo network) throws IOException {
        boolean hasServer = false;
        for (String server : servers) {
            hasServer |= server != null && !server.isEmpty();
        }
        if (!hasServer) {
            throw new IOException("no DNS server");
        }
        List<Record> records = new ArrayList<>();
        for (InetAddress address : InetAddress.getAllByName(domain)) {
            if (recordType == Record.TYPE_AAAA ? address instanceof Inet6Address : address instanceof Inet4Address) {
                records.add(new Record(address.getHostAddress(), null));
            }
        }
        return records.toArray(new Record[0]);
    }
}
