// Stand-in for the Qiniu DNS library's DNS-over-HTTPS resolver (not served), called by app.core.CustomDns;
// answers like the UDP one (DnsUdpResolver): through the system resolver, or fails when no server is given.
package com.qiniu.android.dns.dns;

import java.util.concurrent.ExecutorService;

public class DohResolver extends DnsUdpResolver {

    public DohResolver(String[] servers, int recordType, int timeout, ExecutorService executor) {
        super(servers, recordType, timeout, executor);
    }
}
