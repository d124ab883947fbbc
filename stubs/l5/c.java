// Stand-in for the Qiniu DNS library's resolver interface (not served), by the short name that app.core.CustomDns calls.
package l5;

import java.io.IOException;

public interface c {

    /** The records of domain; an IOException when this resolver can't answer. */
    e_2[] a(String domain, com.qiniu.android.dns.a_2 network) throws IOException;
}
