// Stand-in for OkGo's com.lzy.okgo.cache.CacheMode (not served). The stand-in keeps no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * OkGo's own CacheMode also has modes that read a cache; this stub has only NO_CACHE.
     */
    NO_CACHE
}
