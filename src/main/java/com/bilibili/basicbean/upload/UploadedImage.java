package com.bilibili.basicbean.upload;

/**
 * An uploaded image: its URL, file id and size in pixels.
 */
public class UploadedImage {
    private String path;
    private String fileid;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public String getFileid() {
        return fileid;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
