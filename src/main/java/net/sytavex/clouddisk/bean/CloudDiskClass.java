package net.sytavex.clouddisk.bean;

/**
 * A class that has a cloud disk.
 */
public class CloudDiskClass {
    private int clsid;
    private String classname;

    public int getClsid() {
        return clsid;
    }

    public String getClassname() {
        return classname;
    }
}
