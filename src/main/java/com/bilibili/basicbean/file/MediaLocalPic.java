package com.bilibili.basicbean.file;

/**
 * A picture picked on the device, not uploaded yet; url is its local path, which is also its cover.
 */
public class MediaLocalPic implements IMedia {
    private String type;
    private String url;
    private String uri;
    private int width;
    private int height;

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getCoverUrl() {
        return url;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }
}
