// Stand-in for OkGo's com.lzy.okgo.model.Progress (not served): how far a download is.
package com.lzy.okgo.model;

public class Progress {
    /** 0..1 of the whole body; 0 while its length is unknown. */
    public float fraction;
}
