package com.bilibili.basicbean.file;

/**
 * A teacher's video file; url is where it plays from.
 */
public class TeaVFile {
    private String url;

    public String getUrl() {
        return url;
    }
}
