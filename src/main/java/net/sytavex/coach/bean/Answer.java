package net.sytavex.coach.bean;

/**
 * One submitted answer image of a homework part: status 1 once corrected, audit_data the
 * teacher's mark-up (empty when there is none).
 */
public class Answer {
    private int status;
    private String resource;
    private String audit_data;

    public int getStatus() {
        return status;
    }

    public String getResource() {
        return resource;
    }

    public String getAudit_data() {
        return audit_data;
    }
}
