package net.sytavex.clouddisk.bean;

import java.util.List;

/**
 * One page of a folder: its subfolders and its files.
 */
public class CloudDiskFileWithFolder {
    private List<DiskFolder> folder;
    private List<DiskFile> data;

    public List<DiskFolder> getFolder() {
        return folder;
    }

    public List<DiskFile> getData() {
        return data;
    }
}
