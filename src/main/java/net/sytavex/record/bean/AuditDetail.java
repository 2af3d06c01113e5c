package net.sytavex.record.bean;

/**
 * A corrected answer picture as the server keeps it: the answer, its picture and the correction
 * drawn on it (project JSON).
 */
public class AuditDetail {
    private int answerid;
    private String url;
    private String auditdata;

    public int getAnswerid() {
        return answerid;
    }

    public String getUrl() {
        return url;
    }

    public String getAuditdata() {
        return auditdata;
    }
}
