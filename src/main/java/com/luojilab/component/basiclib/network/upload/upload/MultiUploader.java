/*
 * Uploads several files one after another against a single shared signature URL. It creates a
 * SingleUploader per file and chains the next upload from the previous one's single-file finish
 * callback. uploadIndex is the cursor shared by the chain and the per-file listener, which
 * relabels progress and finish events with it. An error leaves the cursor in place and stops the
 * chain; resumeUpload(false) then retries that file, and resumeUpload(true) starts over from index
 * 0.
 */
package com.luojilab.component.basiclib.network.upload.upload;

import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.SimpleUploadListener;
import com.luojilab.component.basiclib.network.upload.builder.SingleUploaderBuilder;

import timber.log.Timber;

public class MultiUploader implements IUpload {

    private String[] filePathList;
    /**
     * Read at the same index as filePathList, so it needs at least that many entries.
     */
    private FileType[] fileTypeList;
    /**
     * One URL, used for every file's signature request.
     */
    private String signatureUrl;
    private OnUploadListener onUploadListener;
    private int uploadIndex = 0;
    /**
     * Set by cancelUpload and cleared by resumeUpload; checked before each next file starts.
     */
    private boolean isCancel = false;

    private IUpload curUploader;

    public void setFilePathList(String[] filePathList) {
        this.filePathList = filePathList;
    }

    public void setFileTypeList(FileType[] fileTypeList) {
        this.fileTypeList = fileTypeList;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    @Override
    public void upload() {
        if (filePathList == null || filePathList.length == 0) {
            Timber.i("缺少 filePathList");
            return;
        }
        if (fileTypeList == null || fileTypeList.length == 0) {
            Timber.i("缺少 fileTypeList");
            return;
        }
        if (onUploadListener != null) {
            onUploadListener.onUploadStart();
        }
        uploadOneByOne();
    }

    private void uploadOneByOne() {
        // Ends when the cursor passes the last path: with two paths, the finish of index 1 moves
        // the cursor to 2, and onUploadFinish is reported here once for the batch.
        if (uploadIndex >= filePathList.length || isCancel) {
            if (onUploadListener != null) {
                onUploadListener.onUploadFinish();
            }
            Timber.i("全部上传完成");
            return;
        }
        curUploader = new SingleUploaderBuilder()
                .setFilePath(filePathList[uploadIndex])
                .setFileType(fileTypeList[uploadIndex])
                .setSignatureUrl(signatureUrl)
                .setOnUploadListener(new SimpleUploadListener() {
                    // The per-file start and finish events that SingleUploader raises aren't
                    // overridden here, so they stay in SimpleUploadListener rather than reaching
                    // onUploadListener.
                    @Override
                    public void onUploadSingleStart(IUpload upload, int fileIndex, int fileCount, FileType fileType) {
                        super.onUploadSingleStart(upload, fileIndex, fileCount, fileType);
                        if (onUploadListener != null) {
                            onUploadListener.onUploadSingleStart(MultiUploader.this, uploadIndex, filePathList.length, fileType);
                        }
                    }

                    @Override
                    public void onUploadProgress(int fileIndex, int fileCount, long bytesWritten, long contentLength, float percent, long networkSpeed) {
                        super.onUploadProgress(uploadIndex, filePathList.length, bytesWritten, contentLength, percent, networkSpeed);
                        if (onUploadListener != null) {
                            // Reports progress for file uploadIndex out of filePathList.length,
                            // rather than the inner 0 of 1.
                            onUploadListener.onUploadProgress(uploadIndex, filePathList.length, bytesWritten, contentLength, percent, networkSpeed);
                        }
                    }

                    @Override
                    public void onUploadSingleFinish(int fileIndex, FileType fileType, String urlResponse) {
                        super.onUploadSingleFinish(fileIndex, fileType, urlResponse);
                        if (onUploadListener != null) {
                            onUploadListener.onUploadSingleFinish(uploadIndex, fileType, urlResponse);
                        }
                        Timber.i("第" + uploadIndex + "上传完成");
                        // Move to the next file before chaining; the next upload starts from the
                        // finished request's callback.
                        uploadIndex++;
                        uploadOneByOne();
                    }

                    @Override
                    public void onUploadError(WrapperException e) {
                        super.onUploadError(e);
                        if (onUploadListener != null) {
                            // The chain halts here with uploadIndex unchanged.
                            onUploadListener.onUploadError(e);
                        }
                    }
                })
                .build();
        curUploader.upload();
    }

    @Override
    public void cancelUpload() {
        if (curUploader != null) {
            curUploader.cancelUpload();
        }
        // After a cancel the inner uploader's listener is gone, so this chain gets no more
        // callbacks from it.
        isCancel = true;
    }

    @Override
    public void resumeUpload(boolean headCompelINeed) {
        isCancel = false;
        // true rewinds to the first file; either way, upload re-checks the lists and reports
        // onUploadStart again.
        if (headCompelINeed) {
            uploadIndex = 0;
            upload();
        } else {
            upload();
        }
    }

}
