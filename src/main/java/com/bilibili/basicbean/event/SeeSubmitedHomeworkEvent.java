package com.bilibili.basicbean.event;

/**
 * Posted when a submitted homework was viewed.
 */
public class SeeSubmitedHomeworkEvent {

    private int taskId;

    public SeeSubmitedHomeworkEvent(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }
}
