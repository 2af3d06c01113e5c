/*
 * Read-only holder of one submitted part: it has getters only, and nothing in the class sets a
 * field.
 */
package net.sytavex.coach.bean;

/**
 * A submitted part in my homework list; correctstatus "20" corrected, "30" sent back.
 */
public class WorkListBean {
    private String smid;
    private String title;
    private String time;
    private String answerurl;
    /**
     * correctstatus and score are strings. Compare correctstatus as text such as "20", and parse
     * score before doing any arithmetic with it.
     */
    private String correctstatus;
    private String score;
    private String redoreason;

    public String getSmid() {
        return smid;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getAnswerurl() {
        return answerurl;
    }

    public String getCorrectstatus() {
        return correctstatus;
    }

    public String getScore() {
        return score;
    }

    public String getRedoreason() {
        return redoreason;
    }
}
