// Stand-in for the Qiniu DNS library's resolver interface (not served), called by app.core.CustomDns.
package com.qiniu.android.dns;

import java.io.IOException;

public interface IResolver {

    /** The records of domain; an IOException when this resolver can't answer. */
    Record[] resolve(String domain, NetworkInfo network) throws IOException;
}
