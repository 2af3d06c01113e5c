package net.sytavex.coach.bean;

/**
 * One answer image of a submitted part: iscorrect "20" once corrected, iscollect "20" when
 * collected, "10" when not.
 */
public class HomeWorkDetail {
    private String iscorrect;
    private String iscollect;
    private String answerurl;
    private String auditdata;
    private String sdid;

    public String getIscorrect() {
        return iscorrect;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getAnswerurl() {
        return answerurl;
    }

    public String getAuditdata() {
        return auditdata;
    }

    public String getSdid() {
        return sdid;
    }
}
