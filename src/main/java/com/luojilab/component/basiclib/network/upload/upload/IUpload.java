package com.luojilab.component.basiclib.network.upload.upload;

import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.network.upload.FileType;

/**
 * An upload of one or more files, reported through OnUploadListener.
 */
public interface IUpload {

    void upload();

    void cancelUpload();

    void resumeUpload(boolean fromStart);

    interface OnUploadListener {
        void onUploadStart();

        void onUploadSingleStart(IUpload upload, int order, int fileCount, FileType fileType);

        /**
         * progress is a fraction from 0 to 1; networkSpeed is in bytes per second.
         */
        void onUploadProgress(int order, int fileCount, long downloadSize, long totalSize, float progress, long networkSpeed);

        /**
         * response is the body the storage host answered for that file.
         */
        void onUploadSingleFinish(int order, FileType fileType, String response);

        void onUploadFinish();

        void onUploadError(WrapperException e);
    }
}
