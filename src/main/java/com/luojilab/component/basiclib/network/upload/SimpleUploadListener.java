/*
 * Gives empty bodies for the upload listener callbacks, so a caller can subclass it and override
 * only the events it cares about. Any callback left alone does nothing.
 */
package com.luojilab.component.basiclib.network.upload;

import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;

public class SimpleUploadListener implements IUpload.OnUploadListener {
    @Override
    public void onUploadStart() {

    }

    @Override
    public void onUploadSingleStart(IUpload upload, int order, int fileCount, FileType fileType) {

    }

    @Override
    public void onUploadProgress(int order, int fileCount, long downloadSize, long totalSize, float progress, long networkSpeed) {

    }

    @Override
    public void onUploadSingleFinish(int order, FileType fileType, String signature) {

    }

    @Override
    public void onUploadFinish() {

    }

    @Override
    public void onUploadError(WrapperException e) {

    }
}
