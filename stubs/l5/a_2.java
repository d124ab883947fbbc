// Stand-in for the Qiniu DNS library's manager (not served), by the short name that app.core.CustomDns calls:
// asks its resolvers in turn and gives the first answer.
package l5;

import java.io.IOException;
import java.net.UnknownHostException;

public final class a_2 {

    private final com.qiniu.android.dns.a_2 network;
    private final c[] resolvers;

    public a_2(com.qiniu.android.dns.a_2 network, c[] resolvers) {
        this.network = network;
        this.resolvers = resolvers;
    }

    /** The records of domain from the first resolver that has some; throws the last failure when none has. */
    public e_2[] b(String domain) throws IOException {
        IOException failure = null;
        for (c resolver : resolvers) {
            try {
                e_2[] records = resolver.a(domain, network);
                if (records != null && records.length > 0) {
                    return records;
                }
            } catch (IOException e) {
                failure = e;
            }
        }
        if (failure != null) {
            throw failure;
        }
        throw new UnknownHostException(domain);
    }
}
