// Stand-in for the Qiniu DNS library's network-info class (com.qiniu.android.dns, not served),
// by the short name that app.core.CustomDns calls.
package com.qiniu.android.dns;

public final class a_2 {

    /** The network the app is on: an ordinary one, no carrier-specific answer wanted. */
    public static final a_2 b = new a_2();

    private a_2() {
    }
}
