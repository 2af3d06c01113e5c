// Stand-in for OkGo's Progress (com.lzy.okgo.model): how far a download has come.
package com.lzy.okgo.model;

public class Progress {
    /** Share of totalSize received, 0..1 (0 while the size is unknown). */
    public float fraction;
    /** Length announced by the server, -1 if it sent none. */
    public long totalSize = -1;
}
