/*
 * Mutable holder for one message-group row, with a getter and setter for each String field.
 * Nothing is checked or defaulted, so a new instance reads null everywhere until its fields are
 * set.
 */
package net.sytavex.coach.bean;

/**
 * One row of the message groups: the built-in system row or a homework message with the ids
 * its screen is opened with.
 */
public class MessageGroupItemBean {
    private String type;
    private String title;
    private String content;
    private String createtime;
    /**
     * isread is kept as text, as MessagePreBean and MessageGroupSysBean also hold it, so compare
     * it as a string rather than as a boolean.
     */
    private String isread;
    /**
     * clsid, htid, smid and schid have the same names as the fields of MessagePreBean.Param, the
     * ids that a homework row opens its screen with.
     */
    private String clsid;
    private String htid;
    private String smid;
    private String schid;
    /**
     * A second title, set apart from title; the two never change each other.
     */
    private String toolbarTitle;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getClsid() {
        return clsid;
    }

    public void setClsid(String clsid) {
        this.clsid = clsid;
    }

    public String getHtid() {
        return htid;
    }

    public void setHtid(String htid) {
        this.htid = htid;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getSchid() {
        return schid;
    }

    public void setSchid(String schid) {
        this.schid = schid;
    }

    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }
}
