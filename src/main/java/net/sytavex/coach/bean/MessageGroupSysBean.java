package net.sytavex.coach.bean;

/**
 * The latest system message shown on the system row.
 */
public class MessageGroupSysBean {
    private String title;
    private String isread;
    private String createtime;

    public String getTitle() {
        return title;
    }

    public String getIsread() {
        return isread;
    }

    public String getCreatetime() {
        return createtime;
    }
}
