package com.luojilab.component.basiclib.network.upload;

/**
 * Kind of file to upload; SingleUploaderBuilder picks the uploader (suffix and content type) by it.
 */
public enum FileType {
    JPG, AUDIO, VIDEO, FILE
}
