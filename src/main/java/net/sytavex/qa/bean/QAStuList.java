package net.sytavex.qa.bean;

import java.util.List;

/**
 * The student's open questions; logbtn "1" when answered ones exist (the history link).
 */
public class QAStuList {
    private String logbtn;
    private List<QAStuListItem> list;

    public String getLogbtn() {
        return logbtn;
    }

    public List<QAStuListItem> getList() {
        return list;
    }
}
