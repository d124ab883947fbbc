// Stand-in for the Qiniu DNS library's DNS-over-HTTPS resolver (not served), by the short name that app.core.CustomDns
// calls; answers like the UDP one (h_2): through the system resolver, or fails when no server is given.
package m5;

import java.util.concurrent.ExecutorService;

public class g_2 extends h_2 {

    public g_2(String[] servers, int recordType, int timeout, ExecutorService executor) {
        super(servers, recordType, timeout, executor);
    }
}
