package com.bilibili.basicbean.upload;

/**
 * Storage reply of an uploaded image: {"path": url}.
 */
public class UploadImg {
    private String path;

    public String getPath() {
        return path;
    }
}
