/*
 * Read-only record of one storage entry: each getter returns its field as stored, so a field that
 * was never set reads as null, or 0 for resid.
 */
package com.bilibili.basicbean.file;

/**
 * A lesson video (type "30") or resource file (type "80") of the class storage.
 */
public class VFile {
    /**
     * Numeric id, unlike the string ids of the homework beans.
     */
    private int resid;
    private String type;
    private String title;
    private String url;
    private String thumbnail;
    private String extension;

    public int getResid() {
        return resid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getExtension() {
        return extension;
    }
}
