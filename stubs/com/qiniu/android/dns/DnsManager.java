// Stand-in for the Qiniu DNS library's manager (not served), called by app.core.CustomDns:
// asks its resolvers in turn and gives the first answer.
package com.qiniu.android.dns;

import java.io.IOException;
import java.net.UnknownHostException;

public final class DnsManager {

    private final NetworkInfo network;
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo network, IResolver[] resolvers) {
        this.network = network;
        this.resolvers = resolvers;
    }

    /** The records of domain from the first resolver that has some; throws the last failure when none has. */
    public Record[] queryRecords(String domain) throws IOException {
        IOException failure = null;
        for (IResolver resolver : resolvers) {
            try {
                Record[] records = resolver.resolve(domain, network);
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
