// Stand-in for the Qiniu DNS library's UDP resolver (not served), by the short name that app.core.CustomDns calls.
// The stand-in has no DNS client of its own: with a server given it answers through the system resolver
// (java.net.InetAddress); with none it fails, so that CustomDns falls back to the system.
package m5;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import l5.c;
import l5.e_2;

public class h_2 implements c {

    public static final int TYPE_A = 1, TYPE_AAAA = 28;

    private final String[] servers;
    private final int recordType;

    /** servers: the DNS servers; recordType: TYPE_A or TYPE_AAAA; timeout (s) and executor: the system resolver's own are used. */
    public h_2(String[] servers, int recordType, int timeout, ExecutorService executor) {
        this.servers = servers;
        this.recordType = recordType;
    }

    @Override
    public e_2[] a(String domain, com.qiniu.android.dns.a_2 network) throws IOException {
        boolean hasServer = false;
        for (String server : servers) {
            hasServer |= server != null && !server.isEmpty();
        }
        if (!hasServer) {
            throw new IOException("no DNS server");
        }
        List<e_2> records = new ArrayList<>();
        for (InetAddress address : InetAddress.getAllByName(domain)) {
            if (recordType == TYPE_AAAA ? address instanceof Inet6Address : address instanceof Inet4Address) {
                records.add(new e_2(address.getHostAddress(), null));
            }
        }
        return records.toArray(new e_2[0]);
    }
}
