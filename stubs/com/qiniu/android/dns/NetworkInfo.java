// Stand-in for the Qiniu DNS library's network-info class (com.qiniu.android.dns, not served), called by app.core.CustomDns.
package com.qiniu.android.dns;

public final class NetworkInfo {

    /** The network the app is on: an ordinary one, no carrier-specific answer wanted. */
    public static final NetworkInfo normal = new NetworkInfo();

    private NetworkInfo() {
    }
}
