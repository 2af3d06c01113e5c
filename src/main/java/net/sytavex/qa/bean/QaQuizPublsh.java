package net.sytavex.qa.bean;

/**
 * Body of a new question (clsid, subject) or of a follow-up on one (questionid), sent as JSON.
 */
public class QaQuizPublsh {
    private int clsid;
    private String subject;
    private int questionid;
    private Description description;

    public void setClsid(int clsid) {
        this.clsid = clsid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }
}
