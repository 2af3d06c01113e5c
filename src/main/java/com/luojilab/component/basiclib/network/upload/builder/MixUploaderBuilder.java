/*
 * Collects the settings for a mixed upload task and hands them to a new MixUploader in build. The
 * file paths and the file types are kept as parallel arrays, indexed by file. This builder takes
 * an array of signature URLs where the other builders take a single one. setAllFileType reads the
 * current path count, so the paths must be set before it is called.
 */
package com.luojilab.component.basiclib.network.upload.builder;

import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;
import com.luojilab.component.basiclib.network.upload.upload.MixUploader;

import java.util.List;

public class MixUploaderBuilder {
    /**
     * Holds the uploader made by the latest build call; each build replaces it with a new
     * instance.
     */
    MixUploader uploader;
    private String[] filePathArray;
    private FileType[] fileTypeArray;
    private IUpload.OnUploadListener onUploadListener;

    private String[] signatureUrl;

    public MixUploaderBuilder setSignatureUrlArr(String[] signatureUrl) {
        // Keeps the caller's array itself, not a copy.
        this.signatureUrl = signatureUrl;
        return this;
    }

    /**
     * 设置待上传的文件路径数组
     */
    public MixUploaderBuilder setFilePathArr(String[] filePathArray) {
        this.filePathArray = filePathArray;
        return this;
    }

    /**
     * 设置待上传的文件路径列表
     */
    public MixUploaderBuilder setFilePathList(List<String> filePathList) {
        // Copies the list into a new array of the same size; it replaces any array set earlier.
        filePathArray = new String[filePathList.size()];
        for (int i = 0; i < filePathList.size(); i++) {
            filePathArray[i] = filePathList.get(i);
        }
        return this;
    }

    /**
     * 设置所有文件皆为同种类型的快捷方式
     */
    public MixUploaderBuilder setAllFileType(FileType allFileType) {
        // The type array is sized from the path array, so the paths must already be set; setting
        // the paths again afterwards can leave the two arrays with different lengths.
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
    public MixUploaderBuilder setFileTypeArr(FileType[] fileTypeArray) {
        this.fileTypeArray = fileTypeArray;
        return this;
    }

    public MixUploaderBuilder setOnUploadListener(IUpload.OnUploadListener listener) {
        this.onUploadListener = listener;
        return this;
    }

    /**
     * 返回一个uploader的实现类，代表一个上传任务
     */
    public IUpload build() {
        // Each call builds a fresh uploader from the current settings, so one builder can produce
        // several tasks.
        uploader = new MixUploader();

        uploader.setOnUploadListener(onUploadListener);

        uploader.setSignatureUrl(signatureUrl);

        uploader.setFilePathList(filePathArray);

        uploader.setFileTypeList(fileTypeArray);

        return uploader;
    }
}
