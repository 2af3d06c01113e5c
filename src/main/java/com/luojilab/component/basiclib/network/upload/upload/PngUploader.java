package com.luojilab.component.basiclib.network.upload.upload;

public class PngUploader extends SingleUploader {
    @Override
    public String getFileSuffix() {
        return ".png";
    }

    @Override
    public String getContentType() {
        return "image/*";
    }
}
