package net.sytavex.clouddisk.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a cloud disk folder: 10 a folder, 11 a file, 12 anything else.
 */
public abstract class CloudDiskFile implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 12;
    }
}
