package net.sytavex.clouddisk.bean;

/**
 * A folder of a class's cloud disk.
 */
public class DiskFolder extends CloudDiskFile {
    private int folderid;
    private String name;

    @Override
    public int getItemType() {
        return 10;
    }

    public int getFolderid() {
        return folderid;
    }

    public String getName() {
        return name;
    }
}
