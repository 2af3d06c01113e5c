/*
 * Plain holder of four string values, qtid, questionnum, questionurl and status, with direct
 * getters and setters and no Parcel support.
 */
package net.sytavex.coach.bean;

public class WrongDetailBean {

    private String qtid;
    private String questionnum;
    private String questionurl;
    /**
     * status is kept as a String here, unlike the int status in WrongInfoListBean.
     */
    private String status;

    public String getQtid() {
        return qtid;
    }

    public void setQtid(String qtid) {
        this.qtid = qtid;
    }

    public String getQuestionurl() {
        return questionurl;
    }

    public void setQuestionurl(String questionurl) {
        this.questionurl = questionurl;
    }

    public String getQuestionnum() {
        return questionnum;
    }

    public void setQuestionnum(String questionnum) {
        this.questionnum = questionnum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
