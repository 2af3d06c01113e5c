/*
 * Builds a single-file uploader, choosing its concrete class from the file type. The path, Uri,
 * File, listener and signature URL are all copied onto whichever uploader is chosen, including any
 * left null. The file type is the only setting that is required. build throws if the type is
 * missing or has no matching uploader class.
 */
package com.luojilab.component.basiclib.network.upload.builder;

import android.net.Uri;

import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.upload.AudioUploader;
import com.luojilab.component.basiclib.network.upload.upload.FileUploader;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;
import com.luojilab.component.basiclib.network.upload.upload.JpgUploader;
import com.luojilab.component.basiclib.network.upload.upload.SingleUploader;
import com.luojilab.component.basiclib.network.upload.upload.VideoUploader;

import java.io.File;

public class SingleUploaderBuilder {
    /**
     * Path, Uri and File are three separate ways to name the source. build passes on all three as
     * set, without checking which one is filled.
     */
    private String filePath;
    private Uri uri;
    private File file;
    private FileType fileType;
    private IUpload.OnUploadListener onUploadListener;
    private String signatureUrl;

    public SingleUploaderBuilder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public SingleUploaderBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public SingleUploaderBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    public SingleUploaderBuilder setFileType(FileType fileType) {
        this.fileType = fileType;
        return this;
    }

    public SingleUploaderBuilder setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
        return this;
    }

    public SingleUploaderBuilder setOnUploadListener(IUpload.OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }

    public IUpload build() {
        // Checked before generateUploader, whose switch needs a non-null type.
        if (fileType == null) {
            throw new RuntimeException("必须设置filetype");
        } else {
            // A null result means the type matched none of the four cases, which leads to the
            // exception below.
            SingleUploader uploader = generateUploader();
            if (uploader != null) {
                // Every setting is copied, even null ones, so the uploader sees exactly what the
                // builder holds.
                uploader.setFilePath(filePath);
                uploader.setFile(file);
                uploader.setFileType(fileType);
                uploader.setOnUploadListener(onUploadListener);
                uploader.setUri(uri);
                uploader.setSignatureUrl(signatureUrl);
                return uploader;
            } else {
                throw new RuntimeException("无法根据filetype生成uploader，请检查传入类型是否有对应的uploader");
            }
        }
    }

    private SingleUploader generateUploader() {
        // Stays null for any FileType constant without a case, for example a constant added to the
        // enum without a matching uploader.
        SingleUploader uploader = null;
        switch (fileType) {
            case JPG:
                uploader = new JpgUploader();
                break;
            case AUDIO:
                uploader = new AudioUploader();
                break;
            case VIDEO:
                uploader = new VideoUploader();
                break;
            case FILE:
                uploader = new FileUploader();
                break;
        }
        return uploader;
    }
}
