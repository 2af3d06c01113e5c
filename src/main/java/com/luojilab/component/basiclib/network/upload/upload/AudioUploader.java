/*
 * SingleUploader variant whose stored file gets an .aac suffix and audio/mpeg content type.
 */
package com.luojilab.component.basiclib.network.upload.upload;

public class AudioUploader extends SingleUploader {

    @Override
    protected String getFileSuffix() {
        return ".aac";
    }

    @Override
    protected String getContentType() {
        return "audio/mpeg";
    }

}
