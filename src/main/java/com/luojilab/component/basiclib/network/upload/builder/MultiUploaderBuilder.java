/*
 * Collects the settings for a multi-file upload and hands them to a new MultiUploader in build.
 * Paths and types are parallel arrays indexed by file, and one signature URL is shared by the
 * whole task. setAllFileType takes its length from the paths, so a path setter has to run first.
 * Each build call makes and returns a new uploader.
 */
package com.luojilab.component.basiclib.network.upload.builder;

import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;
import com.luojilab.component.basiclib.network.upload.upload.MultiUploader;

import java.util.List;

public class MultiUploaderBuilder {
    MultiUploader uploader;
    private String[] filePathArray;
    private FileType[] fileTypeArray;
    private FileType allFileType;
    private IUpload.OnUploadListener onUploadListener;
    private String signatureUrl;

    public MultiUploaderBuilder setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
        return this;
    }

    /**
     * 设置待上传的文件路径数组
     */
    public MultiUploaderBuilder setFilePathArr(String[] filePathArray) {
        // Stores the caller's array directly rather than a copy.
        this.filePathArray = filePathArray;
        return this;
    }

    /**
     * 设置待上传的文件路径列表
     */
    public MultiUploaderBuilder setFilePathList(List<String> filePathList) {
        // Builds a new array from the list, replacing whatever path array was set before.
        filePathArray = new String[filePathList.size()];
        for (int i = 0; i < filePathList.size(); i++) {
            filePathArray[i] = filePathList.get(i);
        }
        return this;
    }

    /**
     * 设置所有文件皆为同种类型的快捷方式
     */
    public MultiUploaderBuilder setAllFileType(FileType allFileType) {
        // The type array gets one slot per current path, for example three paths give three copies
        // of allFileType. That is why it throws when no paths exist yet.
        if (filePathArray == null) {
            throw new RuntimeException("setAllFileType方法调用前必须先调用setFilePathArr或者setFilePathList");
        }
        fileTypeArray = new FileType[filePathArray.length];
        for (int i = 0; i < fileTypeArray.length; i++) {
            fileTypeArray[i] = allFileType;
        }
        return this;
    }

    /**
     * 设置文件类型列表
     */
    public MultiUploaderBuilder setFileTypeArr(FileType[] fileTypeArray) {
        // No length check against the path array is made here.
        this.fileTypeArray = fileTypeArray;
        return this;
    }

    public MultiUploaderBuilder setOnUploadListener(IUpload.OnUploadListener listener) {
        this.onUploadListener = listener;
        return this;
    }

    /**
     * 返回一个uploader的实现类，代表一个上传任务
     */
    public IUpload build() {
        // Also saved in the package-private uploader field, which the next build overwrites.
        uploader = new MultiUploader();

        uploader.setOnUploadListener(onUploadListener);

        uploader.setSignatureUrl(signatureUrl);

        uploader.setFilePathList(filePathArray);

        uploader.setFileTypeList(fileTypeArray);

        return uploader;
    }
}
