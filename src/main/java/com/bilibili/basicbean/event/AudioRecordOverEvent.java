package com.bilibili.basicbean.event;

/**
 * Posted when an audio recording finished: the file and its length in milliseconds.
 */
public class AudioRecordOverEvent {

    private String path;
    private long duration;

    public AudioRecordOverEvent(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
