package net.sytavex.clouddisk.activity;

/**
 * The screen that hosts the stack of folder pages.
 */
public interface ICloudDiskDetailParent {
    /**
     * Shows the title of the page now on top.
     */
    void updateTitle();

    /**
     * Reloads the pages of this folder.
     */
    void refreshByFolderId(int folderid);
}
