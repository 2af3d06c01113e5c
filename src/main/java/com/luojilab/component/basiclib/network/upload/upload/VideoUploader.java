/*
 * SingleUploader variant whose stored file gets an .mp4 suffix and a multipart/form-data part
 * type.
 */
package com.luojilab.component.basiclib.network.upload.upload;

public class VideoUploader extends SingleUploader {
    @Override
    protected String getFileSuffix() {
        return ".mp4";
    }

    @Override
    protected String getContentType() {
        return "multipart/form-data";
    }

}
