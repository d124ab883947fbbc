// Stand-in for the Qiniu DNS library's record (not served), called by app.core.CustomDns.
package com.qiniu.android.dns;

public final class Record {

    public static final int TYPE_A = 1, TYPE_AAAA = 28;

    /** The address (IPv4 or IPv6 text). */
    public final String value;
    /** The DNS server that gave it. */
    public final String server;

    public Record(String value, String server) {
        this.value = value;
        this.server = server;
    }

    @Override
    public String toString() {
        return value + "@" + server;
    }
}
