/*
 * SingleUploader variant whose stored file gets an .aac suffix and a multipart/form-data part
 * type.
 */
package com.luojilab.component.basiclib.network.upload.upload;

public class FileUploader extends SingleUploader {
    @Override
    protected String getFileSuffix() {
        return ".aac";
    }

    @Override
    protected String getContentType() {
        return "multipart/form-data";
    }

}
