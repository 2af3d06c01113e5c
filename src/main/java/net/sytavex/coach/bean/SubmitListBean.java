/*
 * Holds a question URL and a question number, both kept as strings and null until set.
 */
package net.sytavex.coach.bean;

public class SubmitListBean {

    private String questionurl;
    private String questionnum;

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
}
