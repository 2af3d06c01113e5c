package net.sytavex.clouddisk.bean;

/**
 * A file of a class's cloud disk; extension picks how it is previewed.
 */
public class DiskFile extends CloudDiskFile {
    private int resid;
    private String title;
    private String updatetime;
    private String extension;

    @Override
    public int getItemType() {
        return 11;
    }

    public int getResid() {
        return resid;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getExtension() {
        return extension;
    }
}
