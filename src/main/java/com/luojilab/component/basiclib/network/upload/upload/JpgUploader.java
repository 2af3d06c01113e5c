package com.luojilab.component.basiclib.network.upload.upload;

public class JpgUploader extends SingleUploader {
    @Override
    public String getFileSuffix() {
        return ".jpg";
    }

    @Override
    public String getContentType() {
        return "image/*";
    }
}
