// Stand-in for the Qiniu DNS library's record (not served), by the short name that app.core.CustomDns calls.
package l5;

public final class e_2 {

    /** The address (IPv4 or IPv6 text). */
    public final String a;
    /** The DNS server that gave it. */
    public final String f;

    public e_2(String a, String f) {
        this.a = a;
        this.f = f;
    }

    @Override
    public String toString() {
        return a + "@" + f;
    }
}
