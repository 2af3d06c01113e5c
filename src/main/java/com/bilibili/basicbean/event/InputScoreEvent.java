package com.bilibili.basicbean.event;

/**
 * A score was entered for the lesson ttid.
 */
public class InputScoreEvent {

    private int ttid;

    public InputScoreEvent(int ttid) {
        this.ttid = ttid;
    }

    public int getTtid() {
        return ttid;
    }
}
