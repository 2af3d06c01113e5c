/*
 * Plain holder for one saved project: each getter returns its field as stored and each setter
 * writes it unchanged, with no checks, so null or empty values pass through.
 */
package wkb.core2.export;

/**
 * The host's record of a saved project: its guid, title, folder (filepath) under the workspace,
 * creation date, format version and thumbnail.
 */
public class ProjectBean {
    /**
     * Stays 0 until setId is called; every String field below starts as null.
     */
    private long id;
    private String guid;
    private String title;
    private String filepath;
    /**
     * Kept as whatever text the caller sets; nothing here parses or checks it.
     */
    private String create_date;
    private String version;
    private String thumbnail;
    private String remark3;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getRemark3() {
        return remark3;
    }

    /**
     * Writes remark3; it is that field's only setter, and callers must use this exact name.
     */
    public void setRemamrk3(String remark3) {
        this.remark3 = remark3;
    }
}
