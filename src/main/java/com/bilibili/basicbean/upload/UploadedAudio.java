package com.bilibili.basicbean.upload;

/**
 * An uploaded audio file: its URL and file id.
 */
public class UploadedAudio {
    private String path;
    private String fileid;

    public String getPath() {
        return path;
    }

    public String getFileid() {
        return fileid;
    }
}
