package com.bilibili.basicbean.event;

/**
 * Posted when a correction on a picture was saved for the answer answerid.
 */
public class CorrectOnPicCompleteEvent {

    private Integer answerid;

    public CorrectOnPicCompleteEvent(Integer answerid) {
        this.answerid = answerid;
    }
}
