/*
 * Holds one class report row; readflag is the only field with a setter, so a row's read state can
 * change after it is loaded.
 */
package net.sytavex.mine.bean;

/**
 * A row of the class report list; readflag "0" is unread.
 */
public class ClassReportItem {
    private String ttid;
    private String title;
    private String createtime;
    private String readflag;

    public String getTtid() {
        return ttid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getReadflag() {
        return readflag;
    }

    public void setReadflag(String readflag) {
        this.readflag = readflag;
    }
}
