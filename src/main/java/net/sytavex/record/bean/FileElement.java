package net.sytavex.record.bean;

/**
 * A recording a correction's tag points at: its type (0 audio, 1 video, 2 other), the local path,
 * and once uploaded its URL and file id.
 */
public class FileElement {
    private int type;
    private String path;
    private String url;
    private String fileid;

    public FileElement(int type, String path, String url) {
        this.type = type;
        this.path = path;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }
}
