package com.bilibili.basicbean.event;

/**
 * Posted when a class report was opened, so lists can mark it read.
 */
public class ClassReportReadEvent {

    private String ttid;

    public ClassReportReadEvent(String ttid) {
        this.ttid = ttid;
    }

    public String getTtid() {
        return ttid;
    }
}
