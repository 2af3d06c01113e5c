package net.sytavex.record.bean;

import java.util.List;

/**
 * Body of the correction submit: the answer, the marked-up board as project JSON, and the ids of
 * the files its tags point at.
 */
public class CorrectOnPictureRequestBean {
    private int answerid;
    private String auditdata;
    private List<Integer> fileids;

    public void setAnswerid(int answerid) {
        this.answerid = answerid;
    }

    public void setAuitdata(String auditdata) {
        this.auditdata = auditdata;
    }

    public List<Integer> getFileids() {
        return fileids;
    }

    public void setFileids(List<Integer> fileids) {
        this.fileids = fileids;
    }
}
